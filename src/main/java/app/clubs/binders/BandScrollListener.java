/*
 * Reacts when a band's horizontal list stops scrolling. Once the scroll state goes idle, the list
 * has an adapter and it uses a LinearLayoutManager, it reads the first and last visible positions.
 * It hands that window, with the adapter and vintage list given at construction, to the band's
 * static price split. Any exception on the way is recorded to Crashlytics, so it never leaves the
 * scroll callback.
 */
package app.clubs.binders;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VintageListAdapter2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import androidx.collection.LongSparseArray;

import java.util.List;

public final class BandScrollListener extends RecyclerView.OnScrollListener {

    public final BaseMarketBandAdapter band;
    public final RecyclerView.Adapter adapter;
    public final List vintages;
    public final LongSparseArray prices;

    public BandScrollListener(BaseMarketBandAdapter band, VintageListAdapter2 adapter, List vintages) {
        this.band = band;
        this.adapter = adapter;
        this.vintages = vintages;
        // Prices are always null here, so splitByPriceAvailability picks deals from each vintage's
        // own market price.
        prices = null;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the idle state triggers work, so the split runs once per fling or drag rather than
        // on every scroll step.
        if (recyclerView.getAdapter() != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
            try {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int positionStart = layoutManager.findFirstVisibleItemPosition();
                    int positionEnd = layoutManager.findLastVisibleItemPosition();
                    band.splitByPriceAvailability(positionStart, positionEnd, adapter, vintages, prices);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

}
