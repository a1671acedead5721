/*
 * Provides a fragment with no state or logic whose only job is to show a fixed layout.
 */
package com.tortevik.redditvideo.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortevik.redditvideo.R;

/**
 * Class EmptyNavFragment - Fragment to be used when drawer navigation is empty
 */
public class EmptyNavFragment extends Fragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false stops the view from being attached to container here, because the fragment
        // manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_empty_navigation, container, false);
    }
}
