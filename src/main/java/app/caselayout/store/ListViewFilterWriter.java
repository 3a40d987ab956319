/*
 * Stores a ListFilter's scope and filter condition in the ListView row whose id is the key's
 * listViewId. This is the row ListViewFilterReader reads back.
 */
package app.caselayout.store;

import android.content.ContentValues;

import app.database.SqlUtils;
import app.database.WriteTransaction;
import filter.ListFilter;
import net.sqlcipher.database.SQLiteDatabase;
import keys.ListViewKey;

/**
 * Insert or update the filter row of the requested list view
 */
public final class ListViewFilterWriter implements WriteTransaction.Operation {
    public final String listId;
    public final ListFilter filter;

    public ListViewFilterWriter(ListViewKey listViewRef, ListFilter listFilter) {
        this.listId = listViewRef.listViewId;
        this.filter = listFilter;
    }

    @Override
    public final void apply(SQLiteDatabase database) {
        // filter must be non-null, or getScope throws NullPointerException. The id is put into the
        // values so that a row written here matches the id condition.
        ContentValues values = new ContentValues();
        values.put("id", listId);
        values.put("scope", filter.getScope());
        values.put("filter_condition", filter.getFilterCondition());
        String condition = SqlUtils.placeholder("id");
        SqlUtils.insertOrUpdate(database, "ListView", values, condition, listId);
    }
}
