/*
 * Bundles a selected video's list position, its VideoListAdapter.ViewHolder and its VideoModel, so
 * a receiver gets both the row's data and its views.
 */
package com.tortevik.redditvideo.events;

import com.tortevik.redditvideo.adapter.VideoListAdapter;
import com.tortevik.redditvideo.model.VideoModel;

public class VideoSelectEvent {

    public int position;
    public VideoListAdapter.ViewHolder viewHolder;
    public VideoModel videoModel;

    public VideoSelectEvent(int position, VideoListAdapter.ViewHolder viewHolder, VideoModel videoModel) {
        this.position = position;
        this.viewHolder = viewHolder;
        this.videoModel = videoModel;
    }
}
