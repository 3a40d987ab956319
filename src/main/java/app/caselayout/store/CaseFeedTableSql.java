/*
 * Builds the CREATE TABLE statement for the per-case feed page row, which holds the paging and
 * updates URLs, once at class load. case_id_fk references CaseRecord.id and community_id_fk
 * references Community.id.
 */
package app.caselayout.store;

import app.database.SqlUtils;

/** CaseFeed table schema string. */
public final class CaseFeedTableSql {

    public static final String CREATE_TABLE_SQL;

    static {
        // Keyed on case and community, so one case can hold a separate page row for each
        // community.
        String primaryKey = SqlUtils.primaryKeyClause("case_id_fk", "community_id_fk");
        SqlUtils.ForeignKey caseKey = new SqlUtils.ForeignKey("case_id_fk");
        caseKey.referencedTable = "CaseRecord";
        caseKey.referencedColumn = "id";
        String caseKeyClause = String.valueOf(caseKey);
        SqlUtils.ForeignKey communityKey = new SqlUtils.ForeignKey("community_id_fk");
        communityKey.referencedTable = "Community";
        communityKey.referencedColumn = "id";
        CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS CaseFeed (case_id_fk TEXT NOT NULL, community_id_fk TEXT, current_page_url TEXT, next_page_url TEXT, updates_url TEXT, cached_on TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
                        + primaryKey + "," + caseKeyClause + "," + communityKey + ");";
    }
}
