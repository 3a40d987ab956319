package ordering;

import com.soltator.databasemanager.othermodels.WineType;

import java.util.Comparator;

/**
 * Orders wine types as the backend numbers them: red, white, sparkling, rosé, dessert,
 * fortified; nulls go last. kind names the ordering the caller asks for (5: wine types).
 */
public final class WineTypeComparator implements Comparator<WineType> {
    public final int kind;

    public WineTypeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(WineType a, WineType b) {
        if (a == null) {
            return b == null ? 0 : 1;
        }
        if (b == null) {
            return -1;
        }
        return Integer.compare(a.number(), b.number());
    }
}
