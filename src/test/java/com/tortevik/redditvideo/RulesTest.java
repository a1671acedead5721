/*
 * Checks the rules the app's jobs rest on. These are YouTube id extraction, the filtering in
 * Utils.parseVideoData, the Popularity fallback, RedditManager clearing VideoDatabase only when
 * the subreddit changes, a second download being refused while one is pending, and pages for a
 * subreddit that was left being dropped. The download tests register a bus subscriber that
 * collects each DownloadCompleteEvent into a list, then poll that list with AppRunner.
 */
package com.tortevik.redditvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.tortevik.redditvideo.database.VideoDatabase;
import com.tortevik.redditvideo.enums.Popularity;
import com.tortevik.redditvideo.events.DownloadCompleteEvent;
import com.tortevik.redditvideo.model.SubredditDataModel;
import com.tortevik.redditvideo.model.VideoModel;
import com.tortevik.redditvideo.utils.Utils;
import com.tortevik.redditvideo.web.RedditManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.AppRunner;

/** The rules the jobs rest on. */
public class RulesTest extends AppTest {

    @Test
    public void youTubeIdsComeFromEachUrlFormAndNoOther() {
        // The id comes from a plain watch link, a watch link whose v follows another parameter,
        // youtu.be with a query after the id, and an embed link without a scheme.
        assertEquals("Gl4c13rTm1A", Utils.extractIdFromURL("https://www.youtube.com/watch?v=Gl4c13rTm1A"));
        assertEquals("Br1dG3tEsT3", Utils.extractIdFromURL("https://m.youtube.com/watch?feature=share&v=Br1dG3tEsT3"));
        assertEquals("Dr8mB0kTz2c", Utils.extractIdFromURL("http://youtu.be/Dr8mB0kTz2c?t=10"));
        assertEquals("Sl0wMoW4t3r", Utils.extractIdFromURL("youtube.com/embed/Sl0wMoW4t3r"));
        assertNull(Utils.extractIdFromURL("https://vimeo.com/123456789"));
        assertNull(Utils.extractIdFromURL("https://www.youtube.com/user/somechannel"));
        assertNull(Utils.extractIdFromURL("https://notyoutube.com/watch?v=Gl4c13rTm1A"));
        assertNull(Utils.extractIdFromURL(null));
    }

    @Test
    public void parseVideoDataKeepsOnlyYouTubePosts() {
        // The JSON uses single quotes, which Gson's lenient fromJson accepts. The first child
        // links to youtu.be, and the second links to an image.
        final SubredditDataModel listing = new Gson().fromJson("{'data': {'after': 't3_b', 'children': ["
                + "{'data': {'title': 'a', 'url': 'https://youtu.be/Dr8mB0kTz2c', 'permalink': '/r/v/a/',"
                + " 'media': {'oembed': {'thumbnail_url': 'thumb'}}}},"
                + "{'data': {'title': 'b', 'url': 'https://i.imgur.com/c4tPh0t.jpg', 'thumbnail': 'default'}}]}}",
                SubredditDataModel.class);
        // Only the youtu.be post yields a video id, so only one video is kept.
        final List<VideoModel> videos = Utils.parseVideoData(listing);
        assertEquals(1, videos.size());
        assertEquals("Dr8mB0kTz2c", videos.get(0).videoId);
        // The test expects the thumbnail from media.oembed.thumbnail_url and the comment URL to be
        // the reddit host plus the permalink.
        assertEquals("thumb", videos.get(0).thumbnailUrl);
        assertEquals("https://www.reddit.com/r/v/a/", videos.get(0).commentUrl);
    }

    @Test
    public void unknownPopularityFallsBackToHot() {
        assertEquals(Popularity.TOP, Popularity.getPopularity("top"));
        // The match is case-sensitive, so "Top" falls back to HOT like any unknown name.
        assertEquals(Popularity.HOT, Popularity.getPopularity("Top"));
        assertEquals(Popularity.HOT, Popularity.getPopularity("best"));
    }

    @Test
    public void onlyAnotherSubredditClearsTheCache() {
        final Context context = RuntimeEnvironment.getApplication();
        final VideoDatabase database = VideoDatabase.getInstance(context);
        // The manager is first created for "videos", then one row is added.
        RedditManager.getInstance(context, "videos");
        database.addVideo(new VideoModel());
        // "VIDEOS" counts as the same subreddit, so the row survives.
        RedditManager.getInstance(context, "VIDEOS");
        assertEquals(1, database.getAllVideos().size());
        // A different subreddit empties the table, and the old row id 1 is gone.
        RedditManager.getInstance(context, "music");
        assertEquals(0, database.getAllVideos().size());
        assertNull(database.getVideo(1));
    }

    @Test
    public void aPendingDownloadRefusesASecondOne() throws Exception {
        final List<DownloadCompleteEvent> events = downloadEvents();
        final RedditManager manager = RedditManager.getInstance(RuntimeEnvironment.getApplication(), "videos");
        // The second call, made while the first is pending, is expected to post a failure at once
        // with no exception. The first download keeps running and later posts success.
        manager.downloadContent();
        manager.downloadContent();
        assertTrue(manager.isUpdating());
        assertEquals(1, events.size());
        assertFalse(events.get(0).isSuccess);
        assertNull(events.get(0).exception);
        AppRunner.waitUntil("the download", () -> events.size() == 2);
        assertTrue(events.get(1).isSuccess);
        assertFalse(manager.isUpdating());
    }

    @Test
    public void aPageForTheSubredditLeftBehindIsDropped() throws Exception {
        final List<DownloadCompleteEvent> events = downloadEvents();
        final Context context = RuntimeEnvironment.getApplication();
        // The manager switches to "music" while the "videos" download may still be running.
        RedditManager.getInstance(context, "videos").downloadContent();
        RedditManager.getInstance(context, "music").downloadContent();
        AppRunner.waitUntil("both downloads", () -> events.size() == 2);
        final List<String> subreddits = new ArrayList<String>();
        for (VideoModel video : VideoDatabase.getInstance(context).getAllVideos()) {
            subreddits.add(video.subreddit);
        }
        // Only music rows are expected to be stored, two of them, so any page for "videos" is
        // discarded.
        assertEquals(Arrays.asList("music", "music"), subreddits);
    }

    private static List<DownloadCompleteEvent> downloadEvents() {
        final List<DownloadCompleteEvent> events = new ArrayList<DownloadCompleteEvent>();
        // The anonymous subscriber is never unregistered and keeps collecting for the rest of the
        // test.
        RiddioApplication.bus.register(new Object() {
            @Subscribe
            public void onDownloadComplete(DownloadCompleteEvent event) {
                events.add(event);
            }
        });
        return events;
    }
}
