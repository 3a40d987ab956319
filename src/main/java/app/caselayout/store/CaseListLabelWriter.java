/*
 * Writes a label into the ListView row keyed by case_list_name through SqlUtils.insertOrUpdate.
 * This is the same row CaseListIdWriter uses, and each writer puts only its own column plus the
 * key.
 */
package app.caselayout.store;

import android.content.ContentValues;

import app.database.SqlUtils;
import app.database.WriteTransaction;
import net.sqlcipher.database.SQLiteDatabase;
import reference.CaseListRef;

/**
 * Set a label for the requested case list
 */
public final class CaseListLabelWriter implements WriteTransaction.Operation {

    public final String caseListName;
    public final String label;

    public CaseListLabelWriter(CaseListRef caseListRef, String label) {
        this.caseListName = caseListRef.name;
        this.label = label;
    }

    @Override
    public final void apply(SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        values.put("label", label);
        // The key is put into the values as well as the condition, so any row written here carries
        // the case_list_name that CaseListLabelReader matches on.
        values.put("case_list_name", caseListName);
        String condition = SqlUtils.placeholder("case_list_name");
        SqlUtils.insertOrUpdate(database, "ListView", values, condition, caseListName);
    }
}
