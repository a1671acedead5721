/*
 * Keeps the shared listing state (subreddit, popularity and the after paging cursor) and drives
 * downloads that append parsed videos to the video database. State is restored from shared
 * preferences at construction and saved after each successful download. Events on the application
 * bus report list clears and download results. A new download starts only when no pending callback
 * is tagged with the current subreddit.
 */
package com.tortevik.redditvideo.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tortevik.redditvideo.RiddioApplication;
import com.tortevik.redditvideo.database.VideoDatabase;
import com.tortevik.redditvideo.enums.Popularity;
import com.tortevik.redditvideo.events.DownloadCompleteEvent;
import com.tortevik.redditvideo.events.ListClearedEvent;
import com.tortevik.redditvideo.model.SubredditDataModel;
import com.tortevik.redditvideo.utils.Utils;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RedditManager {

    private static final String TAG = "VideoManager";

    private static final String VIDEO_AFTER_PREFERENCE_KEY = "video_after_preference_key";
    private static final String VIDEO_POP_PREFERENCE_KEY = "video_pop_preference";
    private static final String VIDEO_SUB_PREFERENCE_KEY = "video_sub_preference_key";

    /* Singleton */
    private static RedditManager mInstance = null;

    /* Context */
    private static Context mContext;

    /* Current subreddit & popularity & 'after' for downloading */
    private static String mSubreddit, mAfter;
    private static Popularity mPopularity;

    /* Video database */
    private VideoDatabase mVideoDatabase;

    /* Callbacks */
    private static List<SubredditCallback> mSubredditCallbacks;

    /**
     * The first call builds the instance and keeps its context; later calls only switch subreddit,
     * so a different name clears the stored videos.
     */
    public static RedditManager getInstance(Context context, String subreddit) {
        if (mInstance == null) {
            mInstance = new RedditManager(context, subreddit);
        } else {
            mInstance.setSubreddit(mSubreddit, subreddit);
        }
        return mInstance;
    }

    private RedditManager(Context context, String subreddit) {
        mContext = context;

        mVideoDatabase = VideoDatabase.getInstance(context);

        // get shared preferences
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Popularity defaults to HOT until saveContent writes this key.
        mPopularity = Popularity.getPopularity(sp.getString(VIDEO_POP_PREFERENCE_KEY, Popularity.HOT.toString()));
        mAfter = sp.getString(VIDEO_AFTER_PREFERENCE_KEY, "");
        // A saved subreddit matching the requested one keeps the saved cursor and popularity,
        // while a different one resets popularity to HOT and clears the cursor and database.
        setSubreddit(sp.getString(VIDEO_SUB_PREFERENCE_KEY, ""), subreddit);

        mSubredditCallbacks = Collections.synchronizedList(new ArrayList<SubredditCallback>());
    }

    public void setSubreddit(String currentSubreddit, String newSubreddit) {
        // A name containing a space becomes empty, which downloadContent treats as the front page;
        // newSubreddit must not be null. A case-insensitive match keeps the current spelling.
        if(newSubreddit.contains(" ")) newSubreddit = "";
        if(newSubreddit.equalsIgnoreCase(currentSubreddit)) {
            mSubreddit = currentSubreddit;
        } else {
            mSubreddit = newSubreddit;
            mPopularity = Popularity.HOT;
            resetList();
        }
    }

    public boolean isUpdating() {
        // Iterating a synchronized list needs its lock held by hand.
        synchronized(mSubredditCallbacks) {
            for (SubredditCallback callback: mSubredditCallbacks) {
                if (callback.getTag().equalsIgnoreCase(mSubreddit)) {
                    return true;
                }
            }
        }

        return false;
    }

    public void setPopularity(Popularity popularity) {
        // The new popularity is kept even when refreshContent finds a download pending and only
        // posts a failed result.
        mPopularity = popularity;
        refreshContent();
    }

    private void resetList() {
        Log.e(TAG, "list reset ");
        mAfter = "";
        mVideoDatabase.removeAllVideos();
    }

    public void downloadContent() {
        if (!isUpdating()) {
            SubredditCallback callback = new SubredditCallback(mSubreddit) {
                @Override
                public void success(SubredditDataModel data, Response response) {
                    // A page for a subreddit the user has since left is dropped.
                    if (data != null && getTag().equalsIgnoreCase(mSubreddit)) {
                        // Keeps the next-page cursor, so the following downloadContent call
                        // continues after this page.
                        mAfter = data.data.after;
                        mVideoDatabase.addVideos(Utils.parseVideoData(data));
                    }

                    // Runs even when the page was dropped, saving the current subreddit,
                    // popularity and cursor.
                    saveContent();
                    RiddioApplication.bus.post(new DownloadCompleteEvent(true, null));
                    mSubredditCallbacks.remove(this);
                }

                @Override
                public void failure(RetrofitError error) {
                    // The cursor stays unchanged, so a retry requests the same page.
                    RiddioApplication.bus.post(new DownloadCompleteEvent(false, error));
                    mSubredditCallbacks.remove(this);
                    Crashlytics.logException(error);
                }
            };

            mSubredditCallbacks.add(callback);

            // Null or empty subreddit means the front page.
            if(mSubreddit == null || mSubreddit.isEmpty()) {
                RedditClientImpl.downloadFromFrontPage(mPopularity.toString(), mAfter, callback);
            } else {
                RedditClientImpl.downloadFromSubreddit(mSubreddit, mPopularity.toString(), mAfter, callback);
            }
        } else {
            // A download already pending for this subreddit is reported as a failed result with no
            // error.
            RiddioApplication.bus.post(new DownloadCompleteEvent(false, null));
        }
    }

    public void refreshContent() {
        if (!isUpdating()) {
            // Clears the cursor and stored videos before downloading, so the download requests the
            // first page.
            resetList();
            RiddioApplication.bus.post(new ListClearedEvent(mPopularity));
            downloadContent();
        } else {
            RiddioApplication.bus.post(new DownloadCompleteEvent(false, null));
        }
    }

    private void saveContent() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = sp.edit();
        // Popularity is saved with the cursor, which belongs to its listing.
        edit.putString(VIDEO_POP_PREFERENCE_KEY, mPopularity.toString());
        edit.putString(VIDEO_AFTER_PREFERENCE_KEY, mAfter);
        edit.putString(VIDEO_SUB_PREFERENCE_KEY, mSubreddit);
        edit.apply();
    }
}
