package pricing;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.restmanager.vivinomodels.PriceRange;

import java.util.ArrayList;
import java.util.Arrays;

import json.GsonProvider;
import on.FilterCategory2;
import on.SuggestionType;
import soltator.web.app.R;

/**
 * The price range that explore screens start from, the stored explore searches, and the filter
 * tabs those screens show.
 *
 * The server's range (with its default bounds) is stored by LoadPriceRangeWorker under
 * PREF_KEY_PRICE_RANGE, the one before a currency change under PREF_KEY_PREVIOUS_PRICE_RANGE; the
 * bounds a user picked last are stored under PREF_KEY_USER_PRICE_RANGE.
 */
public final class PriceRangeProvider {
    static final String KEY_PRICE_RANGE = "PREF_KEY_PRICE_RANGE";
    static final String KEY_PREVIOUS_PRICE_RANGE = "PREF_KEY_PREVIOUS_PRICE_RANGE";
    static final String KEY_USER_PRICE_RANGE = "PREF_KEY_USER_PRICE_RANGE";
    static final String KEY_SEARCH = "PREF_KEY_WINE_EXPLORER_SEARCH_MODEL";
    static final String KEY_STORE_FRONT_SEARCH = "PREF_KEY_STORE_FRONT_WINE_EXPLORER_SEARCH_MODEL";

    /** The tabs in the order screens show them. */
    private static final FilterCategory2[] TAB_ORDER = {
            FilterCategory2.TYPE, FilterCategory2.STYLE, FilterCategory2.TASTE, FilterCategory2.COUNTRY, FilterCategory2.REGION,
            FilterCategory2.GRAPE, FilterCategory2.PAIRING, FilterCategory2.VINTAGE, FilterCategory2.BOTTLE_SIZE,
            FilterCategory2.SPECIAL, FilterCategory2.MERCHANT};

    private static String cachedServerJson;
    private static PriceRange cachedServerRange;

    private PriceRangeProvider() {
    }

    private static SharedPreferences preferences() {
        return CoreApplication.instance.getPreferences();
    }

    /**
     * The range to start from: the user's last picked range unless serverOnly, else the server's
     * range (or the one stored before it); null when none is stored.
     */
    public static synchronized PriceRange getPriceRange(boolean serverOnly) {
        if (!serverOnly) {
            PriceRange userRange = read(KEY_USER_PRICE_RANGE);
            if (userRange != null) {
                return userRange;
            }
        }
        return getDefaultPriceRange(true);
    }

    public static PriceRange loadPriceRange(boolean serverOnly) {
        return getPriceRange(serverOnly);
    }

    /**
     * The range that prices are formatted against (see LabelScanManager.formatPrice): its top
     * shows as "and above".
     */
    public static PriceRange formatOption(boolean serverOnly) {
        return getPriceRange(serverOnly);
    }

    public static PriceRange formatOptions(boolean serverOnly) {
        return formatOption(serverOnly);
    }

    /** The server's range, falling back to the range stored before it when allowed. */
    public static synchronized PriceRange getDefaultPriceRange(boolean allowPrevious) {
        String json = preferences().getString(KEY_PRICE_RANGE, null);
        if (json == null || !json.equals(cachedServerJson)) {
            // parsed again only when the worker stored a new range
            cachedServerJson = json;
            cachedServerRange = read(KEY_PRICE_RANGE);
        }
        if (cachedServerRange != null || !allowPrevious) {
            return cachedServerRange;
        }
        return read(KEY_PREVIOUS_PRICE_RANGE);
    }

    /** Forgets the range parsed before, so the next call parses the stored one again. */
    public static synchronized void refreshPriceRanges() {
        cachedServerJson = null;
        cachedServerRange = null;
    }

    private static PriceRange read(String key) {
        String json = preferences().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GsonProvider.gson.fromJson(json, PriceRange.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A new, empty explore search. */
    public static WineExplorerSearch newSearch() {
        return new WineExplorerSearch();
    }

    public static WineExplorerSearch createSearch() {
        return newSearch();
    }

    /** The explore search stored last, or a new one. */
    public static WineExplorerSearch getSearch() {
        return readSearch(KEY_SEARCH);
    }

    /** The store front's explore search stored last, or a new one. */
    public static WineExplorerSearch getStoreFrontSearch() {
        return readSearch(KEY_STORE_FRONT_SEARCH);
    }

    /** Stores search as the explore search that screens start from. */
    public static void setSearch(WineExplorerSearch search) {
        preferences().edit().putString(KEY_SEARCH, GsonProvider.gson.toJson(search)).apply();
    }

    public static void applyTo(WineExplorerSearch search) {
        setSearch(search);
    }

    private static WineExplorerSearch readSearch(String key) {
        String json = preferences().getString(key, null);
        WineExplorerSearch search = null;
        if (json != null) {
            try {
                search = GsonProvider.gson.fromJson(json, WineExplorerSearch.class);
            } catch (RuntimeException ignored) {
                // a search stored by an older version starts over
            }
        }
        return search != null ? search : newSearch();
    }

    /**
     * The filter tabs of an explore screen: every tab but the one its main filter fixes (type,
     * style or food pairing), and without the merchant tab when the screen shows one merchant.
     */
    public static ArrayList<FilterCategory2> getFilterCategories(SuggestionType mainFilter, boolean forMerchant) {
        ArrayList<FilterCategory2> tabs = new ArrayList<>(Arrays.asList(TAB_ORDER));
        if (mainFilter != null) {
            switch (mainFilter) {
                case TYPE:
                    tabs.remove(FilterCategory2.TYPE);
                    break;
                case STYLE:
                    tabs.remove(FilterCategory2.STYLE);
                    break;
                case FOOD:
                    tabs.remove(FilterCategory2.PAIRING);
                    break;
            }
        }
        if (forMerchant) {
            tabs.remove(FilterCategory2.MERCHANT);
        }
        return tabs;
    }

    public static ArrayList<FilterCategory2> getFilterTypes(SuggestionType mainFilter, boolean forMerchant) {
        return getFilterCategories(mainFilter, forMerchant);
    }

    public static ArrayList<FilterCategory2> generateTabForPriceFilter(SuggestionType mainFilter, boolean forMerchant) {
        return getFilterCategories(mainFilter, forMerchant);
    }

    /** Names of the taste filters, as their chips show them. */
    public static String getAcidityLabel(Context context) {
        return context.getString(R.string.soft_acidic);
    }

    public static String getIntensityLabel(Context context) {
        return context.getString(R.string.light_bold);
    }

    public static String getTanninLabel(Context context) {
        return context.getString(R.string.smooth_tannic);
    }

    public static String getSweetnessLabel(Context context) {
        return context.getString(R.string.dry_sweet);
    }

    public static String getFizzinessLabel(Context context) {
        return context.getString(R.string.gentle_fizzy);
    }

    public static String acidityLabel(Context context) {
        return getAcidityLabel(context);
    }

    public static String intensityLabel(Context context) {
        return getIntensityLabel(context);
    }

    public static String tanninLabel(Context context) {
        return getTanninLabel(context);
    }

    public static String sweetnessLabel(Context context) {
        return getSweetnessLabel(context);
    }

    public static String fizzinessLabel(Context context) {
        return getFizzinessLabel(context);
    }
}
