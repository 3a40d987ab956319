package sorting;

import com.soltator.databasemanager.vivinomodels.Review;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders reviews from the newest down; reviews without a date go last. kind names the ordering
 * the caller asks for (2: reviews, newest first).
 */
public final class ItemComparator implements Comparator<Review> {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Review a, Review b) {
        Date first = a.getCreated_at();
        Date second = b.getCreated_at();
        if (first == null) {
            return second == null ? 0 : 1;
        }
        if (second == null) {
            return -1;
        }
        return second.compareTo(first);
    }
}
