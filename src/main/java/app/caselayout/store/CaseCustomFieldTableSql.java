/*
 * Builds the CREATE TABLE statement for per-case custom fields once, at class load. The pair
 * (case_id_fk, key) is the primary key, so each field name appears once per case, and case_id_fk
 * references CaseRecord.id.
 */
package app.caselayout.store;

import app.database.SqlUtils;

/** CaseCustomField table schema string. */
public final class CaseCustomFieldTableSql {

    public static final String CREATE_TABLE_SQL;

    static {
        String primaryKey = SqlUtils.primaryKeyClause("case_id_fk", "key");
        SqlUtils.ForeignKey caseKey = new SqlUtils.ForeignKey("case_id_fk");
        caseKey.referencedTable = "CaseRecord";
        caseKey.referencedColumn = "id";
        CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS CaseCustomField (case_id_fk TEXT NOT NULL, key TEXT NOT NULL, value TEXT, cached_on TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
                        + primaryKey + "," + caseKey + ");";
    }
}
