/*
 * Loads every cached community as an id and site URL pair.
 */
package app.caselayout.store;

import android.database.Cursor;

import app.database.ReadTransaction;
import app.database.SqlUtils;

import java.util.ArrayList;

import model.Community;
import net.sqlcipher.database.SQLiteDatabase;

public final class CommunityListReader implements ReadTransaction.Operation {
    @Override
    public Object apply(SQLiteDatabase database) throws Throwable {
        ArrayList<Community> communities = new ArrayList<>();
        try (Cursor cursor = SqlUtils.rawQuery(database, "SELECT * FROM Community;")) {
            while (cursor.moveToNext()) {
                communities.add(new Community(
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("site_url"))));
            }
        }
        // An empty table gives an empty list, unlike the case list reader, which throws
        // EmptyResultException.
        return communities;
    }
}
