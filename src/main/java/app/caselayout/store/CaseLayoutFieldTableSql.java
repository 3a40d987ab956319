/*
 * Builds, once at class load, the CREATE TABLE statement for fields belonging to a layout. Rows
 * are keyed by the referenced layout's quickActionName and the field name, and the flag columns
 * default to 0, so a layout holds at most one row per field name.
 */
package app.caselayout.store;

import app.database.SqlUtils;

/** CaseLayoutField table schema string. */
public final class CaseLayoutFieldTableSql {

    public static final String CREATE_TABLE_SQL;

    static {
        String primaryKey = SqlUtils.primaryKeyClause("case_layout_quick_action_name_fk", "name");
        SqlUtils.ForeignKey layoutKey = new SqlUtils.ForeignKey("case_layout_quick_action_name_fk");
        layoutKey.referencedTable = "CaseLayout";
        layoutKey.referencedColumn = "quickActionName";
        CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS CaseLayoutField (case_layout_quick_action_name_fk TEXT NOT NULL, name TEXT NOT NULL, label TEXT, type TEXT, is_required INTEGER DEFAULT 0 NOT NULL,is_read_only INTEGER DEFAULT 0 NOT NULL,is_hidden INTEGER DEFAULT 0 NOT NULL,max_length INTEGER,default_value TEXT,cached_on TIMESTAMP DEFAULT CURRENT_TIMESTAMP,"
                        + primaryKey + "," + layoutKey + ");";
    }
}
