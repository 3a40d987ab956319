package sorting;

import com.soltator.databasemanager.vivinomodels.TopList;

import java.util.Comparator;

/**
 * One comparator for several lists; kind picks the ordering (6: top lists by level, lowest
 * first, then by name; lists without a level or name after the others).
 */
public final class TopListComparator implements Comparator<Object> {
    public final int kind;

    public TopListComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 6: {
                TopList first = (TopList) a;
                TopList second = (TopList) b;
                int byLevel = compareNullsLast(first.getLevel(), second.getLevel());
                return byLevel != 0 ? byLevel : compareNullsLast(first.getName(), second.getName());
            }
            default:
                throw new IllegalStateException("No ordering for kind " + kind);
        }
    }

    private static <T extends Comparable<T>> int compareNullsLast(T first, T second) {
        if (first == null) {
            return second == null ? 0 : 1;
        }
        if (second == null) {
            return -1;
        }
        return first.compareTo(second);
    }
}
