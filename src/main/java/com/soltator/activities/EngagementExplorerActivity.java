/*
 * Shows engagement card SIXTEEN for one vintage: a horizontal list of similar vintages, and a
 * sentence naming the style, or else the wine type and region, with the vintage's average rating.
 * Its button opens explore results filtered to match. The vintage id and the similar ids come from
 * intent extras, and a zero vintage id closes the screen. The button builds a price range of plus
 * or minus 10% around the median price and excludes the vintage's own wine, then closes. The seen
 * flag is written in onDestroy rather than in onCreate.
 */
package com.soltator.activities;

import app.ui.VintageListAdapter;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.views.databinding.ActivityEngagementWineExplorerBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import soltator.database.DatabaseHelper;
import app.scan.ui.WineTypeHelper;
import analytics.Analytics.AnalyticsEvent;
import nn.SortItem;

import soltator.web.app.R;

import app.ui2.ExploreIntentBuilder;
import app.ui2.SearchSource;

public class EngagementExplorerActivity extends EngagementBaseActivity {

    public WineStyle wineStyle;

    /**
     * Starts empty, so without the extra the loading loop runs zero times and the list shows
     * nothing.
     */
    public List<Long> similarWineIds = Collections.emptyList();
    public ArrayList<Vintage> similarVintages;
    public Vintage vintage;
    public long vintageId;
    /**
     * Null on creation; filled from the vintage's wine in onCreate.
     */
    public Long styleId;

    public ActivityEngagementWineExplorerBinding binding;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = ActivityEngagementWineExplorerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar(binding.getRoot(), binding.toolbar);

        // Fixed to card SIXTEEN whatever the extras hold; onDestroy also uses it for the seen key.
        this.cardId = SortItem.SIXTEEN.info.id;

        if (getIntent().hasExtra("vintage")) {
            vintageId = getIntent().getLongExtra("vintage", 0);
        }

        if (getIntent().hasExtra("similar_wines")) {
            //noinspection unchecked
            similarWineIds = (ArrayList<Long>) getIntent().getSerializableExtra("similar_wines");
        }

        // 0 is both the getLongExtra fallback and the field default, so a missing or zero id ends
        // the screen before any database access.
        if (vintageId == 0) {
            Log.w("EngagementExplorerActivity", "No valid vintage id!");
            supportFinishAfterTransition();
            return;
        }

        vintage = DatabaseHelper.getVintageDao2().load(vintageId);

        similarVintages = new ArrayList<>();

        // Each id is loaded through the vintage DAO in list order, and the result is added as
        // loaded.
        for (Long wineId : similarWineIds) {
            Vintage vintage = DatabaseHelper.getVintageDao2().load(wineId);
            similarVintages.add(vintage);
        }

        // Logged on every creation, including re-creation.
        eventTracker.track(AnalyticsEvent.ENGAGEMENT_CARD_SCREEN_SHOW, "Card id", cardId);

        binding.similarWines.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.similarWines.setAdapter(new SimilarWinesAdapter(similarVintages));

        Region region = vintage.getLocal_wine().getLocal_region();

        if (styleId == null) {
            styleId = vintage.getLocal_wine().getStyle_id();
        }

        // With no style id or no stored style, wineStyle stays null and the text falls back to
        // wine type and region.
        if (styleId != null && wineStyle == null) {
            wineStyle = DatabaseHelper.getWineStyleDao2().load(styleId);
        }

        if (wineStyle != null) {
            binding.text.setText(getString(R.string.popular_x_wines_with_an_average_rating_above_x_and_similary_priced,
                wineStyle.getName(), vintage.getLocal_statistics().getRatings_average()));
        } else {
            // A missing region gives an empty region name in the sentence.
            String regionName = region != null ? region.getName() : "";
            binding.text.setText(getString(R.string.popular_x_wines_from_x_with_an_average_rating_above_x_and_similary_priced,
                WineTypeHelper.getWineTypeName(vintage.getLocal_wine().getType_id(), EngagementExplorerActivity.this), regionName,
                vintage.getLocal_statistics().getRatings_average()));
        }

        binding.button.setOnClickListener(v -> {
            eventTracker.track(AnalyticsEvent.ENGAGEMENT_CARD_BUTTON_ACTION, "Card id", cardId,
                "Action Button ID", 1);

            Wine wine = vintage.getLocal_wine();
            Float priceMin = null;
            Float priceMax = null;
            PriceAvailability priceAvailability = vintage.getPriceAvailability();

            // Example: a median of 19.99 gives a delta of 1.999, so the range is 17.991 to 21.989;
            // scaling by 100, rounding and dividing turns that into 17.99 to 21.99. With no median
            // both bounds stay null.
            if (priceAvailability != null && priceAvailability.getMedian() != null) {
                double amount = priceAvailability.getMedian().getAmount();
                double delta = 0.1 * amount;
                // round two decimal places
                priceMin = Math.round((float) (amount - delta) * 100.0F) / 100.0F;
                priceMax = Math.round((float) (amount + delta) * 100.0F) / 100.0F;
            }

            // Each filter list stays null when its source value is null, so the builder receives
            // null instead of an empty list.
            ArrayList<Long> styleIds = null;
            if (wine.getStyle_id() != null) {
                styleIds = new ArrayList<>(1);
                styleIds.add(wine.getStyle_id());
            }

            ArrayList<Long> regionIds = null;
            if (region != null) {
                regionIds = new ArrayList<>(1);
                regionIds.add(wine.getLocal_region().getId());
            }

            ArrayList<WineType> types = null;
            if (wine.getType_id() != null) {
                types = new ArrayList<WineType>();
                types.add(wine.getType_id());
            }

            // Results match the style, type and region, rate at least this vintage's average, fall
            // in the price range and exclude this vintage's own wine.
            ExploreIntentBuilder builder = new ExploreIntentBuilder(this);
            builder.styleIds = styleIds;
            builder.wineTypes = types;
            builder.regionIds = regionIds;
            builder.minRating = vintage.getLocal_statistics().getRatings_average();
            builder.priceMin = priceMin;
            builder.priceMax = priceMax;
            builder.excludedWineId = vintage.getWine_id();
            builder.openResults();

            // Close current activity when browsing to browse results
            supportFinishAfterTransition();
        });
    }

    @Override public final void onDestroy() {
        // Runs on every destroy, so the card is also marked seen when the screen closed early for
        // a zero vintage id; cardId is already set by then.
        preferences.edit().putBoolean("EngagementCard-" + cardId + CoreApplication.getCurrentUserId(), true).apply();

        super.onDestroy();
    }

    /**
     * Lists the similar vintages. Each selection change is logged as button 0, which keeps it
     * apart from the explore button's 1.
     */
    public final class SimilarWinesAdapter extends VintageListAdapter {
        public SimilarWinesAdapter(List<Vintage> items) {
            super(EngagementExplorerActivity.this, items, SearchSource.SIMILAR_WINES_ENGAGEMENT_CARD, null);
        }

        @Override public final void onSelectionChanged(int selection) {
            eventTracker.track(AnalyticsEvent.ENGAGEMENT_CARD_BUTTON_ACTION, "Card id", cardId,
                "Action Button ID", 0);
        }
    }

}
