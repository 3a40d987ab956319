/*
 * Persists GrapeToWineStyle objects in GRAPE_TO_WINE_STYLE, where each row ties a grape id to a
 * wine style id and carries an optional typically flag. Through greenDAO's AbstractDao, bindValues
 * writes entities into reused statements, readEntity rebuilds them from cursor columns at a given
 * offset, and updateKeyAfterInsert copies SQLite's row id into the entity. The flag is the only
 * nullable value besides the key and is stored as INTEGER 1, 0 or NULL. Attached entities get this
 * DAO's session, which their grape getter needs to load the related Grape, and the deep-load
 * methods trigger that load at once.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GRAPE_TO_WINE_STYLE".
 */
public class GrapeToWineStyleDao extends AbstractDao<GrapeToWineStyle, Long> {

    public static final String TABLENAME = "GRAPE_TO_WINE_STYLE";

    /**
     * Properties of entity GrapeToWineStyle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * A Boolean wrapper, so the flag can be unknown; it is kept in the INTEGER column
         * TYPICALLY.
         */
        public static final Property Typically = new Property(1, Boolean.class, "typically", false, "TYPICALLY");
        public static final Property GrapeId = new Property(2, long.class, "grapeId", false, "GRAPE_ID");
        public static final Property WineStyleId = new Property(3, long.class, "wineStyleId", false, "WINE_STYLE_ID");
    }

    /**
     * Passed to each entity in attachEntity. It is null when the config-only constructor is used,
     * and then attached entities throw DaoException from delete, update and refresh.
     */
    private DaoSession daoSession;

    public GrapeToWineStyleDao(DaoConfig config) {
        super(config);
    }

    public GrapeToWineStyleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TYPICALLY has no NOT NULL because a null flag is stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GRAPE_TO_WINE_STYLE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPICALLY\" INTEGER ," + // 1: typically
                "\"GRAPE_ID\" INTEGER NOT NULL ," + // 2: grapeId
                "\"WINE_STYLE_ID\" INTEGER NOT NULL);"); // 3: wineStyleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRAPE_TO_WINE_STYLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GrapeToWineStyle entity) {
        // Clearing is needed because the statement is reused: a null id or flag would otherwise
        // keep the value bound for the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Boolean typically = entity.getTypically();
        if (typically != null) {
            // true is written as 1 and false as 0; a null flag leaves the parameter unbound, which
            // inserts NULL.
            stmt.bindLong(2, typically ? 1L : 0L);
        }

        stmt.bindLong(3, entity.getGrapeId());

        stmt.bindLong(4, entity.getWineStyleId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GrapeToWineStyle entity) {
        // Mirror of the DatabaseStatement overload for Android's statement type; keep the column
        // indexes identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Boolean typically = entity.getTypically();
        if (typically != null) {
            stmt.bindLong(2, typically ? 1L : 0L);
        }

        stmt.bindLong(3, entity.getGrapeId());

        stmt.bindLong(4, entity.getWineStyleId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GrapeToWineStyle readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal. TYPICALLY becomes null for NULL and otherwise
        // true for any nonzero value, so a stored 2 reads as true and 0 as false.
        GrapeToWineStyle entity = new GrapeToWineStyle( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // typically
            cursor.getLong(offset + 2), // grapeId
            cursor.getLong(offset + 3) // wineStyleId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GrapeToWineStyle entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Overwrites every field of an existing object from the row, with the same flag decoding
        // as the creating readEntity.
        entity.setTypically(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setGrapeId(cursor.getLong(offset + 2));
        entity.setWineStyleId(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(GrapeToWineStyle entity, long rowId) {
        // The row id from SQLite becomes the entity's id, so a later update or delete finds the
        // same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GrapeToWineStyle entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GrapeToWineStyle entity) {
        // Needs a non-null entity; getKey is the null-tolerant variant.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(GrapeToWineStyle entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public GrapeToWineStyle loadDeep(Long key) {
        GrapeToWineStyle entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<GrapeToWineStyle> loadAllDeepFromCursor(Cursor cursor) {
        List<GrapeToWineStyle> list = loadAllFromCursor(cursor);
        for (GrapeToWineStyle entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    /**
     * getGrape loads the Grape for grapeId through the session's GrapeDao and caches it on the
     * entity, so later calls reuse it while grapeId is unchanged. It throws DaoException if the
     * entity has no session.
     */
    private void resolveToOne(GrapeToWineStyle entity) {
        entity.getGrape();
    }

}
