/*
 * Lays out items left to right in one horizontal row that touch dragging cannot scroll, so the
 * shown position changes only through calls such as scrollToPosition.
 */
package app.minelor;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Disables horizontal scroll behavior in RecyclerView
 */
public final class NonScrollingLayoutManager2 extends LinearLayoutManager {

    public NonScrollingLayoutManager2(FragmentActivity activity) {
        super(activity, HORIZONTAL, false);
    }

    @Override
    public final boolean canScrollHorizontally() {
        return false;
    }
}
