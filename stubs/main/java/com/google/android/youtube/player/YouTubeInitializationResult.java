package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API (not served here). Its player always initialises,
 * so no failure result is ever given.
 */
public enum YouTubeInitializationResult {
}
