/*
 * A Retrofit listing callback that carries a tag, which RedditManager sets to the requested
 * subreddit; both handlers do nothing unless a subclass overrides them.
 */
package com.tortevik.redditvideo.web;

import com.tortevik.redditvideo.model.SubredditDataModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SubredditCallback implements Callback<SubredditDataModel> {

    private String tag;

    public SubredditCallback(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public void success(SubredditDataModel subredditDataModel, Response response) {}

    @Override
    public void failure(RetrofitError error) {}
}
