/*
 * Robolectric tests of the front page's list: each launches the app, waits for the expected
 * titles, then acts through a card click, a menu item, a recreation or a stopped server and checks
 * the screen. loadMore is the shared start for tests that need the second page.
 */
package com.tortevik.redditvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.AppRunner;
import stubs.RedditServer;

/** Jobs 3 to 6 and 11 on the front page's list. */
public class VideoListTest extends AppTest {

    /**
     * A copy, so the static block can append to it without changing FRONT_HOT_1.
     */
    private static final List<String> FRONT_HOT_1_2 = new ArrayList<String>(FRONT_HOT_1);

    static {
        // The three titles the list is expected to gain once the card past the first page is
        // clicked.
        FRONT_HOT_1_2.addAll(Arrays.asList("Street drummer plays on buckets", "Restoring a rusty axe",
                "Orchestra flash mob in a station"));
    }

    private void loadMore() throws InterruptedException {
        launch();
        waitForList(FRONT_HOT_1);
        // Index FRONT_HOT_1.size() is the card just past the first page's titles, the one that
        // loads more.
        card(FRONT_HOT_1.size()).itemView.performClick();
        waitForList(FRONT_HOT_1_2);
    }

    @Test
    public void moreCardAppendsTheNextPageAndRefreshStartsOver() throws Exception {
        loadMore();
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // After refresh the list is expected to hold the first page alone again, without the
        // appended titles.
        waitForList(FRONT_HOT_1);
    }

    @Test
    public void popularityReordersTheListAndNamesItInTheSubtitle() throws Exception {
        launch();
        waitForList(FRONT_HOT_1);
        shadowOf(activity).clickMenuItem(R.id.filter_new);
        waitForList(Arrays.asList("How bridges are load tested", "Speedrun world record, any%"));
        assertEquals("new", activity.getActionBar().getSubtitle());
    }

    @Test
    public void serverDownShowsTheErrorText() throws Exception {
        RedditServer.stop();
        launch();
        final View error = activity.findViewById(R.id.textView_list_error);
        // Polled, since the error view can appear only once the failed request has come back to
        // the main looper.
        AppRunner.waitUntil("the error text", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar_video_list).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void scrollPositionSurvivesRecreation() throws Exception {
        loadMore();
        // Scrolling up to a card puts it at the top.
        card(6);
        list().scrollToPosition(4);
        AppRunner.waitUntil("the scroll", () -> firstVisible() == 4);
        controller.recreate();
        // recreate makes a new activity instance, so the field must be refreshed or the old,
        // destroyed one would be checked.
        activity = controller.get();
        waitForList(FRONT_HOT_1_2);
        AppRunner.waitUntil("the restored scroll", () -> firstVisible() == 4);
    }

    private int firstVisible() {
        // The cast fits the default layout; in the tablet-landscape test the manager is a
        // StaggeredGridLayoutManager, which is not a LinearLayoutManager.
        return ((LinearLayoutManager) list().getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletInLandscapeShowsAGrid() throws Exception {
        launch();
        waitForList(FRONT_HOT_1);
        assertTrue(list().getLayoutManager() instanceof StaggeredGridLayoutManager);
        assertEquals(2, ((StaggeredGridLayoutManager) list().getLayoutManager()).getSpanCount());
    }
}
