package com.tortevik.redditvideo.events;

/**
 * Class NavDrawerEmptyEvent - Triggered when all subs in nav drawer have been removed
 */
public class NavDrawerEmptyEvent {
}
