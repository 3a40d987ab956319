/*
 * Renders FeatureCallback rows by having each item supply its view type, its enabled state and its
 * view. The list starts empty and callers fill it through the ArrayAdapter methods. The number of
 * view types is the length of AppHelpers._values(), so each item's view type must be below that
 * count.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.callback.FeatureCallback;
import app.ui.AppHelpers;

import java.util.ArrayList;

public final class ListRowAdapter extends ArrayAdapter<FeatureCallback> {
    public final LayoutInflater inflater;

    public ListRowAdapter(Context context) {
        // This built-in layout is never used for rows, because getView hands view creation to the
        // items.
        super(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getViewTypeCount() {
        return AppHelpers._values().length;
    }

    @Override
    public int getItemViewType(final int position) {
        return getItem(position).getViewType();
    }

    @Override
    public boolean isEnabled(final int position) {
        return getItem(position).isEnabled();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return getItem(position).getView(inflater, convertView, parent);
    }
}
