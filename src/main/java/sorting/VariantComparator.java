/*
 * Orders vintages for a sort by their average rating. compare reads each vintage's statistics
 * through VintageUtils and takes the average from them.
 */
package sorting;

import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.Comparator;

import model.VintageUtils;

/**
 * One comparator for several lists; kind picks the ordering (6: vintages by their average
 * rating, best first; vintages without a rating last).
 */
public final class VariantComparator implements Comparator<Object> {
    public final int kind;

    public VariantComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 6:
                return compareRatings(rating((Vintage) a), rating((Vintage) b));
            default:
                // Any other kind throws on the first comparison, so a sort that uses such a
                // comparator fails at once.
                throw new IllegalStateException("No ordering for kind " + kind);
        }
    }

    private static Float rating(Vintage vintage) {
        Statistics statistics = VintageUtils.getStatistics(vintage);
        return statistics == null ? null : statistics.ratingsAverage;
    }

    private static int compareRatings(Float first, Float second) {
        // A missing rating (no statistics, or no average) counts as larger than any real one, so
        // it sorts last, and two missing ratings tie.
        if (first == null) {
            return second == null ? 0 : 1;
        }
        if (second == null) {
            return -1;
        }
        // The arguments are swapped so that a higher average sorts first: first 4.2 and second 3.8
        // give Float.compare(3.8, 4.2), which is negative.
        return Float.compare(second, first);
    }
}
