/*
 * Computes a default price range from the median of the user vintages' median prices. Entries
 * without a local vintage, price availability or median, or with a median amount at or below zero,
 * are skipped. A null or empty list, or one with no usable price, returns null.
 */
package app.clubs.binders;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.Range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class PriceRangeUtil extends MarketBandBaseBinder {

    public static final int DEFAULT_VALUE = 0;

    protected PriceRangeUtil() {
        super(null);
    }

    // Range of half the median price below and above the median.
    public static PriceRange computeMedianPriceRange(List<UserVintage> vintages) {
        if (vintages != null && !vintages.isEmpty()) {
            List<Float> prices = new ArrayList<>();
            for (UserVintage uv : vintages) {
                Vintage vintage = uv.getLocal_vintage();
                if (vintage != null
                        && vintage.getPriceAvailability() != null
                        && vintage.getPriceAvailability().getMedian() != null
                        && vintage.getPriceAvailability().getMedian().getAmount() > DEFAULT_VALUE) {
                    prices.add(vintage.getPriceAvailability().getMedian().getAmount());
                }
            }
            if (!prices.isEmpty()) {
                Collections.sort(prices);
                // Example: sorted prices 10, 20, 30, 40 give mid 2 and median (30 + 20) / 2 = 25;
                // three prices 10, 20, 30 give mid 1 and median 20.
                int mid = prices.size() / 2;
                float median;
                if (prices.size() % 2 == 0) {
                    median = (prices.get(mid) + prices.get(mid - 1)) / 2.0f;
                } else {
                    median = prices.get(mid);
                }
                PriceRange band = new PriceRange();
                Range defaults = new Range();
                // With median 25 the bounds are 12.5 and 37.5, and the int casts truncate them to
                // 12 and 37.
                defaults.minimum = (int) (median - (median * 0.5F));
                defaults.maximum = (int) (median + (median * 0.5F));
                band.defaults = defaults;
                return band;
            }
        }
        return null;
    }

}
