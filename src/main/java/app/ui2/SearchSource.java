/*
 * Gives each screen a fixed analytics name, spelled in lower case with underscores, and turns that
 * one name into both the reported value and a display title. sourceName stands in UNKNOWN for
 * null, so callers always get a name. getTitle goes through sourceName, so a title always follows
 * the analytics name and changes whenever that name does.
 */
package app.ui2;

import java.util.Locale;

/**
 * The screen or list that a wine was opened from. It travels with the intents ("from_screen",
 * "FROM_SCREEN") and is reported to analytics by its {@link #name}.
 */
public enum SearchSource {
    /**
     * Constants name their source in snake case; getTitle splits the words at each underscore.
     */
    ADVENTURE_CHAPTER("adventure_chapter"),
    ALL_USER_WINE_STYLE_VINTAGES("all_user_wine_style_vintages"),
    BEST_OF_WINERY("best_of_winery"),
    CART_OVERVIEW("cart_overview"),
    CART_UPSELLING("cart_upselling"),
    DEEP_LINK("deep_link"),
    EXPLORE_RESULTS_ACTIVITY("explore_results_activity"),
    GLOBAL_SEARCH("global_search"),
    MARKET("market"),
    MARKET_BAZOOKA("market_bazooka"),
    MARKET_BESTSELLERS("market_bestsellers"),
    MARKET_CELLAR_BAND("market_cellar_band"),
    MARKET_DEALS("market_deals"),
    MARKET_EXPLORE_SOMETHING_NEW("market_explore_something_new"),
    MARKET_FOUND_BY_SOLTATOR_PRICE_AGENT("market_found_by_soltator_price_agent"),
    MARKET_FRIENDS_FAVOURITES("market_friends_favourites"),
    MARKET_FROM_YOUR_WISHLIST("market_from_your_wishlist"),
    MARKET_RECOMMENDED_FOR_YOU_ML("market_recommended_for_you_ml"),
    MARKET_SIMILAR_WINES_TO_LAST_SCANNED("market_similar_wines_to_last_scanned"),
    MARKET_TAKEOVER_EXPLORE("market_takeover_explore"),
    MARKET_TASTE_PREFERENCE("market_taste_preference"),
    MARKET_TODAY_SUPER_CARD("market_today_super_card"),
    MARKET_TOP_BAND("market_top_band"),
    MARKET_WORTH_TASTING_AGAIN("market_worth_tasting_again"),
    MERCH_WINE_BAND("merch_wine_band"),
    MYLOG("mylog"),
    MYPROFILE_LATEST("myprofile_latest"),
    MYPROFILE_TOPRATED("myprofile_toprated"),
    MYPROFILE_WISHLIST("myprofile_wishlist"),
    MY_WINES("my_wines"),
    NEWSFEED("newsfeed"),
    NOTIFICATION_CENTER("notification_center"),
    ORDER_HISTORY("order_history"),
    PICK_THE_YEAR("pick_the_year"),
    PROFILE("profile"),
    PROFILE_LATEST("profile_latest"),
    PROFILE_RECENT_SCANS("profile_recent_scans"),
    PROFILE_TOPRATED("profile_toprated"),
    PROFILE_WISHLIST("profile_wishlist"),
    PUSH_NOTIFICATION("push_notification"),
    RATING_REMINDER("rating_reminder"),
    SCAN("scan"),
    SCAN_CM("scan_cm"),
    SCAN_RETAKE("scan_retake"),
    SCAN_WLS("scan_wls"),
    SEARCH_MERCHANTS("search_merchants"),
    SETTINGS("settings"),
    SHOW_ALL_BUYING_OPTIONS("show_all_buying_options"),
    SIMILAR_WINES_ENGAGEMENT_CARD("similar_wines_engagement_card"),
    SIMILAR_WINES_WINE_PAGE("similar_wines_wine_page"),
    SINGLE_CART("single_cart"),
    TOPLIST_COMPUTATIONAL("toplist_computational"),
    TOPLIST_EDITORAIL("toplist_editorail"),
    EDITORIAL_ARTICLE("editorial_article"),
    NON_MATCHED_LIGHT("non_matched_light"),
    NON_MATCHED_SEARCH("non_matched_search"),
    UNKNOWN("unknown"),
    UNUSABLE_WINE_TOP_VIEW_HOLDER("unusable_wine_top_view_holder"),
    USER_NOTIFICATION("user_notification"),
    WINERY("winery"),
    WINE_CLUB("wine_club"),
    WINE_EXPLORER("wine_explorer"),
    WINE_PAGE_RECOMMENDED_VINTAGES("wine_page_recommended_vintages");

    /** The name analytics know this source by. */
    public final String name;

    /**
     * Each constant hands its analytics name in here. getTitle needs it to be non-empty.
     */
    SearchSource(String name) {
        this.name = name;
    }

    /** The analytics name of {@code source}; an unknown source counts as {@link #UNKNOWN}. */
    public static String sourceName(SearchSource source) {
        // A null source resolves to UNKNOWN, so this returns "unknown" rather than throwing.
        return (source == null ? UNKNOWN : source).name;
    }

    /** A list title for {@code source}: its words, capitalised ("Market bestsellers"). */
    public static String getTitle(SearchSource source) {
        // Worked example: MARKET_BESTSELLERS has the name "market_bestsellers", which becomes
        // "market bestsellers" here. A null source becomes "unknown".
        String words = sourceName(source).replace('_', ' ');
        // Only the first character is upper-cased; the rest keeps the name's lower case, so
        // "market bestsellers" gives "Market bestsellers". Locale.US keeps the result the same
        // whatever the device's language, for example for an initial "i". substring(0, 1) throws
        // on an empty name.
        return words.substring(0, 1).toUpperCase(Locale.US) + words.substring(1);
    }
}
