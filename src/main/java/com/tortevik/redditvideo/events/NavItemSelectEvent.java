package com.tortevik.redditvideo.events;

/**
 * Class NavItemSelectEvent - Triggered when a drawer nav item has been selected
 */
public class NavItemSelectEvent {
    /**
     * The selected subreddit and its position in the drawer list.
     */
    public String subreddit;
    public int position;

    public NavItemSelectEvent(String subreddit, int position) {
        this.subreddit = subreddit;
        this.position = position;
    }
}
