/*
 * Binds the fragment's three view fields to views in an inflated layout and releases them again.
 * inject looks up each required view by resource id in source, casts it and assigns it to target;
 * reset nulls the same three fields.
 */
package com.tortevik.redditvideo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tortevik.redditvideo.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class VideoListFragment$$ViewInjector<T extends VideoListFragment>
    implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the field, so a failed lookup or cast can report which binding it was for.
    view = finder.findRequiredView(source, R.id.progressBar_video_list, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar_video_list, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.recyclerView_video, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.recyclerView_video, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.textView_list_error, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.textView_list_error, "field 'mErrorText'");
  }

  @Override
  public void reset(final T target) {
    target.mProgressBar = null;
    target.mListView = null;
    target.mErrorText = null;
  }
}
