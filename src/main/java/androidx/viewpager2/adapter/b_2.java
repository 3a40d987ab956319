package androidx.viewpager2.adapter;

import android.view.View;
import android.widget.FrameLayout;

/**
 * One-shot listener that waits until the frame is attached to a parent before handing the holder
 * to the adapter.
 */
public final class b_2 implements View.OnLayoutChangeListener {

    public final  FragmentStateAdapter c;
    public final  FrameLayout a;
    public final  FragmentViewHolder b;

    public b_2(FragmentStateAdapter fragmentStateAdapter, FrameLayout frameLayout, FragmentViewHolder viewHolder) {
        this.c     = fragmentStateAdapter;
        this.a   = frameLayout;
        this.b    = viewHolder;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        FrameLayout frameLayout = this.a;
        if (frameLayout.getParent() != null) {
            // Removing itself first keeps later layout passes from placing the fragment again for
            // the same holder.
            frameLayout.removeOnLayoutChangeListener(this);
            this.c.placeFragmentInViewHolder(this.b);
        }
    }
}
