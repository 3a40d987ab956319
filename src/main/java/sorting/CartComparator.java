package sorting;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.util.Comparator;

/**
 * One comparator for several lists; kind picks the ordering the caller asks for (2: users by alias; 4:
 * carts, the most recently updated first, carts without an update time last).
 */
public final class CartComparator implements Comparator<Object> {
    public final int kind;

    public CartComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 2:
                return compareUsers((User) a, (User) b);
            case 4:
                return compareCarts((CartBackend) a, (CartBackend) b);
            default:
                throw new IllegalStateException("No ordering for kind " + kind);
        }
    }

    /** Users by alias, ignoring case; users without an alias last. */
    private static int compareUsers(User a, User b) {
        String first = a.getAlias();
        String second = b.getAlias();
        if (first == null) {
            return second == null ? 0 : 1;
        }
        if (second == null) {
            return -1;
        }
        return first.compareToIgnoreCase(second);
    }

    /** updated_at is an ISO-8601 time, so comparing the text compares the times. */
    private static int compareCarts(CartBackend a, CartBackend b) {
        String first = a.updated_at;
        String second = b.updated_at;
        if (first == null) {
            return second == null ? 0 : 1;
        }
        if (second == null) {
            return -1;
        }
        return second.compareTo(first);
    }
}
