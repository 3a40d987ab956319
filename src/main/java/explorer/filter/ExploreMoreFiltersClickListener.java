/*
 * Records an analytics event and opens the explore results screen with red and white wine types
 * preselected. The price range from ExploreUrlBuilder is passed as extras only when both ends are
 * set. The range is also copied into a new WineExplorerSearch that is handed to
 * PriceRangeProvider.applyTo.
 */
package explorer.filter;

import android.content.Intent;
import android.view.View;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;

import java.util.ArrayList;

import analytics.Analytics;
import pricing.PriceRangeProvider;
import tracking.AnalyticsSession;
import app.ui2.ExploreUrlBuilder;

public final class ExploreMoreFiltersClickListener implements View.OnClickListener {
    public ExploreMoreFiltersClickListener() {
    }

    public final void onClick(View view) {
        AnalyticsSession.getInstance();
        Analytics.getInstance().track(Analytics.Event.EXPLORE_BUTTON_MORE_FILTERS);
        Intent intent = new Intent();
        // The target is named by a string, so the compiler doesn't check it; a renamed activity
        // would fail only when the intent is started.
        intent.setClassName(view.getContext(), "com.soltator.activities.ExploreResultsActivity");
        ArrayList arrayList = new ArrayList();
        arrayList.add(WineType.RED);
        arrayList.add(WineType.WHITE);
        intent.putExtra("types", arrayList);
        Float[] priceRange = ExploreUrlBuilder.getPriceRange();

        // If either end is null, neither extra is added.
        if (priceRange[0] != null && priceRange[1] != null) {
            intent.putExtra("price_min", priceRange[0]);
            intent.putExtra("price_max", priceRange[1]);
        }
        WineExplorerSearch search = new WineExplorerSearch();
        search.setWine_types(arrayList);
        // Food pairings and styles are cleared so that the search carries only the types and the
        // price range.
        search.setFood_pairing_ids(null);
        search.setWine_style_ids(null);
        search.setPrice_range_minimum(priceRange[0]);
        search.setPrice_range_maximum(priceRange[1]);
        PriceRangeProvider.applyTo(search);

        view.getContext().startActivity(intent);
    }
}
