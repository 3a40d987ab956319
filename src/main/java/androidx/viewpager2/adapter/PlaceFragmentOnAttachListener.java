/*
 * Layout-change listener on a page container that waits for the container to have a parent, then
 * asks the adapter to place the holder's fragment. Until then it stays registered and does nothing
 * on each layout pass.
 */
package androidx.viewpager2.adapter;

import android.view.View;
import android.widget.FrameLayout;

public final class PlaceFragmentOnAttachListener implements View.OnLayoutChangeListener {

    public final  FragmentStateAdapter adapter;
    public final  FrameLayout container;
    public final  FragmentViewHolder holder;

    public PlaceFragmentOnAttachListener(FragmentStateAdapter fragmentStateAdapter, FrameLayout frameLayout, FragmentViewHolder viewHolder) {
        this.adapter     = fragmentStateAdapter;
        this.container   = frameLayout;
        this.holder    = viewHolder;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        FrameLayout frameLayout = this.container;
        // A container without a parent is not attached to the hierarchy yet, so placing the
        // fragment now would be too early.
        if (frameLayout.getParent() != null) {
            // Removing itself first keeps later layout passes from placing the fragment again for
            // the same holder.
            frameLayout.removeOnLayoutChangeListener(this);
            this.adapter.placeFragmentInViewHolder(this.holder);
        }
    }
}
