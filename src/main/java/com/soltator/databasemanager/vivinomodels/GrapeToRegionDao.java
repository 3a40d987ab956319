/*
 * Stores GrapeToRegion link rows, each a grape id and a region id under a row id, in
 * GRAPE_TO_REGION and rebuilds them from cursors for greenDAO's base class. Inserting relies on
 * bindValues leaving a null id unbound and on updateKeyAfterInsert writing the new row id back.
 * Reading hands each entity this DAO's session through attachEntity, which loadDeep and
 * loadAllDeepFromCursor then need to load the Grape each row points to.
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
 * DAO for table "GRAPE_TO_REGION".
 */
public class GrapeToRegionDao extends AbstractDao<GrapeToRegion, Long> {

    public static final String TABLENAME = "GRAPE_TO_REGION";

    /**
     * Properties of entity GrapeToRegion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches column 0 in createTable and cursor offset 0; the true flag marks the
         * primary key, which doubles as the SQLite row id.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property GrapeId = new Property(1, long.class, "grapeId", false, "GRAPE_ID");
        public static final Property RegionId = new Property(2, long.class, "regionId", false, "REGION_ID");
    }

    private DaoSession daoSession;

    /**
     * Leaves daoSession null, so entities attached by this DAO cannot lazily load their Grape or
     * call delete, update or refresh on themselves without a DaoException.
     */
    public GrapeToRegionDao(DaoConfig config) {
        super(config);
    }

    public GrapeToRegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GRAPE_TO_REGION\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GRAPE_ID\" INTEGER NOT NULL ," + // 1: grapeId
                "\"REGION_ID\" INTEGER NOT NULL);"); // 2: regionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "GRAPE_TO_REGION", which does
        // nothing when the table is absent instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRAPE_TO_REGION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GrapeToRegion entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getGrapeId());

        stmt.bindLong(3, entity.getRegionId());
    }

    /**
     * Binds the same three values at the same positions as the DatabaseStatement overload, for a
     * raw Android statement; the two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GrapeToRegion entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getGrapeId());

        stmt.bindLong(3, entity.getRegionId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id at the row's offset; a NULL there yields a null key rather than a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GrapeToRegion readEntity(Cursor cursor, int offset) {
        GrapeToRegion entity = new GrapeToRegion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // grapeId
            cursor.getLong(offset + 2) // regionId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GrapeToRegion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGrapeId(cursor.getLong(offset + 1));
        entity.setRegionId(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(GrapeToRegion entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GrapeToRegion entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GrapeToRegion entity) {
        // True once an id is present, either set by the caller or written by updateKeyAfterInsert
        // after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(GrapeToRegion entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public GrapeToRegion loadDeep(Long key) {
        // load gives null when no row has this key, so the relation is resolved only for a found
        // entity.
        GrapeToRegion entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<GrapeToRegion> loadAllDeepFromCursor(Cursor cursor) {
        List<GrapeToRegion> list = loadAllFromCursor(cursor);
        // Each entity resolves its own grape, so a list of N rows can cost up to N further Grape
        // loads.
        for (GrapeToRegion entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    private void resolveToOne(GrapeToRegion entity) {
        // Any DaoException from an entity without a session propagates out of loadDeep and
        // loadAllDeepFromCursor.
        entity.getGrape();
    }

}
