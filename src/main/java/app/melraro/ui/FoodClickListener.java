/*
 * Responds to a food tap in one of two modes, chosen by the activity's singleSelection flag. In
 * single mode it logs an analytics event and opens explore results filtered to that one food,
 * using the default price range. Otherwise it toggles the food id in selectedFoodIds. In both
 * modes the row is then rebound at its current position.
 */
package app.melraro.ui;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.wineexplorer.activities.FilterSelectFoodPairingActivity;

import java.io.Serializable;
import java.util.ArrayList;

import analytics.Analytics;
import pricing.PriceRangeProvider;
import on.SuggestionType;
import app.ui2.ExploreIntentBuilder;
import tracking.AnalyticsSession;
import tornevex.TorneVexViewHolder;

public final class FoodClickListener implements View.OnClickListener {
    public final FoodAdapter adapter;
    public final Food food;
    public final TorneVexViewHolder holder;

    public FoodClickListener(FoodAdapter foodAdapter, Food food, TorneVexViewHolder torneVexViewHolder) {
        this.adapter = foodAdapter;
        this.food = food;
        this.holder = torneVexViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // The cast holds because the FoodAdapter constructor accepts only a FoodListener.
        FilterSelectFoodPairingActivity filterSelectFoodPairingActivity = ((FilterSelectFoodPairingActivity.FoodListener) this.adapter.listener).activity;
        if (filterSelectFoodPairingActivity.singleSelection) {
            ArrayList<Long> arrayList = new ArrayList<>(1);
            arrayList.add(this.food.getId());
            Float maxPrice = null;
            // If no price range is available, both bounds stay null; otherwise both come from its
            // defaults, cast to float.
            PriceRange priceRange = PriceRangeProvider.getPriceRange(false);
            Float minPrice = priceRange != null ? Float.valueOf((float) priceRange.defaults.minimum) : null;
            if (priceRange != null) {
                maxPrice = Float.valueOf((float) priceRange.defaults.maximum);
            }
            // Analytics receives the label and the single food id, read back from the one-element
            // list just built.
            Serializable[] serializableArr = new Serializable[]{"Food pairing", arrayList.get(0)};
            AnalyticsSession.getInstance().track(Analytics.AnalyticsEvent.EXPLORE_BUTTON_FIND_WINES, serializableArr);
            ExploreIntentBuilder exploreIntentBuilder = new ExploreIntentBuilder(filterSelectFoodPairingActivity);
            exploreIntentBuilder.foodIds = arrayList;
            exploreIntentBuilder.priceMin = minPrice;
            exploreIntentBuilder.priceMax = maxPrice;
            exploreIntentBuilder.mainFilter = SuggestionType.FOOD;
            exploreIntentBuilder.openResults();
        } else if (filterSelectFoodPairingActivity.selectedFoodIds.contains(this.food.getId())) {
            filterSelectFoodPairingActivity.selectedFoodIds.remove(this.food.getId());
        } else {
            filterSelectFoodPairingActivity.selectedFoodIds.add(this.food.getId());
        }
        // This also runs in single mode, right after openResults has been called.
        this.adapter.notifyItemChanged(this.holder.getAdapterPosition());
    }
}
