/*
 * Maps each sort option to a menu item id plus the backend field name and direction used to order
 * explore results. Callers can turn a selected menu id or a saved field/direction pair back into a
 * constant, with a default of their choice when nothing matches. Each constant can also supply the
 * string resource for its label.
 */
package com.soltator.models;

import com.soltator.views.R;

public enum ExploreResultsSortData {

    /**
     * Each constant takes the menu id, the field name and the direction, in that order. The two
     * price constants share a field and differ only in direction.
     */
    HIGHEST_RATED(R.id.action_highest_rated, "ratings_average", "desc"),
    MOST_POPULAR(R.id.action_most_popular, "ratings_count", "desc"),
    PRICE_HIGHEST_FIRST(R.id.action_price_highest_first, "price", "desc"),
    PRICE_LOWEST_FIRST(R.id.action_price_lowest_first, "price", "asc"),
    MOST_DISCOUNTED(R.id.action_most_discounted, "discount_percent", "desc"),
    BEST_PICKS(R.id.action_best_picks, "best_picks", "desc");

    public final int sortById;
    public final String orderBy;
    public final String order;

    ExploreResultsSortData(int sortById, String orderBy, String order) {
        this.sortById = sortById;
        this.orderBy = orderBy;
        this.order = order;
    }

    /**
     * The discount flag is checked first, so passing true for both flags yields MOST_DISCOUNTED.
     * With both flags false the result is HIGHEST_RATED.
     */
    public static ExploreResultsSortData getDefaultSorting(boolean isMostDiscounted, boolean isBestPicks) {
        if (isMostDiscounted)
            return MOST_DISCOUNTED;
        else if (isBestPicks)
            return BEST_PICKS;
        else
            return HIGHEST_RATED;
    }

    /**
     * An id that matches none of the six menu items returns defaultSortBy unchanged, which is null
     * if the caller passed null.
     */
    public static ExploreResultsSortData getExploreResultsSortData(int sortById, ExploreResultsSortData defaultSortBy) {
        if (sortById == R.id.action_highest_rated) {
            return HIGHEST_RATED;
        } else if (sortById == R.id.action_most_popular) {
            return MOST_POPULAR;
        } else if (sortById == R.id.action_price_highest_first) {
            return PRICE_HIGHEST_FIRST;
        } else if (sortById == R.id.action_price_lowest_first) {
            return PRICE_LOWEST_FIRST;
        } else if (sortById == R.id.action_most_discounted) {
            return MOST_DISCOUNTED;
        } else if (sortById == R.id.action_best_picks) {
            return BEST_PICKS;
        } else {
            return defaultSortBy;
        }
    }

    /**
     * Returns the label resource by comparing this constant's own menu id against each action id
     * in turn.
     */
    public int getSortByText() {
        if (sortById == R.id.action_highest_rated) {
            return R.string.highest_rated;
        } else if (sortById == R.id.action_most_popular) {
            return R.string.most_popular;
        } else if (sortById == R.id.action_price_highest_first) {
            return R.string.price_colon_highest_first;
        } else if (sortById == R.id.action_price_lowest_first) {
            return R.string.price_colon_lowest_first;
        } else if (sortById == R.id.action_most_discounted) {
            return R.string.most_discounted;
        } else if (sortById == R.id.action_best_picks) {
            return R.string.best_picks;
        } else {
            return R.string.empty;
        }
    }

    /**
     * Scans the constants in declaration order and returns the first whose field and direction
     * both match exactly, case included. For example ("price", "asc") gives PRICE_LOWEST_FIRST,
     * while a null or unmatched pair gives defaultValue.
     */
    public static ExploreResultsSortData getExploreResultsSortData(String orderBy, String order, ExploreResultsSortData defaultValue) {
        ExploreResultsSortData[] v = values();
        for (ExploreResultsSortData t : v) {
            if (t.orderBy.equals(orderBy) && t.order.equals(order)) {
                return t;
            }
        }
        return defaultValue;
    }
}
