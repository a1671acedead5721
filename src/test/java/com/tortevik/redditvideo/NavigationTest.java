/*
 * Drives MainActivity's drawer through its jobs. These are showing the front page first, selecting
 * a subreddit, adding one through AddSubDialog with suggestions, rejecting empty input, ignoring a
 * lookup that fails after the dialog is gone, and removing subreddits by long press. Each test
 * seeds the preference before launch and checks the shown list, the title, the subtitle and
 * drawerItems, and after restart it checks what was persisted.
 */
package com.tortevik.redditvideo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.widget.AutoCompleteTextView;

import com.tortevik.redditvideo.fragment.AddSubDialog;
import com.tortevik.redditvideo.fragment.EmptyNavFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import stubs.AppRunner;
import stubs.RedditServer;

/** Jobs 1, 2 (from the drawer), 9 and 10: start, select, add and remove subreddits. */
public class NavigationTest extends AppTest {

    @Test
    public void startListsTheDrawerAndShowsTheFrontPage() throws Exception {
        // Two saved subreddits follow the permanent item in stored order. The front page is the
        // one marked.
        saveSubreddits("videos,music");
        launch();
        waitForList(FRONT_HOT_1);
        assertEquals(Arrays.asList("Front Page*", "videos", "music"), drawerItems());
        assertEquals("Front Page", activity.getTitle());
        // The subtitle comes from the listing's popularity, here "hot".
        assertEquals("hot", activity.getActionBar().getSubtitle());
        assertCard(0, "icewatcher", "5200 points", "310 comments");
    }

    @Test
    public void selectingADrawerItemShowsOnlyThatSubredditsVideos() throws Exception {
        saveSubreddits("videos,music");
        launch();
        waitForList(FRONT_HOT_1);
        // This calls the adapter's click listener for index 1, which posts NavItemSelectEvent for
        // "videos".
        shadowOf(drawer()).performItemClick(1);
        waitForList(VIDEOS_HOT_1);
        assertEquals("videos", activity.getTitle());
        assertEquals(Arrays.asList("Front Page", "videos*", "music"), drawerItems());
    }

    private AlertDialog openAddDialog() {
        // This goes through onOptionsItemSelected. Idling the main looper runs the fragment
        // transaction from show(), so the dialog exists.
        shadowOf(activity).clickMenuItem(R.id.action_add_subreddit);
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void addedSubredditIsSuggestedShownAndKept() throws Exception {
        launch();
        final AlertDialog dialog = openAddDialog();
        final AutoCompleteTextView field = (AutoCompleteTextView) dialog.findViewById(R.id.autoTextView_add_subreddit);
        // "MU" is expected to suggest exactly "music". The check polls because suggestions arrive
        // asynchronously.
        field.setText("MU");
        AppRunner.waitUntil("suggestions", () -> field.getAdapter().getCount() == 1
                && "music".equals(field.getAdapter().getItem(0)));
        field.setText("music");
        // The new subreddit is expected to be added, shown with its two videos, and marked in the
        // drawer.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForList(Arrays.asList("Live piano improvisation", "Orchestra flash mob in a station"));
        assertEquals("music", activity.getTitle());
        assertEquals(Arrays.asList("Front Page", "music*"), drawerItems());
        // After restart the preference brings "music" back, but the front page is marked because
        // restart is a fresh launch.
        restart();
        assertEquals(Arrays.asList("Front Page*", "music"), drawerItems());
    }

    @Test
    public void addingNothingShowsAnErrorAndKeepsTheDialog() {
        launch();
        final AlertDialog dialog = openAddDialog();
        // An empty field is expected to set the error, keep the dialog open and leave the drawer
        // as it is.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final AutoCompleteTextView field = (AutoCompleteTextView) dialog.findViewById(R.id.autoTextView_add_subreddit);
        assertEquals("Enter a subreddit", field.getError().toString());
        assertTrue(dialog.isShowing());
        assertEquals(Collections.singletonList("Front Page*"), drawerItems());
    }

    @Test
    public void aLookupFailingAfterTheDialogClosesIsIgnored() throws Exception {
        launch();
        final AlertDialog dialog = openAddDialog();
        // With the server stopped, the lookup started by typing "m" can only fail.
        RedditServer.stop();
        ((AutoCompleteTextView) dialog.findViewById(R.id.autoTextView_add_subreddit)).setText("m");
        // Closed before the looper can deliver the failure.
        ((DialogFragment) activity.getFragmentManager().findFragmentByTag(AddSubDialog.TAG)).dismiss();
        activity.getFragmentManager().executePendingTransactions();
        // Waits one real second so the failed lookup can be delivered. The test passes if that
        // delivery throws nothing and the dialog stays closed.
        final long end = System.currentTimeMillis() + 1000;
        AppRunner.waitUntil("the lookup to fail", () -> System.currentTimeMillis() > end);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void longPressRemovesSubredditsButNotTheFrontPage() throws Exception {
        saveSubreddits("videos");
        launch();
        waitForList(FRONT_HOT_1);
        // Index 0 is the permanent front page item, so the adapter posts nothing and the drawer is
        // unchanged.
        drawer().getOnItemLongClickListener().onItemLongClick(drawer(), null, 0, 0);
        assertEquals(Arrays.asList("Front Page*", "videos"), drawerItems());
        // Removing "videos" leaves no saved subreddit. MainActivity then posts
        // NavDrawerEmptyEvent, and idling the looper commits the EmptyNavFragment.
        drawer().getOnItemLongClickListener().onItemLongClick(drawer(), null, 1, 1);
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof EmptyNavFragment);
        // The emptied preference is what persists, so only the front page item returns.
        restart();
        assertEquals(Collections.singletonList("Front Page*"), drawerItems());
    }
}
