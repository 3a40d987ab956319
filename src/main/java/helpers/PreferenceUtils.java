package helpers;

import android.database.Cursor;

/** Reads values from a cursor row. */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    /**
     * The long at column index, or fallback when the column is NULL. An INTEGER PRIMARY KEY column
     * is never NULL, so for a key this is the row id.
     */
    public static Long readLongAt(int index, long fallback, Cursor cursor) {
        return cursor.isNull(index) ? fallback : cursor.getLong(index);
    }
}
