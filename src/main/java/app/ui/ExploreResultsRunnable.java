package app.ui;

import com.soltator.activities.ExploreResultsActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.MarketBackend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.collection.LongSparseArray;
import app.orders.ExploreResultsAdapter;

/**
 * Applies one page of explore results on the thread that runs it. vintages must be non-null,
 * because isEmpty and addVintages are called on it.
 */
public final class ExploreResultsRunnable implements Runnable {
    public final ExploreResultsActivity activity;
    public final MarketBackend marketBackend;
    public final Map prices;
    public final List vintages;
    public final LongSparseArray filter;
    public final long page;

    public ExploreResultsRunnable(ExploreResultsActivity exploreResultsActivity, MarketBackend marketBackend, HashMap map, ArrayList list, LongSparseArray longSparseMap, long page) {
        this.activity = exploreResultsActivity;
        this.marketBackend = marketBackend;
        this.prices = map;
        this.vintages = list;
        this.filter = longSparseMap;
        this.page = page;
    }

    @Override
    public final void run() {
        ExploreResultsActivity activity = this.activity;
        MarketBackend marketBackend = this.marketBackend;
        Map prices = this.prices;
        List vintages = this.vintages;
        LongSparseArray filter = this.filter;
        long page = this.page;
        if (marketBackend != null) {
            // A null backend keeps the previous currency.
            activity.resultsAdapter.currency = marketBackend.currency;
        }
        ExploreResultsAdapter adapter = activity.resultsAdapter;
        // Locked on the adapter. The map is created on first use, and new prices overwrite entries
        // with the same key.
        synchronized (adapter) {
            if (prices != null) {
                if (adapter.prices == null) {
                    adapter.prices = new HashMap<>();
                }
                adapter.prices.putAll(prices);
            }
        }
        activity.resultsAdapter.addVintages(vintages);
        activity.resultsAdapter.setFilter(filter);
        activity.onResultsUpdated();
        // Only the first page, and only when it has results, calls updateState(1, 1).
        if (page == 0L && !vintages.isEmpty()) {
            for (Vintage vintage : (List<Vintage>) vintages) {
                if (vintage.getPriceAvailability() != null && vintage.getPriceAvailability().getMarketPrice() != null
                        && vintage.getPriceAvailability().getMarketPrice().getDiscounted_from() > 0.0f) {
                    break;
                }
            }
            activity.updateState(1, 1);
        }
        ExploreResultsAdapter tabsAdapter = activity.resultsAdapter;
        // Copied before the tab loop so that updateTab sees the current tab state.
        tabsAdapter.tabState = activity.tabState;
        int index = 0;
        // An exception stops the remaining tabs from updating and is not rethrown.
        try {
            for (; index < tabsAdapter.header.tabLayout.getTabCount(); index++) {
                tabsAdapter.updateTab(tabsAdapter.header.tabLayout.getTabAt(index));
            }
        } catch (Exception e) {
            // failures while updating the tabs are ignored
        }
    }
}
