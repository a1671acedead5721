/*
 * Builds the navigation drawer and switches the fragment shown in the container. onCreate fills
 * the drawer list with the permanent front page item, then the comma-separated subreddits stored
 * in the default shared preferences, and registers on the app bus. Drawer clicks, added subreddits
 * and display requests all arrive as bus events and end in displaySubreddit, which marks the
 * matching drawer item and puts a new VideoListFragment in the container. Adding and long-press
 * removal rewrite the preference through saveSubreddits, and when no saved subreddit is left an
 * EmptyNavFragment is shown. The selected position goes into the instance state and is marked
 * again on recreation.
 */
package com.tortevik.redditvideo;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.squareup.otto.Subscribe;
import com.tortevik.redditvideo.adapter.NavDrawerAdapter;
import com.tortevik.redditvideo.events.DisplaySubredditEvent;
import com.tortevik.redditvideo.events.ListClearedEvent;
import com.tortevik.redditvideo.events.NavDrawerEmptyEvent;
import com.tortevik.redditvideo.events.NavItemLongPressEvent;
import com.tortevik.redditvideo.events.NavItemSelectEvent;
import com.tortevik.redditvideo.events.SubAddedEvent;
import com.tortevik.redditvideo.fragment.AddSubDialog;
import com.tortevik.redditvideo.fragment.EmptyNavFragment;
import com.tortevik.redditvideo.fragment.VideoListFragment;
import com.tortevik.redditvideo.model.NavItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the navigation drawer (the permanent front page and the user's saved subreddits) and
 * the fragment of the selected one.
 */
public class MainActivity extends Activity {

    /**
     * Non-permanent drawer titles joined by commas, for example "videos,music". onCreate reads it
     * and saveSubreddits writes it.
     */
    private static final String SUBREDDITS_PREFERENCE_KEY = "nav_subreddits_preference_key";
    /**
     * Holds the selected drawer index, where -1 means no item is marked.
     */
    private static final String KEY_SELECTED_POSITION = "KEY_SELECTED_POSITION";

    /**
     * The adapter is built on this same list, so each change here needs notifyDataSetChanged
     * before the drawer shows it. Index 0 is the permanent front page item added in onCreate.
     */
    private final List<NavItemModel> mNavItems = new ArrayList<NavItemModel>();
    private NavDrawerAdapter mNavAdapter;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.listView_drawer);

        mNavItems.add(new NavItemModel(getString(R.string.front_page), true));
        // With nothing saved the default is "", TextUtils.split returns an empty array, and the
        // drawer holds only the front page item.
        final String saved = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(SUBREDDITS_PREFERENCE_KEY, "");
        for (String subreddit : TextUtils.split(saved, ",")) {
            mNavItems.add(new NavItemModel(subreddit));
        }
        // The adapter also serves as the click and long-click listener, and it turns those
        // gestures into bus events that this activity handles.
        mNavAdapter = new NavDrawerAdapter(this, mNavItems);
        mDrawerList.setAdapter(mNavAdapter);
        mDrawerList.setOnItemClickListener(mNavAdapter);
        mDrawerList.setOnItemLongClickListener(mNavAdapter);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // From here on the @Subscribe methods below receive posts. onDestroy removes the
        // registration.
        RiddioApplication.bus.register(this);

        // After recreation the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            // A first launch shows the front page item, which is selected through
            // displaySubreddit.
            displaySubreddit(mNavItems.get(0).title);
        } else {
            // Only the drawer mark is restored here. A missing key gives -1, which clears every
            // mark.
            select(savedInstanceState.getInt(KEY_SELECTED_POSITION, -1));
        }
    }

    public void setSubTitle(String subTitle) {
        // onListCleared and onNavDrawerEmpty call this. A null subtitle removes it.
        getActionBar().setSubtitle(subTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button toggles the drawer.
                if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                } else {
                    mDrawerLayout.openDrawer(mDrawerList);
                }
                return true;
            case R.id.action_add_subreddit:
                // The dialog is shown under AddSubDialog.TAG, which is also used to look it up
                // later.
                new AddSubDialog().show(getFragmentManager(), AddSubDialog.TAG);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onNavItemSelected(NavItemSelectEvent event) {
        // A drawer click gives the clicked item's title.
        displaySubreddit(event.subreddit);
    }

    @Subscribe
    public void onDisplaySubreddit(DisplaySubredditEvent event) {
        // If the name has no drawer item, indexOf returns -1, so the list is shown with no item
        // marked.
        displaySubreddit(event.subreddit);
    }

    @Subscribe
    public void onSubAdded(SubAddedEvent event) {
        // The trim happens before lookup and display. Because indexOf ignores case, adding "MUSIC"
        // while "music" exists adds no item and persists nothing, but it still shows "MUSIC" with
        // the "music" item marked.
        final String subreddit = event.subreddit.trim();
        if (indexOf(subreddit) < 0) {
            mNavItems.add(new NavItemModel(subreddit));
            saveSubreddits();
        }
        displaySubreddit(subreddit);
    }

    @Subscribe
    public void onNavItemLongPressed(NavItemLongPressEvent event) {
        // The item is removed by the event's position. Its selection flag is read first, because
        // the fallback below depends on it.
        final boolean wasSelected = mNavItems.remove(event.position).isSelected;
        mNavAdapter.notifyDataSetChanged();
        // Only the saved subreddits count here, so removing the last one posts NavDrawerEmptyEvent
        // even though the front page item remains. If the removed item was shown and others
        // remain, the view falls back to index 0.
        if (saveSubreddits().isEmpty()) {
            RiddioApplication.bus.post(new NavDrawerEmptyEvent());
        } else if (wasSelected) {
            displaySubreddit(mNavItems.get(0).title);
        }
    }

    @Subscribe
    public void onNavDrawerEmpty(NavDrawerEmptyEvent event) {
        // Clears every mark, because nothing in the drawer matches the empty fragment.
        select(-1);
        setTitle(R.string.app_name);
        setSubTitle(null);
        showFragment(new EmptyNavFragment());
    }

    @Subscribe
    public void onListCleared(ListClearedEvent event) {
        // The popularity name becomes the subtitle, for example "hot".
        setSubTitle(event.popularity.toString());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Ends as the last marked index, or -1 if none is marked.
        int selected = -1;
        for (int i = 0; i < mNavItems.size(); i++) {
            if (mNavItems.get(i).isSelected) {
                selected = i;
            }
        }
        outState.putInt(KEY_SELECTED_POSITION, selected);
    }

    @Override
    protected void onDestroy() {
        RiddioApplication.bus.unregister(this);
        super.onDestroy();
    }

    /**
     * Shows the subreddit's videos and marks its drawer item, if it has one, as selected.
     */
    private void displaySubreddit(String subreddit) {
        // Marking comes first so the drawer reflects the choice. An unknown name clears all marks.
        select(indexOf(subreddit));
        showFragment(VideoListFragment.newInstance(subreddit));
    }

    private void showFragment(Fragment fragment) {
        // Replaces whatever fragment is in the container. The commit runs later on the main
        // looper, not within this call.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    private void select(int position) {
        for (int i = 0; i < mNavItems.size(); i++) {
            // At most one item stays marked. A position of -1 or one out of range unmarks all.
            mNavItems.get(i).isSelected = i == position;
        }
        mNavAdapter.notifyDataSetChanged();
    }

    private int indexOf(String subreddit) {
        for (int i = 0; i < mNavItems.size(); i++) {
            // The match ignores case, and the first match wins.
            if (mNavItems.get(i).title.equalsIgnoreCase(subreddit)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Saves the drawer's subreddits, the permanent item left out, and returns them.
     */
    private List<String> saveSubreddits() {
        final List<String> subreddits = new ArrayList<String>();
        for (NavItemModel item : mNavItems) {
            // The permanent front page item is never stored, since onCreate always adds it itself.
            if (!item.isPermanent) {
                subreddits.add(item.title);
            }
        }
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        sp.edit().putString(SUBREDDITS_PREFERENCE_KEY, TextUtils.join(",", subreddits)).apply();
        return subreddits;
    }
}
