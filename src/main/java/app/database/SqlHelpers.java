/*
 * Static helpers that drop or empty tables and convert dates and booleans to and from column
 * values.
 */
package app.database;

import java.text.ParseException;
import java.util.Date;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class SqlHelpers {

    /** Drops the given database table. */
    public static void dropTable(SQLiteDatabase db, String table) {
        // The table name is concatenated without quoting, so it must be a valid SQL identifier.
        db.execSQL("DROP TABLE IF EXISTS ".concat(table));
    }

    /** Deletes all rows from the given database table. */
    public static void deleteAllRows(SQLiteDatabase db, String table) {
        db.execSQL("DELETE FROM ".concat(table));
    }

    public static long toMillis(Date date) {
        // A null date is stored as 0, which getDate reads back as the epoch, not as null.
        return date == null ? 0 : date.getTime();
    }

    public static boolean getBoolean(Cursor c, String column) {
        return c.getInt(c.getColumnIndex(column)) != 0;
    }

    public static Date getDate(Cursor c, String column) throws ParseException {
        return new Date(c.getLong(c.getColumnIndex(column)));
    }
}
