package app.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of a list that mixes kinds of rows: each row gives its own view type (0 or 1), whether
 * it can be tapped, and builds or rebinds its view.
 */
public interface FollowingListItem {
    int getViewType();

    boolean isEnabled();

    View getView(LayoutInflater inflater, View convertView, ViewGroup parent);
}
