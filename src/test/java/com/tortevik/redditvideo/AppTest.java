/*
 * Base for the Robolectric app tests. Before each test, @Before starts the RedditServer and nulls
 * the static mInstance fields of RedditManager and VideoDatabase through reflection, so no object
 * built in an earlier test carries over. The helpers seed the drawer preference, launch or restart
 * MainActivity through an ActivityController, wait on AppRunner until the shown titles match, and
 * read cards and drawer items. saveSubreddits must run before launch, since MainActivity reads the
 * preference only in onCreate.
 */
package com.tortevik.redditvideo;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.tortevik.redditvideo.adapter.VideoListAdapter;
import com.tortevik.redditvideo.database.VideoDatabase;
import com.tortevik.redditvideo.model.NavItemModel;
import com.tortevik.redditvideo.web.RedditManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.AppRunner;
import stubs.RedditServer;

/**
 * Runs the app from MainActivity against the stand-in Reddit server, each test as a new install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The titles expected, in order, for the front page's hot listing.
     */
    static final List<String> FRONT_HOT_1 = Arrays.asList("Timelapse of a glacier calving",
            "Speedrun world record, any%", "How bridges are load tested", "Live piano improvisation");
    /**
     * The titles expected, in order, for the videos subreddit's hot listing.
     */
    static final List<String> VIDEOS_HOT_1 = Arrays.asList("Timelapse of a glacier calving",
            "How bridges are load tested", "Street drummer plays on buckets", "Restoring a rusty axe");

    /**
     * launch sets this, and restart replaces it with a new instance.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void newInstall() throws Exception {
        RedditServer.start();
        // The app's singletons would outlive a test in this JVM.
        for (Class<?> singleton : new Class<?>[]{RedditManager.class, VideoDatabase.class}) {
            // Each listed class must declare a static field named exactly mInstance, or
            // getDeclaredField throws and every test fails in setup.
            final Field instance = singleton.getDeclaredField("mInstance");
            instance.setAccessible(true);
            // Passing null as the target writes the static field.
            instance.set(null, null);
        }
    }

    static void saveSubreddits(String subreddits) {
        // This must match MainActivity's private preference key. commit writes synchronously, so
        // the value is there before launch.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("nav_subreddits_preference_key", subreddits).commit();
    }

    void launch() {
        // setup takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    void restart() {
        // The activity is destroyed without saving instance state, so the next launch takes the
        // first-start path with the front page selected.
        controller.pause().stop().destroy();
        launch();
    }

    void waitForList(List<String> titles) throws InterruptedException {
        // Polls until the shown titles equal the given list in order.
        AppRunner.waitUntil("the list " + titles, () -> titles.equals(AppRunner.listedTitles(activity)));
    }

    RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.recyclerView_video);
    }

    /** The card or footer at position, scrolled into view. */
    RecyclerView.ViewHolder card(int position) throws InterruptedException {
        // A holder exists only after the position is laid out, so the wait follows the scroll.
        list().scrollToPosition(position);
        AppRunner.waitUntil("card " + position, () -> list().findViewHolderForAdapterPosition(position) != null);
        return list().findViewHolderForAdapterPosition(position);
    }

    void assertCard(int position, String author, String points, String comments) throws InterruptedException {
        // The cast works only for video cards, not footer positions.
        final VideoListAdapter.ViewHolder card = (VideoListAdapter.ViewHolder) card(position);
        assertEquals(author, card.author.getText().toString());
        assertEquals(points, card.points.getText().toString());
        assertEquals(comments, card.comments.getText().toString());
    }

    ListView drawer() {
        return (ListView) activity.findViewById(R.id.listView_drawer);
    }

    /** The drawer's items, the selected one marked with a star. */
    List<String> drawerItems() {
        final List<String> items = new ArrayList<String>();
        for (int i = 0; i < drawer().getCount(); i++) {
            final NavItemModel item = (NavItemModel) drawer().getItemAtPosition(i);
            // For example, a drawer with the front page selected reads ["Front Page*", "videos"].
            items.add(item.title + (item.isSelected ? "*" : ""));
        }
        return items;
    }
}
