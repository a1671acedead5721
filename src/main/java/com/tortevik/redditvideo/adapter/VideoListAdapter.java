/*
 * RecyclerView adapter that turns each row of a video cursor into a card. Binding moves the cursor
 * to the row and builds a VideoModel from it. That model fills the texts, Picasso loads the
 * thumbnail, and the holder keeps the model. The holder posts events from that model rather than
 * from the cursor: a card tap sends the position, holder and video, and an options-menu choice
 * sends the menu item id and the video. swapCursor replaces the data and returns the old cursor.
 */
package com.tortevik.redditvideo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tortevik.redditvideo.R;
import com.tortevik.redditvideo.RiddioApplication;
import com.tortevik.redditvideo.events.VideoOptionItemClickEvent;
import com.tortevik.redditvideo.events.VideoSelectEvent;
import com.tortevik.redditvideo.model.VideoModel;

/**
 * Class VideoListAdapter - one card a video row of the cursor. A tap posts VideoSelectEvent, an
 * item of the card's options menu posts VideoOptionItemClickEvent.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * This may be null, in which case the list shows no cards.
     */
    private Cursor mCursor;

    public VideoListAdapter(Context context, Cursor cursor) {
        mContext = context;
        mCursor = cursor;
    }

    /**
     * Shows the new cursor and returns the old one, which the caller closes if it must.
     */
    public Cursor swapCursor(Cursor cursor) {
        // The old cursor is returned and not closed. notifyDataSetChanged rebinds every visible
        // card from the new one.
        final Cursor old = mCursor;
        mCursor = cursor;
        notifyDataSetChanged();
        return old;
    }

    @Override
    public int getItemCount() {
        // A null cursor counts as 0 items, so onBindViewHolder is never reached without a cursor.
        return mCursor == null ? 0 : mCursor.getCount();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.card_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is below getCount, so the move lands on a valid row.
        mCursor.moveToPosition(position);
        final VideoModel video = VideoModel.fromCursor(mCursor);
        // The model is kept because the shared cursor is repositioned by later binds, and the
        // click handlers need this card's own data.
        holder.video = video;
        holder.title.setText(video.title);
        holder.author.setText(video.author);
        // The format strings take the numbers, for example 5200 gives "5200 points".
        holder.points.setText(mContext.getString(R.string.points, video.points));
        holder.comments.setText(mContext.getString(R.string.comments, video.comments));
        Picasso.with(mContext).load(video.thumbnailUrl).into(holder.thumb);
    }

    /**
     * Not static, since the popup menu needs the adapter's mContext.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

        public ImageView thumb;
        public TextView title, author, points, comments;
        /**
         * Stays null until the first bind.
         */
        private VideoModel video;

        public ViewHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.imageView_thumb);
            title = (TextView) itemView.findViewById(R.id.textView_title);
            author = (TextView) itemView.findViewById(R.id.textView_author);
            points = (TextView) itemView.findViewById(R.id.textView_points);
            comments = (TextView) itemView.findViewById(R.id.textView_comments);
            itemView.setOnClickListener(this);
            // The card and its options button share one onClick, which tells them apart by which
            // view was clicked.
            itemView.findViewById(R.id.imageButton_options).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view == itemView) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while a layout update is
                // pending.
                RiddioApplication.bus.post(new VideoSelectEvent(getAdapterPosition(), this, video));
            } else {
                // The popup is anchored to the options button that was tapped.
                final PopupMenu popupMenu = new PopupMenu(mContext, view);
                popupMenu.inflate(R.menu.menu_video_options);
                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.show();
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            RiddioApplication.bus.post(new VideoOptionItemClickEvent(item.getItemId(), video));
            // Returning true marks the choice as handled.
            return true;
        }
    }
}
