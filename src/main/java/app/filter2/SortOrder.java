/*
 * Each sort option pairs a string resource id for its title with a fixed English label.
 */
package app.filter2;

import com.soltator.database.R;

public enum SortOrder {
    /**
     * 0 is never a valid Android resource id, so this option carries no title string.
     */
    LATEST_WINES(0, "Latest"),
    LOWEST_PRICE_WINES(Integer.valueOf(R.string.by_lowest_price), "Lowest Price"),
    HIGHEST_PRICE_WINES(Integer.valueOf(R.string.by_highest_price), "Highest Price"),
    BEST_AVERAGE_RATING(Integer.valueOf(R.string.by_Best_Average_Rating), "My Best Rated"),
    MY_RATED_WINES(Integer.valueOf(R.string.by_My_Best_Rated), "Average Rating"),
    ALPHABETICAL_SORTED_WINES(Integer.valueOf(R.string.by_alphabetical), "Alphabetical"),
    DRINGKING_WINDOW_WINES(Integer.valueOf(R.string.by_When_to_Drink), "When to Drink"),
    SORT_BY_YEAR(Integer.valueOf(R.string.by_Year), "Year");

    public final String label;
    public final int titleRes;

    /**
     * The Integer is unboxed here, so a null argument would throw NullPointerException. Every
     * constant above passes a non-null value.
     */
    private SortOrder(Integer patrons, String labelText) {
        this.titleRes = patrons.intValue();
        this.label = labelText;
    }
}
