/*
 * Wraps another RecyclerView adapter and adds footer views after its items. Positions below the
 * wrapped count go to the wrapped adapter. Each later position is a footer whose view type encodes
 * its index as FOOTER_TYPE minus the index, and onCreateViewHolder decodes that index to return
 * the footer's own view. A data observer forwards the wrapped adapter's notifications unchanged,
 * which works because footers never come before wrapped items.
 */
package com.tortevik.redditvideo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Class HeaderViewRecyclerAdapter - shows the wrapped adapter's items followed by footer views,
 * and relays the wrapped adapter's change notifications.
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Footer i has view type FOOTER_TYPE - i, below any type the wrapped adapter uses. */
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;

    /**
     * Every view type it returns must be greater than FOOTER_TYPE, or its views would be taken for
     * footers.
     */
    private final RecyclerView.Adapter mAdapter;
    private final List<View> mFooterViews = new ArrayList<View>();

    public HeaderViewRecyclerAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // Wrapped positions equal positions here, so ranges are forwarded as they are. A move is
        // reported as a full change.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        // After the add, the new footer is the last position, so getItemCount() - 1 is its index.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        final int wrappedCount = mAdapter.getItemCount();
        // Example: with 20 wrapped items and two footers, position 20 gets FOOTER_TYPE and
        // position 21 gets FOOTER_TYPE - 1.
        return position < wrappedCount ? mAdapter.getItemViewType(position)
                : FOOTER_TYPE - (position - wrappedCount);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType <= FOOTER_TYPE) {
            // The footer index is recovered as FOOTER_TYPE - viewType. The holder wraps that
            // footer's own view, so each footer has a single view.
            return new RecyclerView.ViewHolder(mFooterViews.get(FOOTER_TYPE - viewType)) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footers are not bound and show their views exactly as they were added.
        if (position < mAdapter.getItemCount()) {
            mAdapter.onBindViewHolder(holder, position);
        }
    }
}
