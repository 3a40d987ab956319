/*
 * Lets the user swipe rows out of the quick-compare list: each swipe removes that row from the
 * adapter, rebinds the list 400 ms later and reports the new wine count to the presenter. The last
 * row is left out of the count and is removed along with the final wine, after which the fragment
 * is marked empty and the comparison is cleared.
 */
package app.fragments.callbacks;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.fragments.QuickCompareFragment;

public final class QuickCompareSwipeCallback extends ItemTouchHelper.SimpleCallback {
    public final QuickCompareFragment fragment;

    public QuickCompareSwipeCallback(QuickCompareFragment quickCompareFragment) {
        // No drag, swipe left or right
        super(0, 3);
        this.fragment = quickCompareFragment;
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback
    public final int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int instanceCount = QuickCompareFragment.instanceCount;
        // The last row can't be swiped away
        return viewHolder.getLayoutPosition() == this.fragment.adapter.getItemCount() - 1 ? 0 : super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int instanceCount = QuickCompareFragment.instanceCount;
        return false;
    }

    @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int instanceCount = QuickCompareFragment.instanceCount;
        int layoutPosition = viewHolder.getLayoutPosition();
        this.fragment.adapter.removeCompare(layoutPosition);
        // The removal is applied at once, and the full rebind follows after the delay.
        this.fragment.recyclerView.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                int count = QuickCompareFragment.instanceCount;
                QuickCompareSwipeCallback.this.fragment.adapter.notifyDataSetChanged();
            }
        }, 400L);
        int itemCount = this.fragment.adapter.getItemCount();
        // The count is read after the removal and leaves out the trailing row: 4 rows become 3 and
        // report 2, and when only that row remains it is removed too and 0 is reported.
        if (itemCount > 1) {
            this.fragment.presenter.updateWineCount(itemCount - 1);
        } else {
            this.fragment.adapter.removeCompare(0);
            this.fragment.presenter.updateWineCount(0);
        }
        if (this.fragment.adapter.getItemCount() == 0) {
            this.fragment.hasItems = false;
            this.fragment.presenter.clearComparison();
        }
    }
}
