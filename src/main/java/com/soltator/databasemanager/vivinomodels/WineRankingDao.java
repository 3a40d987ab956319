/*
 * Maps WineRanking objects to rows of the WINE_RANKING table through greenDAO's AbstractDao, with
 * an INTEGER primary key ID and four TEXT columns. On write, bindValues turns each RankingItem
 * into JSON with a shared Gson instance. On read, readEntity parses the JSON back into
 * RankingItem. A NULL column maps to a null field in both directions. The ID may be null on
 * insert: SQLite then assigns the rowid, and updateKeyAfterInsert copies it back into the entity.
 * Properties ordinals, createTable columns, bind indexes (ordinal plus one) and cursor offsets
 * must stay aligned.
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
 * DAO for table "WINE_RANKING".
 */
public class WineRankingDao extends AbstractDao<WineRanking, Long> {

    public static final String TABLENAME = "WINE_RANKING";

    /**
     * Properties of entity WineRanking.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ID is the key column. The four ranking properties are declared as String.class because
         * they hold JSON text.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Global = new Property(1, String.class, "global", false, "GLOBAL");
        public static final Property Country = new Property(2, String.class, "country", false, "COUNTRY");
        public static final Property Region = new Property(3, String.class, "region", false, "REGION");
        public static final Property Winery = new Property(4, String.class, "winery", false, "WINERY");
    }

    /**
     * One Gson instance is shared by every read and write, so both directions use the same mapping
     * settings.
     */
    private static final Gson GSON = new Gson();

    /**
     * This field stays null when the single-argument constructor is used. attachEntity then passes
     * null, which leaves entities detached.
     */
    private DaoSession daoSession;

    public WineRankingDao(DaoConfig config) {
        super(config);
    }

    public WineRankingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // In SQLite, an INTEGER PRIMARY KEY column is the rowid. Inserting with ID unbound
        // therefore makes the database pick the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_RANKING\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GLOBAL\" TEXT ," + // 1: global
                "\"COUNTRY\" TEXT ," + // 2: country
                "\"REGION\" TEXT ," + // 3: region
                "\"WINERY\" TEXT);"); // 4: winery
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_RANKING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WineRanking entity) {
        // Clearing the bindings first keeps a value from an earlier entity from leaking into this
        // row. A null id then stays unbound and is auto-assigned.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        RankingItem global = entity.getGlobal();
        if (global != null) {
            // The whole RankingItem is stored as one JSON string in this column. A null ranking
            // leaves the column NULL.
            stmt.bindString(2, GSON.toJson(global));
        }

        RankingItem country = entity.getCountry();
        if (country != null) {
            stmt.bindString(3, GSON.toJson(country));
        }

        RankingItem region = entity.getRegion();
        if (region != null) {
            stmt.bindString(4, GSON.toJson(region));
        }

        RankingItem winery = entity.getWinery();
        if (winery != null) {
            stmt.bindString(5, GSON.toJson(winery));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WineRanking entity) {
        // This overload mirrors the DatabaseStatement one above, so any column change must be made
        // in both.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        RankingItem global = entity.getGlobal();
        if (global != null) {
            stmt.bindString(2, GSON.toJson(global));
        }

        RankingItem country = entity.getCountry();
        if (country != null) {
            stmt.bindString(3, GSON.toJson(country));
        }

        RankingItem region = entity.getRegion();
        if (region != null) {
            stmt.bindString(4, GSON.toJson(region));
        }

        RankingItem winery = entity.getWinery();
        if (winery != null) {
            stmt.bindString(5, GSON.toJson(winery));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The ID is read as a Long and is null only if the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WineRanking readEntity(Cursor cursor, int offset) {
        // Each JSON column is parsed back into RankingItem. Because Gson matches JSON keys to
        // field names, renaming RankingItem fields affects how rows written earlier are read.
        WineRanking entity = new WineRanking( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : GSON.fromJson(cursor.getString(offset + 1), RankingItem.class), // global
            cursor.isNull(offset + 2) ? null : GSON.fromJson(cursor.getString(offset + 2), RankingItem.class), // country
            cursor.isNull(offset + 3) ? null : GSON.fromJson(cursor.getString(offset + 3), RankingItem.class), // region
            cursor.isNull(offset + 4) ? null : GSON.fromJson(cursor.getString(offset + 4), RankingItem.class) // winery
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WineRanking entity, int offset) {
        // This overload overwrites every field of an existing instance, including setting fields
        // to null. refresh depends on this.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGlobal(cursor.isNull(offset + 1) ? null : GSON.fromJson(cursor.getString(offset + 1), RankingItem.class));
        entity.setCountry(cursor.isNull(offset + 2) ? null : GSON.fromJson(cursor.getString(offset + 2), RankingItem.class));
        entity.setRegion(cursor.isNull(offset + 3) ? null : GSON.fromJson(cursor.getString(offset + 3), RankingItem.class));
        entity.setWinery(cursor.isNull(offset + 4) ? null : GSON.fromJson(cursor.getString(offset + 4), RankingItem.class));
    }

    @Override
    protected final Long updateKeyAfterInsert(WineRanking entity, long rowId) {
        // The rowId returned by the insert becomes the entity's id, so later update or delete
        // calls find the row. For example, inserting with a null id into an empty table gives
        // rowId 1, and the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WineRanking entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WineRanking entity) {
        // This dereferences entity without a null check. It returns false for a new, unsaved
        // ranking whose id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh for this entity type.
        return true;
    }

    @Override
    protected final void attachEntity(WineRanking entity) {
        // The base class registers the entity first, then the session is handed over so that its
        // delete, update and refresh reach this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
