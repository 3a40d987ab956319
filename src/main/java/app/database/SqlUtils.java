/*
 * Builds SQL fragments from table and column names and wraps queries with debug logging.
 * insertOrUpdate chooses between update and insert by first counting the matching rows.
 */
package app.database;

import android.content.ContentValues;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;

import java.util.Arrays;

import com.salesforce.android.service.common.utilities.logging.ServiceLogging;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class SqlUtils {

    public static final ServiceLogger log = ServiceLogging.getLogger(SqlUtils.class);

    public static String qualifyColumn(String table, String column) {
        return table + "." + column;
    }

    public static String placeholder(String column) {
        return column + "=?";
    }

    public static String joinColumns(String... columns) {
        StringBuilder inner = new StringBuilder(7 * columns.length);
        // For example, ("a","b","c") gives "a, b, c". With no columns, columns[0] throws
        // ArrayIndexOutOfBoundsException. The capacity is only a starting size.
        inner.append(columns[0]);
        for (int i = 1; i < columns.length; i++) {
            inner.append(", ").append(columns[i]);
        }
        return inner.toString();
    }

    public static String primaryKeyClause(String... columns) {
        // The leading space lets the clause be appended directly after a column definition, for
        // example " PRIMARY KEY (a, b)".
        return String.format(" PRIMARY KEY (%s)", joinColumns(columns));
    }

    public static Cursor rawQuery(SQLiteDatabase db, String query, String... selectionArgs) {
        log.log(1, "{}", new Object[]{query});
        return db.rawQuery(query, selectionArgs);
    }

    public static void insertOrUpdate(SQLiteDatabase db, String table, ContentValues values, String where, String... whereArgs) {
        boolean exists;
        // where must be non-empty because it follows WHERE. Any positive count updates every
        // matching row; otherwise the values are inserted. The count and the write are separate
        // statements and share a transaction only if the caller runs them in one, as a
        // WriteTransaction does.
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table + " WHERE " + where, whereArgs)) {
            c.moveToFirst();
            exists = c.getInt(0) > 0;
        }
        if (exists) {
            log.log(1, String.format("UPDATE %s WHERE %s %s", table, where, Arrays.toString(whereArgs)));
            db.update(table, values, where, whereArgs);
        } else {
            log.log(1, String.format("INSERT INTO %s", table));
            db.insert(table, null, values);
        }
    }

    public static final class ForeignKey {

        public final String column;
        public String referencedTable;
        public String referencedColumn;

        public ForeignKey(String c) {
            column = c;
        }

        @Override
        public String toString() {
            return String.format(" FOREIGN KEY (%s) REFERENCES %s(%s)", column, referencedTable, referencedColumn);
        }
    }
}
