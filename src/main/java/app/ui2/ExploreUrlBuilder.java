package app.ui2;

import java.util.Collections;
import java.util.Arrays;
import java.util.List;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.views.ViewUtils;
import com.soltator.CoreApplication;

import java.util.ArrayList;

import com.soltator.restmanager.vivinomodels.PriceRange;

import network2.ApiClient;
import on.FilterCategory2;
import soltator.web.app.R;
import pricing.PriceRangeProvider;

/**
 * Builds explore URLs from explore queries and holds the events the explore screens post when the
 * filters change.
 */
public final class ExploreUrlBuilder {

    /** The explore endpoint an explore query is appended to, as deep links open it. */
    private static final String EXPLORE_URL = "https://api.wine.example/v/9.0.0/vintages/_explore?";

    /** Wine styles suggested before anything is typed, most popular first. */
    private static final List<Long> DEFAULT_STYLE_IDS = Collections.unmodifiableList(Arrays.asList(289L, 32L, 157L, 248L, 208L, 292L));

    private ExploreUrlBuilder() {
    }

    /** The ids of the wine styles a search suggests before the user types; at least three. */
    public static List<Long> getDefaultStyleIds() {
        return DEFAULT_STYLE_IDS;
    }

    /** The bottle sizes a search offers before the user picks one: every size stored, by id. */
    public static ArrayList<Long> getDefaultBottleSizeIds() {
        ArrayList<Long> ids = new ArrayList<>();
        for (com.soltator.databasemanager.vivinomodels.Volume volume : soltator.database.DatabaseHelper.getVolumeDao().queryBuilder()
                .orderAsc(com.soltator.databasemanager.vivinomodels.VolumeDao.Properties.Id).list()) {
            ids.add(volume.getId());
        }
        return ids;
    }

    /** The explore URL for a query string ("a=1&b=2"); a null query gives the bare endpoint. */
    public static String build(String exploreQuery) {
        StringBuilder url = new StringBuilder(EXPLORE_URL);
        if (exploreQuery != null) {
            url.append(exploreQuery);
        }
        String state = ApiClient.getState();
        if (state != null) {
            url.append("&state=").append(state);
        }
        return url.toString();
    }

    public static String buildUrl(String exploreQuery) {
        return build(exploreQuery);
    }

    /** {min, max} of the user's last picked price range (else the server's); nulls when none is stored. */
    public static Float[] getPriceRange() {
        return toBounds(PriceRangeProvider.getPriceRange(false));
    }

    /** {min, max} of the server's default price range; nulls when none is stored. */
    public static Float[] createDefaultFormat() {
        return toBounds(PriceRangeProvider.getDefaultPriceRange(true));
    }

    private static Float[] toBounds(PriceRange priceRange) {
        if (priceRange == null || priceRange.price_range == null) {
            return new Float[]{null, null};
        }
        return new Float[]{(float) priceRange.price_range.minimum, (float) priceRange.price_range.maximum};
    }

    /**
     * One page of explore results for the request's filters and the given id lists, run on the
     * calling thread. A null sort orders by the classic default, highest rated first.
     */
    public static retrofit2.Response<com.soltator.restmanager.vivinomodels.ExploreResult> explore(
            com.soltator.retrofit.SoltatorGoRestInterface api, int offset, int perPage, app.learn.SearchParams request,
            java.util.List<Long> styleIds, java.util.List<Long> regionIds, java.util.List<Integer> typeIds,
            java.util.List<String> countryCodes, java.util.List<Long> grapeIds, java.util.List<Long> foodIds,
            java.util.List<Integer> wineYears, Boolean wsa, Integer wsaYear, Boolean natural,
            java.util.List<? extends Number> bottleSizeIds, com.soltator.models.ExploreResultsSortData sort) throws java.io.IOException {
        return request(api, offset, perPage, request, styleIds, regionIds, typeIds, countryCodes, grapeIds, foodIds,
                wineYears, wsa, wsaYear, natural, bottleSizeIds,
                sort != null ? sort : com.soltator.models.ExploreResultsSortData.HIGHEST_RATED);
    }

    /**
     * The same page under the newer default sorting (best picks first) that goes with counting the
     * results' price types.
     */
    public static retrofit2.Response<com.soltator.restmanager.vivinomodels.ExploreResult> exploreWithPriceCounts(
            com.soltator.retrofit.SoltatorGoRestInterface api, int offset, int perPage, app.learn.SearchParams request,
            java.util.List<Long> styleIds, java.util.List<Long> regionIds, java.util.List<Integer> typeIds,
            java.util.List<String> countryCodes, java.util.List<Long> grapeIds, java.util.List<Long> foodIds,
            java.util.List<Integer> wineYears, Boolean wsa, Integer wsaYear, Boolean natural,
            java.util.List<? extends Number> bottleSizeIds, com.soltator.models.ExploreResultsSortData sort) throws java.io.IOException {
        return request(api, offset, perPage, request, styleIds, regionIds, typeIds, countryCodes, grapeIds, foodIds,
                wineYears, wsa, wsaYear, natural, bottleSizeIds,
                sort != null ? sort : com.soltator.models.ExploreResultsSortData.BEST_PICKS);
    }

    /** A merchant's page asks for that merchant's wines: the request's countryIds carry its id (see ExploreResultsLoader). */
    private static retrofit2.Response<com.soltator.restmanager.vivinomodels.ExploreResult> request(
            com.soltator.retrofit.SoltatorGoRestInterface api, int offset, int perPage, app.learn.SearchParams request,
            java.util.List<Long> styleIds, java.util.List<Long> regionIds, java.util.List<Integer> typeIds,
            java.util.List<String> countryCodes, java.util.List<Long> grapeIds, java.util.List<Long> foodIds,
            java.util.List<Integer> wineYears, Boolean wsa, Integer wsaYear, Boolean natural,
            java.util.List<? extends Number> bottleSizeIds, com.soltator.models.ExploreResultsSortData sort) throws java.io.IOException {
        app.learn.SearchParams params = request != null ? request : new app.learn.SearchParams();
        java.util.List<Integer> bottleSizes = null;
        if (bottleSizeIds != null) {
            bottleSizes = new java.util.ArrayList<>();
            for (Number id : bottleSizeIds) {
                bottleSizes.add(id.intValue());
            }
        }
        return api.explore(offset, perPage, styleIds, typeIds, countryCodes, grapeIds, foodIds, regionIds,
                null, wineYears, params.minRating, null, sort.orderBy, params.minPrice, params.maxPrice,
                params.currency, ApiClient.getState(), sort.order, wsa != null ? wsa.toString() : null, wsaYear,
                natural, bottleSizes, null, null, params.countryIds != null && !params.countryIds.isEmpty() ? params.countryIds.get(0) : null,
                null, null, ApiClient.getCountryCode(),
                params.availabilityType, null, null, null, null, params.keyword, null, null, null, null, null, null,
                params.inStock ? Boolean.TRUE : null, null, ApiClient.getLanguage()).execute();
    }

    /** True when any of the five taste sliders is set. */
    public static boolean hasTasteFilter(WineExplorerSearch search) {
        return search != null && (search.getAcidity() != null || search.getIntensity() != null
                || search.getTannin() != null || search.getSweetness() != null || search.getFizziness() != null);
    }

    /** Filters beyond the lists: taste sliders or a minimum rating. */
    public static boolean hasExtraFilters(WineExplorerSearch search) {
        return search != null && (hasTasteFilter(search) || search.getAverage_rating() != null);
    }

    /** Posted when the search changed; carries the search and its filters as intent extras take them. */
    public static final class SearchChangedEvent {
        public final WineExplorerSearch wineExplorerSearch;
        public final ArrayList<WineType> types;
        public final ArrayList<Long> styles;
        public final ArrayList<Long> regions;
        public final ArrayList<Long> bottleSizeIds;
        public final ArrayList<String> countries;
        public final ArrayList<Long> grapes;
        public final ArrayList<Long> foods;
        public final ArrayList<Integer> wineYears;
        public final Boolean wsa;
        public final Integer wsaYear;
        public final Boolean natural;

        public SearchChangedEvent(WineExplorerSearch search) {
            this.wineExplorerSearch = search;
            this.types = search.getWine_types();
            this.styles = search.getWine_style_ids();
            this.regions = search.getRegion_ids();
            this.bottleSizeIds = search.getBottle_size_ids();
            this.countries = search.getCountry_codes();
            this.grapes = search.getGrape_ids();
            this.foods = search.getFood_pairing_ids();
            this.wineYears = search.getWine_years();
            this.wsa = search.getWsa();
            this.wsaYear = search.getWsa_year();
            this.natural = search.getNatural();
        }
    }

    /**
     * The picture of a wine type (by its number): the type's bundled drawable, addressed as an
     * android.resource image.
     */
    public static WineImage wineTypeImage(int typeNumber) {
        int drawable = ViewUtils.getWineTypeDrawable20(WineType.get(typeNumber));
        return new WineImage("android.resource://" + CoreApplication.appContext.getPackageName() + "/" + drawable);
    }

    /** The tab label of a filter category. */
    public static int getLabelRes(FilterCategory2 category) {
        switch (category) {
            case TYPE: return R.string.filter_tab_type;
            case COUNTRY: return R.string.filter_tab_country;
            case GRAPE: return R.string.filter_tab_grape;
            case STYLE: return R.string.filter_tab_style;
            case SPECIAL: return R.string.filter_tab_special;
            case REGION: return R.string.filter_tab_region;
            case BOTTLE_SIZE: return R.string.filter_tab_bottle_size;
            case MERCHANT: return R.string.filter_tab_merchant;
            case TASTE: return R.string.filter_tab_taste;
            case VINTAGE: return R.string.filter_tab_vintage;
            default: return R.string.filter_tab_pairing;
        }
    }

    /** The tab icon of a filter category. */
    public static int getIconRes(FilterCategory2 category) {
        switch (category) {
            case TYPE: return R.drawable.filter_type;
            case COUNTRY: return R.drawable.filter_country;
            case GRAPE: return R.drawable.filter_grape;
            case STYLE: return R.drawable.filter_style;
            case SPECIAL: return R.drawable.filter_special;
            case REGION: return R.drawable.filter_region;
            case BOTTLE_SIZE: return R.drawable.filter_bottle_size;
            case MERCHANT: return R.drawable.filter_merchant;
            case TASTE: return R.drawable.filter_taste;
            case VINTAGE: return R.drawable.filter_vintage;
            default: return R.drawable.filter_pairing;
        }
    }

    /** Posted to reset the filter tab badges. */
    public static final class ClearBadgesEvent {
    }
}
