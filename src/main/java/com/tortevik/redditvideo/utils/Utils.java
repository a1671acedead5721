package com.tortevik.redditvideo.utils;

import com.tortevik.redditvideo.model.SubredditDataModel;
import com.tortevik.redditvideo.model.VideoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * youtube.com/watch?v=ID (v may follow other parameters), /embed/ID, /v/ID and youtu.be/ID.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "^(?:https?://)?(?:www\\.|m\\.)?(?:youtube\\.com/(?:watch\\?(?:[^#]*&)?v=|embed/|v/)|youtu\\.be/)([\\w-]{11})(?![\\w-])");

    /**
     * Returns the YouTube video id of url, or null when url is no YouTube video link.
     */
    public static String extractIdFromURL(String url) {
        if (url == null) {
            return null;
        }
        final Matcher matcher = YOUTUBE_ID.matcher(url.trim());
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * The listing's posts that link to a YouTube video, in the listing's order.
     */
    public static List<VideoModel> parseVideoData(SubredditDataModel listing) {
        final List<VideoModel> videos = new ArrayList<VideoModel>();
        if (listing.data == null || listing.data.children == null) {
            return videos;
        }
        for (SubredditDataModel child : listing.data.children) {
            if (child.data != null) {
                // The model extracts the video id; posts without one are no YouTube videos.
                final VideoModel video = new VideoModel(child.data);
                if (video.videoId != null) {
                    videos.add(video);
                }
            }
        }
        return videos;
    }
}
