/*
 * Handles a tap on a popular-search row. It records an analytics event chosen by
 * ClickActionResolver.resolve from the adapter's columnCount, then opens the item's saved search
 * through WineExplorerFragment.startSearch. The adapter, item and holder are captured when the row
 * is bound, so the event describes the item shown at that bind. Analytics properties go out as a
 * flat Serializable array of alternating keys and values.
 */
package app.melraro.ui;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.wineexplorer.fragments.WineExplorerFragment;

import java.io.Serializable;

import analytics.Analytics;
import actions.ClickActionResolver;
import popular.PopularSearchItem;
import tracking.AnalyticsSession;

public final class PopularSearchClickListener implements View.OnClickListener {
    public final PopularSearchAdapter adapter;
    public final PopularSearchItem item;
    public final PopularSearchAdapter.PopularSearchViewHolder holder;

    public PopularSearchClickListener(PopularSearchAdapter popularSearchAdapter, PopularSearchItem popularSearchItem, PopularSearchAdapter.PopularSearchViewHolder popularSearchViewHolder) {
        this.adapter = popularSearchAdapter;
        this.item = popularSearchItem;
        this.holder = popularSearchViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Serializable[] properties;
        PopularSearchAdapter popularSearchAdapter = this.adapter;
        PopularSearchItem popularSearchItem = this.item;
        PopularSearchAdapter.PopularSearchViewHolder popularSearchViewHolder = this.holder;
        // Result 0 sends a promo-card event and 1 a find-wines event carrying the search's
        // filters. Result 2 sends a landing-page event with no properties, and 3 sends a band
        // event. Any other result records nothing.
        int source = ClickActionResolver.resolve(popularSearchAdapter.columnCount);
        if (source == 0) {
            properties = new Serializable[]{"Type", "Popular WE Searches", "Action", "Open"};
            AnalyticsSession.getInstance().track(Analytics.AnalyticsEvent.HOME_PROMO_CARD_ACTION, properties);
        } else {
            if (source != 1) {
                if (source == 2) {
                    AnalyticsSession.getInstance();
                    Analytics.getInstance().track(Analytics.AnalyticsEvent.VC_Landing_Page_Button_Popular_Search);
                } else if (source == 3) {
                    // The name comes from the item's string resource, and the position is read at
                    // tap time. getAdapterPosition yields -1 (RecyclerView.NO_POSITION) when the
                    // holder is no longer bound to an item.
                    properties = new Serializable[]{"Band type", "Poplar we searches", "Action", "Open we search", "Name", popularSearchViewHolder.itemView.getContext().getString(popularSearchItem.nameRes), "Position in band", Integer.valueOf(popularSearchViewHolder.getAdapterPosition()), "Position of the band", popularSearchAdapter.fallbackId};
                    AnalyticsSession.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, properties);
                }
            } else {
                Analytics.AnalyticsEvent analyticsEvent = Analytics.AnalyticsEvent.EXPLORE_BUTTON_FIND_WINES;
                WineExplorerSearch wineExplorerSearch = popularSearchItem.search;
                // List filters pass through AnalyticsSession.formatList. The price bounds and the
                // rating are sent unchanged, so missing values stay null in the array.
                properties = new Serializable[]{"Wine type", AnalyticsSession.formatList(wineExplorerSearch.getWine_types()), "Price range min", wineExplorerSearch.getPrice_range_minimum(), "Price range max", wineExplorerSearch.getPrice_range_maximum(), "Average rating", wineExplorerSearch.getAverage_rating(), "Styles", AnalyticsSession.formatList(wineExplorerSearch.getWine_style_ids()), "Regions", AnalyticsSession.formatList(wineExplorerSearch.getRegion_ids()), "Bottle Sizes", AnalyticsSession.formatList(wineExplorerSearch.getBottle_size_ids()), "Grapes", AnalyticsSession.formatList(wineExplorerSearch.getGrape_ids()), "Countries", AnalyticsSession.formatList(wineExplorerSearch.getCountry_codes()), "Food pairing", AnalyticsSession.formatList(wineExplorerSearch.getFood_pairing_ids()), "Vintages", AnalyticsSession.formatList(wineExplorerSearch.getWine_years()), "From", "Popular Searches"};
                AnalyticsSession.getInstance().track(analyticsEvent, properties);
            }
        }
        // Runs after whichever branch was taken, so the search opens for every resolve result,
        // including those that track nothing.
        WineExplorerFragment.startSearch(popularSearchViewHolder.itemView.getContext(), popularSearchItem.search);
    }
}
