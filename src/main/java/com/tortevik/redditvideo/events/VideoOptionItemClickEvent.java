/*
 * Pairs a clicked option item id with the VideoModel it applies to; both fields are public and
 * mutable.
 */
package com.tortevik.redditvideo.events;

import com.tortevik.redditvideo.model.VideoModel;

public class VideoOptionItemClickEvent {

    public int mItemId;
    public VideoModel mVideoModel;

    public VideoOptionItemClickEvent(int id, VideoModel videoModel) {
        mItemId = id;
        mVideoModel = videoModel;
    }
}
