/*
 * Maps VintageTopListRanking entities to rows of the VINTAGE_TOP_LIST_RANKING table and back, as
 * the table-specific half of greenDAO's AbstractDao, which drives insert, load, refresh and update
 * through the overrides here. Column order is fixed by the Properties ordinals 0 to 3: bindValues
 * writes them to statement slots 1 to 4, and readEntity reads them from the cursor at offset+0 to
 * offset+3. The RankingItem is stored as JSON text through one shared Gson, written on bind and
 * parsed on read. attachEntity hands the session to each entity the base class attaches, which is
 * what makes the entity's own delete, update and refresh work.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.google.gson.Gson;
import com.soltator.databasemanager.othermodels.RankingItem;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VINTAGE_TOP_LIST_RANKING".
 */
public class VintageTopListRankingDao extends AbstractDao<VintageTopListRanking, Long> {

    public static final String TABLENAME = "VINTAGE_TOP_LIST_RANKING";

    /**
     * Properties of entity VintageTopListRanking.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable and the cursor offsets in
         * readEntity; changing one without the others shifts every column.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property TopListId = new Property(1, Long.class, "topListId", false, "TOP_LIST_ID");
        public static final Property VintageId = new Property(2, Long.class, "vintageId", false, "VINTAGE_ID");
        /**
         * Declared as String because the column holds the JSON text, even though the entity field
         * is a RankingItem.
         */
        public static final Property Ranking = new Property(3, String.class, "ranking", false, "RANKING");
    }

    /**
     * Used in both directions, so the JSON written by bindValues is the same format readEntity
     * parses back.
     */
    private static final Gson GSON = new Gson();

    /**
     * Only set by the two-argument constructor; with the one-argument constructor it stays null,
     * attached entities get a null myDao, and their delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;

    public VintageTopListRankingDao(DaoConfig config) {
        super(config);
    }

    public VintageTopListRankingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID INTEGER PRIMARY KEY aliases the SQLite rowid, so an insert with ID unbound gets a
        // generated key, which updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"VINTAGE_TOP_LIST_RANKING\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TOP_LIST_ID\" INTEGER ," + // 1: topListId
                "\"VINTAGE_ID\" INTEGER ," + // 2: vintageId
                "\"RANKING\" TEXT);"); // 3: ranking
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VINTAGE_TOP_LIST_RANKING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VintageTopListRanking entity) {
        // The statement is reused across entities, so clearing first makes every slot skipped
        // below NULL instead of the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long topListId = entity.getTopListId();
        if (topListId != null) {
            stmt.bindLong(2, topListId);
        }

        Long vintageId = entity.getVintageId();
        if (vintageId != null) {
            stmt.bindLong(3, vintageId);
        }

        RankingItem ranking = entity.getRanking();
        if (ranking != null) {
            // A null ranking leaves slot 4 NULL, which readEntity turns back into a null ranking.
            stmt.bindString(4, GSON.toJson(ranking));
        }
    }

    /**
     * Same binding for the SQLiteStatement type; both overloads must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VintageTopListRanking entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long topListId = entity.getTopListId();
        if (topListId != null) {
            stmt.bindLong(2, topListId);
        }

        Long vintageId = entity.getVintageId();
        if (vintageId != null) {
            stmt.bindLong(3, vintageId);
        }

        RankingItem ranking = entity.getRanking();
        if (ranking != null) {
            stmt.bindString(4, GSON.toJson(ranking));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VintageTopListRanking readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first so a NULL column becomes a null field rather than a
        // primitive default such as 0.
        VintageTopListRanking entity = new VintageTopListRanking( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // topListId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // vintageId
            cursor.isNull(offset + 3) ? null : GSON.fromJson(cursor.getString(offset + 3), RankingItem.class) // ranking
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VintageTopListRanking entity, int offset) {
        // Overwrites an existing instance in place, using the same column offsets as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTopListId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVintageId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRanking(cursor.isNull(offset + 3) ? null : GSON.fromJson(cursor.getString(offset + 3), RankingItem.class));
    }

    @Override
    protected final Long updateKeyAfterInsert(VintageTopListRanking entity, long rowId) {
        // For example, an entity inserted with a null id that SQLite stores as row 5 leaves here
        // with id 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VintageTopListRanking entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VintageTopListRanking entity) {
        // Requires a non-null entity, unlike getKey above.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(VintageTopListRanking entity) {
        // The base class registers the entity first; the session is then passed on so its relation
        // and active methods can reach the DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
