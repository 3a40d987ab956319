/*
 * Loads the scope and filter condition of the ListView row whose id matches the given key and
 * returns them as a ListViewFilter. A missing row raises EmptyResultException.
 */
package app.caselayout.store;

import android.database.Cursor;

import app.database.ReadTransaction;
import app.database.SqlUtils;
import errors.EmptyResultException;
import model.ListViewFilter;
import net.sqlcipher.database.SQLiteDatabase;
import keys.ListViewKey;

/**
 * Retrieve default list filter for the requested list view
 */
public final class ListViewFilterReader implements ReadTransaction.Operation {

    /**
     * Taken from the key's listViewId. Rows are matched on ListView's id column, not on
     * case_list_name as the case list readers do.
     */
    public final String listId;

    public ListViewFilterReader(ListViewKey listViewRef) {
        this.listId = listViewRef.listViewId;
    }

    @Override
    public final Object apply(SQLiteDatabase database) throws Throwable {
        String sql = "SELECT * FROM ListView WHERE " + SqlUtils.placeholder("id") + ";";

        try (Cursor cursor = SqlUtils.rawQuery(database, sql, listId)) {
            ListViewFilter filter = null;
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                filter = new ListViewFilter(cursor.getString(cursor.getColumnIndex("scope")),
                        cursor.getString(cursor.getColumnIndex("filter_condition")));
            }

            // Only a missing row reaches this throw. A row whose scope and filter_condition are
            // both null still yields a ListViewFilter holding those nulls.
            if (filter == null) {
                throw new EmptyResultException();
            }

            return filter;
        }
    }
}
