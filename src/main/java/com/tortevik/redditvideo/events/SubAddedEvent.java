/*
 * Carries a subreddit name; AddSubDialog posts it with the user's text unchanged.
 */
package com.tortevik.redditvideo.events;

public class SubAddedEvent {

    public String subreddit;

    public SubAddedEvent(String subreddit) {
        this.subreddit = subreddit;
    }
}
