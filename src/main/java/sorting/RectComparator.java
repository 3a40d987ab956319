package sorting;

import android.graphics.Rect;

import com.soltator.restmanager.jsonModels.MenuScanMatch;

import java.util.Comparator;

/**
 * One comparator for several lists; kind picks the ordering (3: menu scan matches in reading
 * order, top to bottom and then left to right by their text's rect; matches without a rect
 * last).
 */
public final class RectComparator implements Comparator<Object> {
    public final int kind;

    public RectComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 3:
                return compareRects(((MenuScanMatch) a).rect, ((MenuScanMatch) b).rect);
            default:
                throw new IllegalStateException("No ordering for kind " + kind);
        }
    }

    private static int compareRects(Rect first, Rect second) {
        if (first == null) {
            return second == null ? 0 : 1;
        }
        if (second == null) {
            return -1;
        }
        if (first.top != second.top) {
            return Integer.compare(first.top, second.top);
        }
        return Integer.compare(first.left, second.left);
    }
}
