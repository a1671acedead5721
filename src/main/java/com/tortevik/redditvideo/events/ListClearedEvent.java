/*
 * Carries the Popularity sort order of a cleared list, fixed at construction.
 */
package com.tortevik.redditvideo.events;

import com.tortevik.redditvideo.enums.Popularity;

public class ListClearedEvent {

    public final Popularity popularity;

    public ListClearedEvent(Popularity popularity) {
        this.popularity = popularity;
    }
}
