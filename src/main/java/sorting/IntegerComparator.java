package sorting;

import java.util.Comparator;

/**
 * Orders numbers from the highest down, so vintage years list the newest first; nulls go last.
 * kind names the ordering the caller asks for (1: years, newest first).
 */
public final class IntegerComparator implements Comparator<Integer> {
    public final int kind;

    public IntegerComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Integer a, Integer b) {
        if (a == null) {
            return b == null ? 0 : 1;
        }
        if (b == null) {
            return -1;
        }
        return Integer.compare(b, a);
    }
}
