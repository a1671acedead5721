/*
 * Carries one subreddit name, stored in a public mutable field.
 */
package com.tortevik.redditvideo.events;

public class DisplaySubredditEvent {
	
	public String subreddit;
	
	public DisplaySubredditEvent(String subreddit) {
		this.subreddit = subreddit;
	}
}
