/*
 * Static facade that builds one Retrofit adapter when the class loads and forwards each download
 * or search call to it. Every request passes through an interceptor that adds a User-Agent header
 * carrying the app version name.
 */
package com.tortevik.redditvideo.web;

import com.tortevik.redditvideo.RiddioApplication;
import com.tortevik.redditvideo.model.RedditNamesModel;
import com.tortevik.redditvideo.model.SubredditDataModel;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class RedditClientImpl {

    /** System property that points the client at another host, such as a local stand-in. */
    public static final String ENDPOINT_PROPERTY = "redditvideo.endpoint";

    /* Reddit API */
    private static RedditAPI mRedditAPI;

    static {
        // Runs once on class load, so the endpoint property must be set before any method here is
        // first used.
        buildAPIInterface();
    }

    private static void buildAPIInterface() {
       // The host comes from the redditvideo.endpoint system property when set, otherwise from
       // RedditAPI.ENDPOINT; later changes to the property have no effect.
       RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty(ENDPOINT_PROPERTY, RedditAPI.ENDPOINT))
                .setRequestInterceptor(new RedditRequestInterceptor())
                .build();

        mRedditAPI = restAdapter.create(RedditAPI.class);
    }

    public static void querySubreddits(boolean over18, String query, Callback<RedditNamesModel> callback) {
        mRedditAPI.searchSubreddits(over18, query, callback);
    }

    public static void downloadFromFrontPage(String popularity, String after, Callback<SubredditDataModel> callback) {
        mRedditAPI.downloadFromFront(popularity, after, callback);
    }

    public static void downloadFromSubreddit(String subreddit, String popularity, String after, Callback<SubredditDataModel> callback) {
        mRedditAPI.downloadFromSubreddit(subreddit, popularity, after, callback);
    }

    /** INNER CLASSES **/

    private static class RedditRequestInterceptor implements RequestInterceptor {

        private String mVersion;

        public RedditRequestInterceptor () {
            // Read once, when buildAPIInterface creates the interceptor, and reused in every
            // request header.
            mVersion = RiddioApplication.getAppVersionName();
        }

        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("User-Agent", "android:com.tortevik.redditvideos:v" + mVersion + " ( by /u/example_user )");
        }
    }
}
