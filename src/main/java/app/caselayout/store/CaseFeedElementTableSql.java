/*
 * Builds the CREATE TABLE statement for cached feed elements once, at class load. The columns
 * match what CaseCursorMapper.CaseFeedWriter puts and what CaseFeedReader reads back. The
 * statement adds foreign keys from case_id_fk to CaseRecord, from community_id_fk to Community and
 * from actor_id_fk to Actor.
 */
package app.caselayout.store;

import app.database.SqlUtils;

/** CaseFeedElement table schema string. */
public final class CaseFeedElementTableSql {

    public static final String CREATE_TABLE_SQL;

    static {
        // Element id, case and community together form the key, so the same element id may be
        // stored separately for each case and community pair.
        String primaryKey = SqlUtils.primaryKeyClause("id", "case_id_fk", "community_id_fk");
        SqlUtils.ForeignKey caseKey = new SqlUtils.ForeignKey("case_id_fk");
        caseKey.referencedTable = "CaseRecord";
        caseKey.referencedColumn = "id";
        String caseKeyClause = String.valueOf(caseKey);
        SqlUtils.ForeignKey communityKey = new SqlUtils.ForeignKey("community_id_fk");
        communityKey.referencedTable = "Community";
        communityKey.referencedColumn = "id";
        String communityKeyClause = String.valueOf(communityKey);
        SqlUtils.ForeignKey actorKey = new SqlUtils.ForeignKey("actor_id_fk");
        actorKey.referencedTable = "Actor";
        actorKey.referencedColumn = "id";
        CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS CaseFeedElement (id TEXT NOT NULL, case_id_fk TEXT NOT NULL, community_id_fk TEXT, actor_id_fk TEXT, type TEXT, body_text TEXT, is_rich_text INTEGER DEFAULT 0 NOT NULL,visibility TEXT, url TEXT, photo_url TEXT, created_on INTEGER, last_modified_on INTEGER, cached_on TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
                        + primaryKey + "," + caseKeyClause + "," + communityKeyClause + "," + actorKey + ");";
    }
}
