/*
 * Orders vintages in one of three ways picked by mode, with parent supplying the data. Mode 0
 * sorts by ascending price with unpriced vintages last. Mode 1 puts the most recently wishlisted
 * first, using a map of user vintages. Any other mode does the same using a WishlistBand's
 * wishlistedAt map.
 */
package app.ui2;

import app.market.band.WishlistBand;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class VintageOrderComparator implements Comparator {
    public final int mode;
    /**
     * A Map for modes 0 and 1 and a WishlistBand otherwise; any other type makes compare throw
     * ClassCastException.
     */
    public final Object parent;

    public VintageOrderComparator(Object parent, int mode) {
        this.mode = mode;
        this.parent = parent;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        Object parentObject = this.parent;
        switch (this.mode) {
            case 0:
                Map map = (Map) parentObject;
                Vintage vintage = (Vintage) first;
                Vintage vintage2 = (Vintage) second;
                Float findPriceAmount = VintageComparisonView.findPriceAmount(vintage.getId(), map);
                Float findPriceAmount2 = VintageComparisonView.findPriceAmount(vintage2.getId(), map);
                if (findPriceAmount == null && findPriceAmount2 == null) {
                    return 0;
                }
                // Example: prices 12.5 and null give -1, so the priced vintage sorts first; two
                // missing prices compare equal.
                if (findPriceAmount == null) {
                    return 1;
                }
                return findPriceAmount2 == null ? -1 : Float.compare(findPriceAmount.floatValue(), findPriceAmount2.floatValue());
            case 1:
                Map map2 = (Map) parentObject;
                Vintage vintage3 = (Vintage) first;
                Vintage vintage4 = (Vintage) second;
                // Comparing the second date to the first gives descending order; each compared
                // vintage needs a map entry with a non-null date.
                return ((UserVintage) map2.get(vintage4.getId())).getWishlisted_at().compareTo(((UserVintage) map2.get(Long.valueOf(vintage3.getId()))).getWishlisted_at());
            default:
                WishlistBand wishlistBand = (WishlistBand) parentObject;
                Vintage vintage5 = (Vintage) first;
                Vintage vintage6 = (Vintage) second;
                HashMap<Long, Date> hashMap = wishlistBand.wishlistedAt;
                return hashMap.get(vintage6.getId()).compareTo(hashMap.get(Long.valueOf(vintage5.getId())));
        }
    }
}
