package popular;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.restmanager.vivinomodels.PriceRange;

import java.util.ArrayList;
import java.util.List;

import pricing.PriceRangeProvider;
import soltator.web.app.R;

/**
 * The popular explore searches the explore screen offers: a picture, a name and the search each
 * opens (one wine type with a good average rating). The searches take the user's price range,
 * set by prepare and again by refreshItems once the price range changed.
 */
public enum PopularSearchItem {
    TOP_RATED_REDS(R.drawable.popular_search_red, R.string.popular_search_top_rated_reds, WineType.RED, 4.0f),
    TOP_RATED_WHITES(R.drawable.popular_search_white, R.string.popular_search_top_rated_whites, WineType.WHITE, 4.0f),
    SPARKLING(R.drawable.popular_search_sparkling, R.string.popular_search_sparkling, WineType.SPARKLING, 3.8f),
    ROSE(R.drawable.popular_search_rose, R.string.popular_search_rose, WineType.ROSE, 3.8f),
    DESSERT(R.drawable.popular_search_dessert, R.string.popular_search_dessert, WineType.DESSERT, 3.8f),
    FORTIFIED(R.drawable.popular_search_fortified, R.string.popular_search_fortified, WineType.FORTIFIED, 3.8f);

    public final int imageRes;
    public final int nameRes;
    public final WineType wineType;
    public final float minimumRating;
    /** The search the item opens; without a price range until prepare ran. */
    public WineExplorerSearch search;

    PopularSearchItem(int imageRes, int nameRes, WineType wineType, float minimumRating) {
        this.imageRes = imageRes;
        this.nameRes = nameRes;
        this.wineType = wineType;
        this.minimumRating = minimumRating;
        this.search = buildSearch(null);
    }

    /** Gives each item its search with the user's current price range. */
    public static void prepare(List<PopularSearchItem> items) {
        PriceRange priceRange = PriceRangeProvider.getPriceRange(false);
        for (PopularSearchItem item : items) {
            item.search = item.buildSearch(priceRange);
        }
    }

    /** The price range changed: the items' searches are built again with it. */
    public static void refreshItems(List<PopularSearchItem> items) {
        prepare(items);
    }

    /** The item's wine type and minimum rating, within the price range when one is known. */
    private WineExplorerSearch buildSearch(PriceRange priceRange) {
        WineExplorerSearch built = PriceRangeProvider.newSearch();
        ArrayList<WineType> wineTypes = new ArrayList<>(1);
        wineTypes.add(wineType);
        built.setWine_types(wineTypes);
        built.setAverage_rating(minimumRating);
        if (priceRange != null && priceRange.price_range != null) {
            built.setPrice_range_minimum((float) priceRange.price_range.minimum);
            built.setPrice_range_maximum((float) priceRange.price_range.maximum);
            if (priceRange.currency != null) {
                built.setCurrency(priceRange.currency.getCurrencyCode());
            }
        }
        return built;
    }
}
