/*
 * Reads the id stored in the ListView row whose case_list_name matches the given reference. It
 * runs as a read-transaction operation and throws EmptyResultException when no usable id is found.
 */
package app.caselayout.store;

import android.database.Cursor;

import app.database.ReadTransaction;
import app.database.SqlUtils;
import errors.EmptyResultException;
import net.sqlcipher.database.SQLiteDatabase;
import reference.CaseListRef;

/**
 * Retrieve id for the requested case list
 */
public final class CaseListIdReader implements ReadTransaction.Operation {
    public final String caseListName;

    public CaseListIdReader(CaseListRef caseListRef) {
        caseListName = caseListRef.name;
    }

    @Override
    public final Object apply(SQLiteDatabase database) throws Throwable {
        String sql = "SELECT id FROM ListView WHERE " + SqlUtils.placeholder("case_list_name") + ";";

        try (Cursor cursor = SqlUtils.rawQuery(database, sql, caseListName)) {
            String id = null;
            // Only the first matching row is read. The try-with-resources block closes the cursor
            // both on return and on the throw below.
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                id = cursor.getString(cursor.getColumnIndex("id"));
            }

            // A missing row, a null column and an empty string all end in EmptyResultException, so
            // a caller never receives null or an empty id.
            if (id == null || id.isEmpty()) {
                throw new EmptyResultException();
            }

            return id;
        }
    }
}
