/*
 * Hands every per-row decision to the FollowingListItem at that position: its view type, whether
 * it can be tapped, and the view it builds with the shared inflater. This lets one list mix row
 * kinds.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.picker.FollowingListItem;

import java.util.ArrayList;

import soltator.web.app.R;

public final class MixedItemAdapter extends ArrayAdapter<FollowingListItem> {
    public final LayoutInflater inflater;

    public MixedItemAdapter(Context context, ArrayList<FollowingListItem> items) {
        super(context, R.layout.followers_item, items);
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public final int getItemViewType(int position) {
        FollowingListItem m = getItem(position);
        return m.getViewType();
    }

    @Override
    public final boolean isEnabled(int position) {
        FollowingListItem item = getItem(position);
        return item.isEnabled();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FollowingListItem m = getItem(position);
        return m.getView(this.inflater, convertView, parent);
    }

    @Override
    public final int getViewTypeCount() {
        // ListView needs each item's getViewType to return 0 or 1 to fit this count of two.
        return 2;
    }
}
