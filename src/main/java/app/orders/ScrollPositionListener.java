/*
 * Asks ExploreResultsAdapter to load prices for the rows on screen whenever the list comes to
 * rest.
 */
package app.orders;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollPositionListener extends RecyclerView.OnScrollListener {
    public final ExploreResultsAdapter adapter;

    public ScrollPositionListener(ExploreResultsAdapter exploreResultsAdapter) {
        this.adapter = exploreResultsAdapter;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (recyclerView.getAdapter() == null) {
            return;
        }
        // State 0 is SCROLL_STATE_IDLE, so prices are requested once per stop rather than on every
        // scroll step. Only linear layout managers are asked for their first and last visible
        // positions.
        if (newState == 0) {
            try {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    this.adapter.loadPricesForRange(linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition());
                }
            } catch (Exception e) {
                // Any failure here is recorded to Crashlytics and swallowed, so it does not leave
                // the scroll callback.
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
}
