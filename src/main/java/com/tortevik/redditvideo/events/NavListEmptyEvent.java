/*
 * Holds no data; receiving this type is itself the whole signal.
 */
package com.tortevik.redditvideo.events;

public class NavListEmptyEvent {

    public NavListEmptyEvent() {
    }
}
