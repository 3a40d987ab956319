/*
 * Smooth scroller whose snap preference is -1, LinearSmoothScroller's SNAP_TO_START, so a
 * scrolled-to child lines up with the top edge.
 */
package app.orders;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class HeaderLayoutManager extends LinearSmoothScroller {

    public HeaderLayoutManager(Context context) {
        super(context);
    }

    @Override
    public final int getVerticalSnapPreference() {
        return -1;
    }
}
