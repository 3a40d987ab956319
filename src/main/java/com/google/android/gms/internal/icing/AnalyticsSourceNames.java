package com.google.android.gms.internal.icing;

/**
 * The names analytics report for the screen codes that screens and click listeners pass: the
 * "Source" of a cart icon or buy click, and the "parent" list of a vintage price click. Codes
 * start at 1; 0 stands for none, which the callers report themselves.
 */
public final class AnalyticsSourceNames {

    private AnalyticsSourceNames() {
    }

    /**
     * The cart source: 4 the buying options of a vintage, 9 the explore results, 10 the promos
     * landing page, 30 the wine adventure library.
     */
    public static String cartSource(int source) {
        switch (source) {
            case 4:
                return "Buying options";
            case 9:
                return "Explore results";
            case 10:
                return "Promos landing";
            case 30:
                return "Wine adventure library";
            default:
                return "Unknown";
        }
    }

    /** The list a price click came from: 8 a toplist. */
    public static String priceClickParent(int parent) {
        switch (parent) {
            case 8:
                return "Toplist";
            default:
                return "Unknown";
        }
    }
}
