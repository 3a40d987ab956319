package comparators;

import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.Comparator;

/**
 * Orders top list entries. Kind 7 sorts vintages by their average rating, highest first; the
 * vintages must have statistics with an average.
 */
public final class TopListComparator implements Comparator<Object> {
    public final int kind;

    public TopListComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (this.kind) {
            case 7:
                return Float.compare(((Vintage) o2).getLocal_statistics().getRatings_average(),
                        ((Vintage) o1).getLocal_statistics().getRatings_average());
            default:
                throw new IllegalStateException("No comparison of kind " + this.kind);
        }
    }
}
