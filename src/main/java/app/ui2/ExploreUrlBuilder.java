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
