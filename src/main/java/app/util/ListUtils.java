package app.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** List helpers. */
public final class ListUtils {

    private ListUtils() {
    }

    /** Sorts {@code services} in place by {@code comparator}; a null list is left alone. */
    public static <T> void sortServices(List<T> services, Comparator<? super T> comparator) {
        if (services != null) {
            Collections.sort(services, comparator);
        }
    }
}
