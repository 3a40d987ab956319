/*
 * Builds the CREATE TABLE statement for CaseLayoutPickListOption once, when the class loads. Each
 * option is keyed by quick action name, field name, label and value together, and has foreign keys
 * to CaseLayout and CaseLayoutField.
 */
package app.caselayout.store;

import app.database.SqlUtils;

/**
 * SQL schema of the CaseLayoutPickListOption table.
 */
public final class CaseLayoutPickListSchema {

    public static final String createTableSql;

    static {
        // The primary key spans all four columns, so the same label and value may appear again
        // under a different quick action or field.
        String primaryKey = SqlUtils.primaryKeyClause("case_layout_quick_action_name_fk", "case_layout_field_name_fk", "label", "value");
        SqlUtils.ForeignKey quickActionKey = new SqlUtils.ForeignKey("case_layout_quick_action_name_fk");
        quickActionKey.referencedTable = "CaseLayout";
        quickActionKey.referencedColumn = "quickActionName";
        String quickActionClause = String.valueOf(quickActionKey);
        SqlUtils.ForeignKey fieldNameKey = new SqlUtils.ForeignKey("case_layout_field_name_fk");
        fieldNameKey.referencedTable = "CaseLayoutField";
        fieldNameKey.referencedColumn = "name";
        // IF NOT EXISTS lets the statement run against an existing table without failing.
        // fieldNameKey is rendered through its toString by string concatenation, the same way
        // quickActionClause was.
        createTableSql = "CREATE TABLE IF NOT EXISTS CaseLayoutPickListOption (case_layout_quick_action_name_fk TEXT NOT NULL, case_layout_field_name_fk TEXT NOT NULL, label TEXT, value TEXT, cached_on TIMESTAMP DEFAULT CURRENT_TIMESTAMP,"
                + primaryKey + ","
                + quickActionClause + ","
                + fieldNameKey
                + ");";
    }
}
