package com.tortevik.redditvideo.events;

/**
 * Class NavItemLongPressEvent - Triggered when a drawer sub-nav item has been long pressed
 */
public class NavItemLongPressEvent {

    /**
     * The long-pressed subreddit and its position in the drawer list.
     */
    public String subreddit;
    public int position;

    public NavItemLongPressEvent(String subreddit, int position) {
        this.subreddit = subreddit;
        this.position = position;
    }
}
