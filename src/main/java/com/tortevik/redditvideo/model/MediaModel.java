/*
 * Carries a post's oembed thumbnail address, which VideoModel prefers over the plain thumbnail.
 */
package com.tortevik.redditvideo.model;

public class MediaModel {

    /** ATTRIBUTES **/

    public Oembed oembed;

    /** INNER CLASSES **/

    public class Oembed {

        public String thumbnail_url;

    }
}
