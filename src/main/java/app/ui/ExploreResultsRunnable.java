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
            activity.adapter.currency = marketBackend.currency;
        }
        ExploreResultsAdapter adapter = activity.adapter;
        // Locked on the adapter. The flavor notes map is created on first use, and new notes
        // overwrite entries with the same vintage id.
        synchronized (adapter) {
            if (prices != null) {
                if (adapter.flavorNotes == null) {
                    adapter.flavorNotes = new HashMap<>();
                }
                adapter.flavorNotes.putAll(prices);
            }
        }
        activity.adapter.addVintages(vintages);
        activity.adapter.setPriceAvailabilities(filter);
        activity.updateToolbarSubtitle();
        // Only the first page, and only when it has results, loads the first row's extras
        // (updateVisibleVintages(1, 1)).
        if (page == 0L && !vintages.isEmpty()) {
            for (Vintage vintage : (List<Vintage>) vintages) {
                if (vintage.getPriceAvailability() != null && vintage.getPriceAvailability().getMarketPrice() != null
                        && vintage.getPriceAvailability().getMarketPrice().getDiscounted_from() > 0.0f) {
                    break;
                }
            }
            activity.updateVisibleVintages(1, 1);
        }
        ExploreResultsAdapter tabsAdapter = activity.adapter;
        // Read before the tab loop so that every badge counts the current selection.
        com.soltator.views.FilterTabLayout.IHelper tabState = tabsAdapter.filterHelper;
        int index = 0;
        // An exception (no header row yet among them) stops the remaining tabs from updating and
        // is not rethrown.
        try {
            for (; index < tabsAdapter.filterHolder.filterTabs.getTabCount(); index++) {
                com.google.android.material.tabs.TabLayout.Tab tab = tabsAdapter.filterHolder.filterTabs.getTabAt(index);
                ExploreResultsAdapter.updateTabBadge(tabState.getSelectedNumberOfItems((on.FilterCategory2) tab.getTag()), tab);
            }
        } catch (Exception e) {
            // failures while updating the tabs are ignored
        }
    }
}
