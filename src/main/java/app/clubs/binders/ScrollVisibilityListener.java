/*
 * Scroll listener that waits until the list comes to rest and then passes the first and last
 * visible positions to the binder's loadPriceAvailability. It acts only when the list has an
 * adapter and a LinearLayoutManager. Any exception thrown on the way is recorded with Crashlytics
 * instead of propagating.
 */
package app.clubs.binders;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.collection.LongSparseArray;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class ScrollVisibilityListener extends RecyclerView.OnScrollListener {

    public final LongSparseArray tracker;
    public final VintageBinder adapter;

    public ScrollVisibilityListener(VintageBinder binder) {
        this.adapter = binder;
        // tracker is never assigned anything else, so loadPriceAvailability always gets null for
        // it.
        tracker = null;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Load prices for the visible items once scrolling has stopped
        if (recyclerView.getAdapter() != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
            try {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    // Either value can be RecyclerView.NO_POSITION (-1) when no item is visible,
                    // and it is passed on unchanged.
                    int firstVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                    this.adapter.loadPriceAvailability(firstVisible, lastVisible, tracker);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
}
