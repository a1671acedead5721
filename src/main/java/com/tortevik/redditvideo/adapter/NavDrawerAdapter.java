/*
 * Shows the drawer items in the ListView and also serves as that list's click and long-click
 * listener. getView draws each item's title, in bold on the selected color when the item is
 * marked. A click posts the item's title and position to the app bus. A long press posts them only
 * for non-permanent items, so handlers can rely on removal requests never naming the permanent
 * one.
 */
package com.tortevik.redditvideo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortevik.redditvideo.R;
import com.tortevik.redditvideo.RiddioApplication;
import com.tortevik.redditvideo.events.NavItemLongPressEvent;
import com.tortevik.redditvideo.events.NavItemSelectEvent;
import com.tortevik.redditvideo.model.NavItemModel;

import java.util.List;

/**
 * Class NavDrawerAdapter - the drawer's items. A click posts NavItemSelectEvent; a long press on
 * an item that isn't permanent posts NavItemLongPressEvent.
 */
public class NavDrawerAdapter extends ArrayAdapter<NavItemModel>
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    public NavDrawerAdapter(Context context, List<NavItemModel> items) {
        // The list is used as given, not copied, so later changes to it show after
        // notifyDataSetChanged.
        super(context, R.layout.item_nav, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. The item_nav layout's root must be a TextView because of this
        // cast.
        final TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_nav, parent, false));
        final NavItemModel item = getItem(position);
        view.setText(item.title);
        // Both the typeface and the background are set for every row, so a recycled row does not
        // keep a previous item's highlight.
        view.setTypeface(null, item.isSelected ? Typeface.BOLD : Typeface.NORMAL);
        view.setBackgroundResource(item.isSelected ? R.color.nav_selected : R.color.nav_background);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RiddioApplication.bus.post(new NavItemSelectEvent(getItem(position).title, position));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final NavItemModel item = getItem(position);
        // Long presses on the permanent item are ignored.
        if (!item.isPermanent) {
            RiddioApplication.bus.post(new NavItemLongPressEvent(item.title, position));
        }
        // Returning true consumes the long press even when nothing was posted, so no click follows
        // it.
        return true;
    }
}
