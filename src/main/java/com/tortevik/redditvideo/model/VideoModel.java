/*
 * Flattens one post into the fields the app stores and shows, built either from a parsed listing
 * child or from a database row through fromCursor. The constructor derives the video id, the
 * comment link and the thumbnail, while fromCursor reads columns in a fixed order.
 */
package com.tortevik.redditvideo.model;

import android.database.Cursor;

import com.tortevik.redditvideo.utils.Utils;

public class VideoModel {

    /** ATTRIBUTES **/

    public String url;
    public String title;
    public String videoId;
    public String author;
    public long createdAt;
    public String permalink;
    public int points;
    public int comments;
    public String commentUrl;
    public String subreddit;
    public String thumbnailUrl;

    /** CONSTRUCTORS **/

    public VideoModel() {
    }

    public VideoModel(SubredditDataModel source) {
        url = source.url;
        title = source.title;
        videoId = Utils.extractIdFromURL(url);
        author = source.author;
        createdAt = source.created_utc;
        permalink = source.permalink;
        points = source.score;
        comments = source.num_comments;
        commentUrl = "https://www.reddit.com" + source.permalink;
        subreddit = source.subreddit;

        // A null media or oembed throws here and falls back to the post's plain thumbnail; an
        // oembed present with a null thumbnail_url throws nothing and leaves thumbnailUrl null.
        try {
            thumbnailUrl = source.media.oembed.thumbnail_url;
        } catch (NullPointerException e) {
            thumbnailUrl = source.thumbnail;
        }
    }

    /** FACTORIES **/

    public static VideoModel fromCursor(Cursor cursor) {
        VideoModel model = null;

        // A null cursor gives null; otherwise columns 1 through 11 are read in this order and
        // column 0 is skipped, so the query behind the cursor must keep that layout.
        if (cursor != null) {
            model = new VideoModel();
            model.url = cursor.getString(1);
            model.title = cursor.getString(2);
            model.videoId = cursor.getString(3);
            model.author = cursor.getString(4);
            model.createdAt = cursor.getLong(5);
            model.permalink = cursor.getString(6);
            model.points = cursor.getInt(7);
            model.comments = cursor.getInt(8);
            model.commentUrl = cursor.getString(9);
            model.subreddit = cursor.getString(10);
            model.thumbnailUrl = cursor.getString(11);
        }

        return model;
    }
}
