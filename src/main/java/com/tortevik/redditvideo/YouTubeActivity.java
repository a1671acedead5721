/*
 * Plays a single YouTube video in a full-screen player view. launch puts the video id into the
 * intent and starts the activity with a scale-up animation from the tapped thumbnail. onCreate
 * starts player initialization with the developer key from resources. The outcome reaches the two
 * listener methods: on success the video loads, and on failure a toast shows the reason and the
 * activity closes.
 */
package com.tortevik.redditvideo;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays one YouTube video, given by launch, in the YouTube player.
 */
public class YouTubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * The key is private, so launch is the way callers supply the id.
     */
    private static final String KEY_VIDEO_ID = "KEY_VIDEO_ID";

    /**
     * Starts the player for videoId, growing it out of the tapped thumbnail.
     */
    public static void launch(Activity activity, View thumb, String videoId) {
        final Intent intent = new Intent(activity, YouTubeActivity.class);
        intent.putExtra(KEY_VIDEO_ID, videoId);
        // The animation starts from the thumbnail's own bounds, at offset 0,0 with its width and
        // height.
        final ActivityOptions options = ActivityOptions.makeScaleUpAnimation(thumb, 0, 0,
                thumb.getWidth(), thumb.getHeight());
        activity.startActivity(intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final YouTubePlayerView playerView = new YouTubePlayerView(this);
        setContentView(playerView);
        // Initialization is asynchronous. This activity receives the result as the listener.
        playerView.initialize(getString(R.string.youtube_developer_key), this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
            boolean wasRestored) {
        // A restored player resumes its own state after recreation. Loading the video again would
        // restart it from the beginning.
        if (!wasRestored) {
            player.loadVideo(getIntent().getStringExtra(KEY_VIDEO_ID));
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
            YouTubeInitializationResult result) {
        // The toast shows the initialization result's text. finish closes the activity because
        // nothing can play.
        Toast.makeText(this, result.toString(), Toast.LENGTH_LONG).show();
        finish();
    }
}
