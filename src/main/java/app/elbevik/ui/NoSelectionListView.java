/*
 * A smooth scroller whose snap preference of -1 (SNAP_TO_START) lines up the target item's top
 * with the list's top.
 */
package app.elbevik.ui;

import android.content.Context;

public final class NoSelectionListView extends androidx.recyclerview.widget.LinearSmoothScroller {
    public NoSelectionListView(Context context) {
        super(context);
    }

    @Override
    public final int getVerticalSnapPreference() {
        return -1;
    }
}
