/*
 * Shows one subreddit's videos as a list, or as a staggered grid on landscape tablets. The list is
 * backed by a cursor loader over the local video database, and a RedditManager downloads content.
 * onCreateView inflates the layout and injects the fields; onViewCreated then builds the adapter
 * chain with a MoreCard footer and starts the loader. onLoadFinished either starts a first
 * download when the database is empty or restores the saved scroll position. Download and
 * list-cleared bus events reload the cursor or switch between the progress wheel, list and error
 * text, while menu items and per-video option events refresh, filter, share or open content.
 */
package com.tortevik.redditvideo.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tortevik.redditvideo.CommentActivity;
import com.tortevik.redditvideo.MainActivity;
import com.tortevik.redditvideo.R;
import com.tortevik.redditvideo.RiddioApplication;
import com.tortevik.redditvideo.YouTubeActivity;
import com.tortevik.redditvideo.adapter.HeaderViewRecyclerAdapter;
import com.tortevik.redditvideo.adapter.VideoListAdapter;
import com.tortevik.redditvideo.database.VideoDatabase;
import com.tortevik.redditvideo.enums.Popularity;
import com.tortevik.redditvideo.events.DisplaySubredditEvent;
import com.tortevik.redditvideo.events.DownloadCompleteEvent;
import com.tortevik.redditvideo.events.ListClearedEvent;
import com.tortevik.redditvideo.events.VideoOptionItemClickEvent;
import com.tortevik.redditvideo.events.VideoSelectEvent;
import com.tortevik.redditvideo.model.VideoModel;
import com.tortevik.redditvideo.views.MoreCard;
import com.tortevik.redditvideo.web.RedditManager;
import com.google.android.youtube.player.YouTubeIntents;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.otto.Subscribe;

public class VideoListFragment extends Fragment
		implements MoreCard.OnMoreClicked, LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Argument key for the subreddit name; onAttach reads it for the title and onCreate reads it
	 * to pick the RedditManager.
	 */
	private static final String ARG_SUBREDDIT = "ARG_SUBREDDIT";
	/**
	 * Bundle key under which onSaveInstanceState stores the first visible position and
	 * onViewCreated reads it back.
	 */
	private static final String KEY_SCROLL_POSITION = "KEY_SCROLL_POSITION";
	/**
	 * Id of the single loader this fragment starts through its LoaderManager.
	 */
	private static final int VIDEO_LOADER_ID = 123;
	/**
	 * Wraps mAdapter so the MoreCard can sit as a footer after the videos.
	 */
	private HeaderViewRecyclerAdapter mHeaderListAdapter;
	@InjectView(R.id.progressBar_video_list)
	public ProgressWheel mProgressBar;
	@InjectView(R.id.recyclerView_video)
	public RecyclerView mListView;
	@InjectView(R.id.textView_list_error)
	public TextView mErrorText;
	private RedditManager mRedditManager;
	/**
	 * Kept so the download and list-cleared events can call onContentChanged and make the cursor
	 * reload.
	 */
	private Loader<Cursor> mLoader;
	private VideoListAdapter mAdapter;
	private MoreCard mMoreCard;
	/**
	 * Set in onCreate and cleared the first time an empty cursor triggers a download, so later
	 * empty loads don't start another download.
	 */
	private boolean shouldDownload;
	/**
	 * Position to scroll to after the next non-empty load; 0 means nothing is pending, and it is
	 * reset to 0 once used.
	 */
	private int scrollPosition = 0;

	/**
	 * Stores the subreddit in the arguments, which both onAttach and onCreate read.
	 */
	public static Fragment newInstance(final String subreddit) {
		final Fragment videoFragment = new VideoListFragment();
		final Bundle args = new Bundle();
		args.putString(ARG_SUBREDDIT, subreddit);
		videoFragment.setArguments(args);
		return videoFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means the host must be a MainActivity; the title shows the subreddit and the
		// subtitle shows HOT, the popularity this screen starts with.
		final MainActivity mainActivity = (MainActivity) activity;
		mainActivity.setTitle(getArguments().getString(ARG_SUBREDDIT));
		mainActivity.setSubTitle(Popularity.HOT.toString());
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu to be called with the refresh and filter items.
		setHasOptionsMenu(true);
		shouldDownload = true;

		final Bundle passedArgs = getArguments();
		if (passedArgs != null) {
			// The manager is looked up by context and subreddit; a missing subreddit argument
			// yields an empty string.
			mRedditManager =
					RedditManager.getInstance(getActivity(),
							passedArgs.getString(ARG_SUBREDDIT, ""));

		}
		else {
			onDestroy();
		}

		// Lets the @Subscribe methods below receive bus events until onDestroy unregisters.
		RiddioApplication.bus.register(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final RelativeLayout view =
				(RelativeLayout) inflater.inflate(R.layout.fragment_video_list, container, false);
		// The MoreCard is built from the inflated view's root before injection and becomes the
		// list footer in onViewCreated.
		mMoreCard = new MoreCard(getActivity(), view.getRootView());
		// Fills mProgressBar, mListView and mErrorText, which onViewCreated and the event handlers
		// rely on.
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		RecyclerView.LayoutManager layoutManager = null;
		final Resources resources = getResources();
		// A grid with num_columns columns is used only on tablets in landscape; every other case
		// falls through to a single-column LinearLayoutManager.
		if (resources.getBoolean(R.bool.isTablet) &&
				resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			layoutManager =
					new StaggeredGridLayoutManager(resources.getInteger(R.integer.num_columns),
							StaggeredGridLayoutManager.VERTICAL);
		}

		if (layoutManager == null) {
			layoutManager = new LinearLayoutManager(getActivity());
		}
		mListView.setLayoutManager(layoutManager);
		// The card starts hidden, and is enabled only if the manager isn't already updating;
		// onLoadFinished shows it once there is data.
		mMoreCard.setEnabled(!mRedditManager.isUpdating());
		mMoreCard.setVisibility(View.GONE);
		mMoreCard.setOnClickListener(this);

		// The adapter starts without a cursor; onLoadFinished swaps in the database cursor.
		mAdapter = new VideoListAdapter(getActivity(), null);
		mHeaderListAdapter = new HeaderViewRecyclerAdapter(mAdapter);
		mHeaderListAdapter.addFooterView(mMoreCard);
		mListView.setAdapter(mHeaderListAdapter);

		//loads data from the DB
		mLoader = getLoaderManager().initLoader(VIDEO_LOADER_ID, new Bundle(), this);

		// The saved position is applied later, by onLoadFinished, because the list has no items
		// yet at this point.
		if (savedInstanceState != null) {
			scrollPosition = savedInstanceState.getInt(KEY_SCROLL_POSITION, 0);
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_video_list, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();

		// Refresh and each filter are handed to the manager; the method returns true for every
		// item, including ids not listed.
		switch (id) {
			case R.id.action_refresh:
				mRedditManager.refreshContent();
				break;
			case R.id.filter_controversial:
				mRedditManager.setPopularity(Popularity.CONTROVERSIAL);
				break;
			case R.id.filter_hot:
				mRedditManager.setPopularity(Popularity.HOT);
				break;
			case R.id.filter_new:
				mRedditManager.setPopularity(Popularity.NEW);
				break;
			case R.id.filter_rising:
				mRedditManager.setPopularity(Popularity.RISING);
				break;
			case R.id.filter_top:
				mRedditManager.setPopularity(Popularity.TOP);
				break;
		}

		return true;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		// Given a null URI, the loader overrides loadInBackground to query VideoDatabase directly
		// instead of a content provider.
		return new CursorLoader(getActivity(), null, VideoDatabase.COLUMNS, null, null, null) {
			@Override
			public Cursor loadInBackground() {
				final VideoDatabase videoDatabase = VideoDatabase.getInstance(getActivity());
				return videoDatabase.getAllVideosAsCursor();
			}

		};

	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (mAdapter != null) {
			mAdapter.swapCursor(data);
			// Example: a first load with 0 items and shouldDownload true shows the wheel, hides
			// the footer and downloads. A second empty load finds the flag false, so it takes the
			// else branch and shows the footer.
			if (mAdapter.getItemCount() <= 0 && shouldDownload) {
				shouldDownload = false;
				showProgressBar(true);
				mRedditManager.downloadContent();
				mMoreCard.setVisibility(View.GONE);
			}
			else {
				// Restores the saved position once, then clears it so later reloads don't jump
				// back.
				if (scrollPosition != 0 && mListView != null) {
					mListView.scrollToPosition(scrollPosition);
					scrollPosition = 0;
				}
				mMoreCard.setVisibility(View.VISIBLE);
				mMoreCard.setEnabled(true);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (mAdapter != null) {
			// Drops the old cursor from the adapter when the loader is reset.
			mAdapter.swapCursor(null);
		}
	}

	/**
	 * Shows either the progress wheel or the list, and hides the error text in both cases.
	 */
	private void showProgressBar(boolean isVisible) {
		mProgressBar.setVisibility((isVisible) ? View.VISIBLE : View.GONE);
		mListView.setVisibility((isVisible) ? View.GONE : View.VISIBLE);
		mErrorText.setVisibility(View.GONE);
	}

	/**
	 * With true, only the error text is visible; with false, the error text is hidden and both the
	 * progress wheel and the list are shown.
	 */
	private void showErrorMessage(boolean isVisible) {
		mErrorText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		mProgressBar.setVisibility(isVisible ? View.GONE : View.VISIBLE);
		mListView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
	}

	/**
	 * A footer click calls downloadContent on the manager, the same call used for the first empty
	 * load.
	 */
	@Override
	public void onMoreClicked() {
		if (mRedditManager != null) {
			mRedditManager.downloadContent();
		}
	}

	@Subscribe
	public void onVideoItemSelected(VideoSelectEvent event) {
		// Passes the selected item's thumbnail view and video id to YouTubeActivity.launch.
		YouTubeActivity.launch(getActivity(), event.viewHolder.thumb, event.videoModel.videoId);
	}

	@Subscribe
	public void onVideoOptionItemSelected(VideoOptionItemClickEvent event) {
		final VideoModel videoModel = event.mVideoModel;
		final Context context = getActivity();

		// Each case handles one option id; ids not listed are ignored.
		switch (event.mItemId) {
			case R.id.action_comments: {
				openComments(context, videoModel);
			}
			break;
			case R.id.action_share: {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				// Shares the video's url as plain text through the system chooser.
				sendIntent.putExtra(Intent.EXTRA_TEXT, videoModel.url);
				startActivity(
						Intent.createChooser(sendIntent, getResources().getText(R.string.share_via)));
			}
			break;
			case R.id.action_subreddit: {
				// Posts the subreddit on the bus rather than navigating from here.
				RiddioApplication.bus.post(new DisplaySubredditEvent(event.mVideoModel.subreddit));
			}
			break;
			case R.id.action_web: {
				Intent myIntent =
						new Intent(Intent.ACTION_VIEW, Uri.parse(event.mVideoModel.commentUrl));
				startActivity(myIntent);
			}
			break;
			case R.id.action_youtube: {
				// Play the video in the YouTube app if one can handle it.
				if (YouTubeIntents.canResolvePlayVideoIntent(context)) {
					startActivity(YouTubeIntents.createPlayVideoIntent(context, videoModel.videoId));
				}
				else {
					Toast.makeText(context, R.string.unable_to_open_youtube, Toast.LENGTH_LONG)
							.show();
				}

			}
			break;
		}
	}

	private void openComments(Context context, VideoModel videoModel) {
		// Tries an ACTION_VIEW intent for the comment URL first; if no activity resolves it, falls
		// back to CommentActivity with the URL as an extra.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(videoModel.commentUrl));
		if (i.resolveActivity(context.getPackageManager()) == null) {
			i = new Intent(context, CommentActivity.class);
			i.putExtra(CommentActivity.KEY_COMMENT_URL, videoModel.commentUrl);
		}
		startActivity(i);
	}

	@Subscribe
	public void onCompleteCallback(DownloadCompleteEvent event) {
		// The progress wheel is hidden on success and failure alike.
		showProgressBar(false);

		if (event.isSuccess) {
			// Success makes the loader reread the database, which refreshes the list through
			// onLoadFinished.
			mLoader.onContentChanged();
		}
		else {
			// The error shows only when there is nothing to display, e.g. 0 items and an exception
			// set; a failure with items already listed keeps the list visible.
			if (mAdapter == null ||
					(mAdapter.getItemCount() <= 0 && event.exception != null)) {
				showErrorMessage(true);
			}
		}

	}

	@Subscribe
	public void onListCleared(ListClearedEvent event) {
		// Hides the footer, triggers a cursor reload and shows the progress wheel in place of the
		// list.
		mMoreCard.setVisibility(View.GONE);
		mLoader.onContentChanged();
		showProgressBar(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// This local shadows the field and holds the first visible position from whichever layout
		// manager is in use, or 0 for any other manager.
		int scrollPosition = 0;

		final RecyclerView.LayoutManager layoutManager = mListView.getLayoutManager();
		if (layoutManager instanceof LinearLayoutManager) {
			scrollPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
		}
		else if (layoutManager instanceof StaggeredGridLayoutManager) {
			// Two-slot array for the grid's first visible positions per span; only the first entry
			// is saved.
			final int[] positions = new int[2];
			((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(positions);
			scrollPosition = positions.length > 0 ? positions[0] : 0;
		}

		outState.putInt(KEY_SCROLL_POSITION, scrollPosition);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration made in onCreate.
		RiddioApplication.bus.unregister(this);
	}
}
