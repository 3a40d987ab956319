package app.ui2;

import java.util.EnumSet;

import on.BandType;

/**
 * The smart-order tweak and the band types it ranks.
 */
public final class SmartOrderRules {
    /**
     * Bands the home feed never ranks: the loading row, the shop title, the last card, the offers
     * subscription (placed after the handpicked offers) and the campaign bands that enter through
     * campaign placement.
     */
    private static final EnumSet<BandType> UNRANKED = EnumSet.of(BandType.LOADING, BandType.SHOP_TITLE,
            BandType.TOP_BAND, BandType.TAKE_OVER_EXPLORE, BandType.EXPLORE, BandType.BAZOOKA, BandType.VINTAGE_LIST,
            BandType.MERCHANDIZING_MIXED_CASE, BandType.WINE_CLUB_BANNER, BandType.REFERRAL_BANNER,
            BandType.ADD_MORE_FROM_MERCHANT, BandType.OFFERS_SUBSCRIBE, BandType.LAST_CARD);

    private SmartOrderRules() {
    }

    /**
     * The int code of the smart_order_on_shop tweak: 1 "off", 2 "even_distribution", 3
     * "incremental_distribution". Any other value throws.
     */
    public static int settingOf(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        switch (name) {
            case "off":
                return 1;
            case "even_distribution":
                return 2;
            case "incremental_distribution":
                return 3;
            default:
                throw new IllegalArgumentException("No smart order setting " + name);
        }
    }

    /** Whether the band type gets a row in the SMART_ORDER table and is ranked by it. */
    public static boolean isRanked(BandType type) {
        return !UNRANKED.contains(type);
    }
}
