/*
 * Copies the subreddit name and list position from a NavItemSelectEvent into its own event.
 */
package com.tortevik.redditvideo.fragment;

import com.tortevik.redditvideo.events.NavItemSelectEvent;

public class ViewSubredditEvent {

	public String subreddit;
	public int position;

	public ViewSubredditEvent(NavItemSelectEvent event) {
		subreddit = event.subreddit;
		position = event.position;
	}
}
