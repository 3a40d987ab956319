/*
 * Lets each FollowingListItem build its own row: the adapter forwards view type, enabled state and
 * view creation to the item at the given position, and hands every item the one LayoutInflater
 * taken from the context.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.picker.FollowingListItem;

import java.util.ArrayList;

public final class ListItemAdapter extends ArrayAdapter<FollowingListItem> {
    public final LayoutInflater inflater;

    public ListItemAdapter(Context context, ArrayList list) {
        super(context, android.R.layout.simple_list_item_1, list);

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getViewTypeCount() {
        // Items must report view types from 0 to 4, because ListView recycles rows by type and a
        // type outside that range breaks its recycling.
        return 5;
    }

    @Override
    public final int getItemViewType(int position) {
        return this.getItem(position).getViewType();
    }

    @Override
    public final boolean isEnabled(int position) {
        return this.getItem(position).isEnabled();
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        return this.getItem(position).getView(this.inflater, view, viewGroup);
    }

}
