/*
 * Declares the Retrofit calls made against the site: listing downloads for the front page or a
 * subreddit, paged with the after cursor, and a subreddit-name search. Results come back
 * asynchronously through the given Callback.
 */
package com.tortevik.redditvideo.web;

import com.tortevik.redditvideo.model.RedditNamesModel;
import com.tortevik.redditvideo.model.SubredditDataModel;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface RedditAPI {

    /** HOST **/

    public static final String ENDPOINT = "https://www.reddit.com";

    /** DOWNLOADS **/

    @GET("/{popularity}/.json")
    public void downloadFromFront(@Path("popularity") String popularity, @Query("after") String after, Callback<SubredditDataModel> callback);

    /**
     * Both path values fill URL segments, so a subreddit "videos" with popularity "hot" requests
     * /r/videos/hot/.json.
     */
    @GET("/r/{subreddit}/{popularity}/.json")
    public void downloadFromSubreddit(@Path("subreddit") String subreddit, @Path("popularity") String popularity, @Query("after") String after, Callback<SubredditDataModel> callback);

    @POST("/api/search_reddit_names.json")
    public void searchSubreddits(@Query("include_over_18") boolean over18,  @Query("query") String query, Callback<RedditNamesModel> callback);
}
