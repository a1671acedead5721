/*
 * Mirrors a listing response that nests itself: the outer object's data holds the after cursor and
 * children, and each child's data holds one post's fields.
 */
package com.tortevik.redditvideo.model;

import java.util.List;

public class SubredditDataModel {

    /** ATTRIBUTES **/

    public String kind;

    /** DATA ATTRIBUTES **/

    public SubredditDataModel data;

    // data objects & arrays
    public String after;
    public List<SubredditDataModel> children;

    // children data
    public String domain;
    public String subreddit;
    public String title;
    public MediaModel media;
    public int score;
    public String permalink;
    public String url;
    public String author;
    public int num_comments;
    public long created_utc;
    public String thumbnail;

}
