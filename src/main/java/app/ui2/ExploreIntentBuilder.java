/*
 * Collects optional wine-explorer filters in public fields and turns them into extras on an Intent
 * that opens the explore results activity by class name. Callers set whichever fields they need
 * and then call openResults. Unset or empty values are left out of the intent, so the receiving
 * screen sees only the filters that were chosen.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;

import java.util.ArrayList;
import java.util.Currency;

import on.FilterCategory2;
import on.SuggestionType;

public final class ExploreIntentBuilder {
    public final Context context;

    public Float minRating;

    public Float priceMax;

    public Long excludedWineId;

    public Long merchantId;

    public SuggestionType mainFilter;

    public Boolean wsa;

    public Long facetMerchantIds;

    public Boolean offer;

    public Integer wsaYear;

    public Boolean natural;

    public Float priceMin;

    /**
     * Sent under the extra name ARG_OPEN_FILTER_TYPE.
     */
    public FilterCategory2 openFilterType;

    public ArrayList<Long> styleIds;
    public ArrayList<WineType> wineTypes;
    public ArrayList<String> countries;
    public ArrayList<Long> grapeIds;
    public ArrayList<Long> foodIds;
    public ArrayList<Long> regionIds;
    public ArrayList<Long> bottleSizeIds;

    public ArrayList<Integer> wineYears;
    /**
     * Sent under the extra name we_search.
     */
    public WineExplorerSearch wineExplorerSearch;
    /**
     * Sent under the extra name recent_history_currency.
     */
    public Currency currency;
    /**
     * When set, this replaces every intent flag rather than adding to them.
     */
    public Integer flags;

    public ExploreIntentBuilder(Context context) {
        this.context = context;
    }

    public final void openResults() {
        Intent intent = new Intent();
        Context context = this.context;
        intent.setClassName(context.getPackageName(),
                "com.soltator.activities.ExploreResultsActivity");
        // Brings an existing results screen forward instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        ArrayList<Long> styles = styleIds;
        // Lists are added only when non-null and non-empty, so an empty list and a null list
        // produce the same intent.
        if (styles != null && !styles.isEmpty()) {
            intent.putExtra("styles", styleIds);
        }
        ArrayList<WineType> types = wineTypes;
        if (types != null && !types.isEmpty()) {
            intent.putExtra("types", wineTypes);
        }
        ArrayList<String> countriesList = countries;
        if (countriesList != null && !countriesList.isEmpty()) {
            intent.putExtra("countries", countries);
        }
        ArrayList<Long> grapes = grapeIds;
        if (grapes != null && !grapes.isEmpty()) {
            intent.putExtra("grapes", grapeIds);
        }
        ArrayList<Long> foods = foodIds;
        if (foods != null && !foods.isEmpty()) {
            intent.putExtra("foods", foodIds);
        }
        ArrayList<Long> regions = regionIds;
        if (regions != null && !regions.isEmpty()) {
            intent.putExtra("regions", regionIds);
        }
        ArrayList<Long> bottles = bottleSizeIds;
        if (bottles != null && !bottles.isEmpty()) {
            intent.putExtra("bottle_size_ids", bottleSizeIds);
        }

        Float rating = minRating;
        if (rating != null) {
            intent.putExtra("min_rating", rating);
        }
        ArrayList<Integer> years = wineYears;
        if (years != null && !years.isEmpty()) {
            intent.putExtra("wine_years", wineYears);
        }
        // The Boolean filters wsa, offer and natural are added only when TRUE. FALSE and null both
        // leave the extra out.
        Boolean wsaVal = Boolean.TRUE;
        if (wsaVal.equals(wsa)) {
            intent.putExtra("wsa", wsa);
        }
        if (wsaVal.equals(offer)) {
            intent.putExtra("offer", offer);
        }
        // Numeric and object extras are added whenever non-null, including a zero value.
        Integer wsaYearVal = wsaYear;
        if (wsaYearVal != null) {
            intent.putExtra("wsa_year", wsaYearVal);
        }
        if (wsaVal.equals(natural)) {
            intent.putExtra("natural", natural);
        }
        Float min = priceMin;
        if (min != null) {
            intent.putExtra("price_min", min);
        }
        Float max = priceMax;
        if (max != null) {
            intent.putExtra("price_max", max);
        }
        Long excluded = excludedWineId;
        if (excluded != null) {
            intent.putExtra("excluded_wine_id", excluded);
        }
        Long merchant = merchantId;
        if (merchant != null) {
            intent.putExtra("merchant_id", merchant);
        }
        Long facetMerchant = facetMerchantIds;
        if (facetMerchant != null) {
            intent.putExtra("facet_merchant_ids", facetMerchant);
        }
        SuggestionType filter = mainFilter;
        if (filter != null) {
            intent.putExtra("main_filter", filter);
        }
        FilterCategory2 filterType = openFilterType;
        if (filterType != null) {
            intent.putExtra("ARG_OPEN_FILTER_TYPE", filterType);
        }
        WineExplorerSearch search = wineExplorerSearch;
        if (search != null) {
            intent.putExtra("we_search", search);
        }
        Currency curr = currency;
        if (curr != null) {
            intent.putExtra("recent_history_currency", curr);
        }
        Integer f = flags;
        if (f != null) {
            // setFlags overwrites FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing results screen is
            // reordered only if the caller's flags include it again.
            intent.setFlags(f);
        }

        context.startActivity(intent);
    }
}
