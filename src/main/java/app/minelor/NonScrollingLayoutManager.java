/*
 * Horizontal, non-reversed linear layout manager whose canScrollHorizontally returns false, so its
 * row of items does not scroll horizontally.
 */
package app.minelor;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

public final class NonScrollingLayoutManager extends LinearLayoutManager {

    @Override
    public final boolean canScrollHorizontally() {
        return false;
    }

    public NonScrollingLayoutManager(FragmentActivity activity){
        super(activity, LinearLayoutManager.HORIZONTAL,false);
    }
}
