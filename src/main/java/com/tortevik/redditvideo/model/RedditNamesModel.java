/*
 * Holds the subreddit names returned by the name search call.
 */
package com.tortevik.redditvideo.model;

import java.util.List;

public class RedditNamesModel {

    /** ATTRIBUTES **/

    public List<String> names;

}
