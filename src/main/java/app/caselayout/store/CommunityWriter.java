/*
 * Writes a list of communities into the Community table, one row per entry holding the id and site
 * URL.
 */
package app.caselayout.store;

import android.content.ContentValues;

import app.database.SqlUtils;
import app.database.WriteTransaction;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import response.CommunityResponse;

public final class CommunityWriter implements WriteTransaction.Operation {
    public final List<CommunityResponse> communities;

    public CommunityWriter(List<CommunityResponse> communities) {
        this.communities = communities;
    }

    @Override
    public void apply(SQLiteDatabase database) {
        for (CommunityResponse community : communities) {
            ContentValues communityValues = new ContentValues();
            communityValues.put("id", community.getId());
            communityValues.put("site_url", community.siteUrl());
            // Matched on id; the same value is both the stored id and the where argument, so each
            // community maps to one row.
            SqlUtils.insertOrUpdate(
                    database,
                    "Community",
                    communityValues,
                    SqlUtils.placeholder("id"),
                    community.getId());
        }
    }
}
