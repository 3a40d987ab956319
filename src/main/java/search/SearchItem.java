/*
 * Adapts one stored Vintage into the ProfileSearchHelper row that the search lists read. The first
 * constructor turns a SearchLoader result into a row, and the second wraps a vintage together with
 * its price. Every getter then reads the chosen vintage, most of them through VintageUtils. load
 * hands the pick to the VintageSearch when the row came from the server search; otherwise it
 * reports success at once.
 */
package search;

import android.net.Uri;

import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

import java.util.Collections;
import java.util.List;

import app.search.VintageSearch;
import model.VintageUtils;

/**
 * One row of the wine search: a wine the search found, shown with its vintage that the query
 * names (its year typed in the query), else its first one. Picking the row has the search screen
 * load that vintage (see load).
 */
public final class SearchItem extends ProfileSearchHelper {
    public final Vintage vintage;
    public final boolean vintageResult;
    public final List<String> highlightTerms;
    public final VintageSearch vintageSearch;
    /**
     * Only the second constructor sets it, so rows built from a search result start with null.
     */
    public PriceAvailabilityResponse.Price price;

    /**
     * Needs a non-empty vintages list, or get(0) throws. For the query "rioja 2015" with vintages
     * 2016 then 2015, the 2015 vintage is picked and vintageResult is true. For "rioja" the 2016
     * vintage is picked and vintageResult is false.
     */
    public SearchItem(SearchLoader.ResultItem item, String query, VintageSearch vintageSearch) {
        Vintage named = SearchLoader.findYearVintage(query, item.result.vintages);
        this.vintage = named != null ? named : item.result.vintages.get(0);
        this.vintageResult = named != null;
        // Shares the WineResult's list rather than copying it.
        this.highlightTerms = item.result.matchedWords;
        this.vintageSearch = vintageSearch;
    }

    /** A vintage row with the price found for it (null when none). */
    public SearchItem(Vintage vintage, PriceAvailabilityResponse.Price price) {
        this.vintage = vintage;
        this.vintageResult = true;
        // Empty rather than null, since this row has no matched words.
        this.highlightTerms = Collections.emptyList();
        this.vintageSearch = null;
        this.price = price;
    }

    @Override
    public void load(ProfileSearchCallback callback) {
        // Rows from the second constructor have no VintageSearch, so the vintage is taken as
        // already stored and success is reported at once.
        if (vintageSearch == null) {
            super.load(callback);
            return;
        }
        vintageSearch.loadVintage(callback, vintage.getId(), vintageResult);
    }

    @Override
    public long getId() {
        return vintage.getId();
    }

    @Override
    public Wine getWine() {
        return vintage.getLocal_wine();
    }

    @Override
    public Uri getImageUri() {
        return VintageUtils.getImageUri(vintage);
    }

    @Override
    public String getRegionName() {
        return VintageUtils.getRegionName(vintage);
    }

    @Override
    public String getCountryCode() {
        return VintageUtils.getCountryCode(vintage);
    }

    @Override
    public String getWineryName() {
        return VintageUtils.getWineryName(vintage);
    }

    @Override
    public List<String> getHighlightTerms() {
        return highlightTerms;
    }

    @Override
    public Float getAverageRating() {
        Statistics statistics = VintageUtils.getStatistics(vintage);
        // A zero or negative average counts as no rating: 0f gives null, and 4.2f gives 4.2.
        return statistics == null || statistics.ratingsAverage == null || statistics.ratingsAverage <= 0f ? null : statistics.ratingsAverage;
    }

    @Override
    public int getRatingsCount() {
        Statistics statistics = VintageUtils.getStatistics(vintage);
        return statistics == null || statistics.ratingsCount == null ? 0 : statistics.ratingsCount;
    }

    @Override
    public PriceAvailabilityResponse.Price getPrice() {
        return price;
    }

    @Override
    public PriceAvailability getPriceAvailability() {
        return vintage.getPriceAvailability();
    }

    @Override
    public String getVintageYear() {
        return vintage.getYear();
    }

    @Override
    public boolean isVintageResult() {
        return vintageResult;
    }
}
