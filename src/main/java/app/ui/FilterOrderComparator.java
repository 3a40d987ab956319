/*
 * Orders filter options by where each option's key sits in a given list of keys. The key depends
 * on the filter category's ordinal: the stringified id for most categories, the country code for
 * countries, and the raw data's string form for ordinal 9. Categories with no case compare every
 * pair as equal. Any exception is reported to Crashlytics, and that pair is then treated as equal.
 */
package app.ui;

import com.soltator.activities.FilterSelectActivity;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import on.FilterCategory2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public final class FilterOrderComparator implements Comparator {
    public final FilterCategory2 sortType;
    /**
     * String keys in display order, so an option's rank is its index here.
     */
    public final List order;

    public FilterOrderComparator(FilterCategory2 sortType, ArrayList order) {
        this.sortType = sortType;
        this.order = order;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        String valueOf;
        String valueOf2;
        FilterCategory2 sortType = this.sortType;
        List order = this.order;
        FilterSelectActivity.FilterOption lhs = (FilterSelectActivity.FilterOption) obj;
        FilterSelectActivity.FilterOption rhs = (FilterSelectActivity.FilterOption) obj2;
        Random random = FilterSelectActivity.random;
        try {
            // Cases are the ordinal positions of the filter categories.
            switch (sortType.ordinal()) {
                case 2: {
                    valueOf = String.valueOf(((Grape) lhs.data).getId());
                    valueOf2 = String.valueOf(((Grape) rhs.data).getId());
                    break;
                }
                case 10: {
                    valueOf = String.valueOf(((Food) lhs.data).getId());
                    valueOf2 = String.valueOf(((Food) rhs.data).getId());
                    break;
                }
                case 5: {
                    valueOf = String.valueOf(((Region) lhs.data).getId());
                    valueOf2 = String.valueOf(((Region) rhs.data).getId());
                    break;
                }
                // Countries are keyed by code rather than id, so for this category the order list
                // must hold codes.
                case 1: {
                    valueOf = ((Country) lhs.data).getCode();
                    valueOf2 = ((Country) rhs.data).getCode();
                    break;
                }
                case 6: {
                    valueOf = String.valueOf(((Volume) lhs.data).getId());
                    valueOf2 = String.valueOf(((Volume) rhs.data).getId());
                    break;
                }
                case 3: {
                    valueOf = String.valueOf(((WineStyle) lhs.data).getId());
                    valueOf2 = String.valueOf(((WineStyle) rhs.data).getId());
                    break;
                }
                case 9: {
                    // For this category the option data itself is the key, through String.valueOf.
                    valueOf = String.valueOf(lhs.data);
                    valueOf2 = String.valueOf(rhs.data);
                    break;
                }
                default: {
                    // An unlisted category makes every pair compare equal.
                    return 0;
                }
            }
            // indexOf gives -1 for a missing key, so unlisted options sort before all listed ones.
            // With order ["7","3"], lhs id 3 and rhs id 99, this is compare(1, -1) = 1, and rhs
            // comes first.
            return Integer.compare(order.indexOf(valueOf), order.indexOf(valueOf2));
        } catch (Exception e) {
            // A wrong data type or a null causes an exception that is logged rather than thrown,
            // and the pair counts as equal.
            FirebaseCrashlytics.getInstance().recordException(e);
            return 0;
        }
    }
}
