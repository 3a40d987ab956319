/*
 * Persists GrapeToVintage rows, which add an optional percentage to a grape id and a vintage id,
 * in GRAPE_TO_VINTAGE for greenDAO's base class. The percentage is the one nullable value column:
 * it is bound only when present and null-checked when read, so a missing value stays null rather
 * than turning into a number. Attached entities get this DAO's session, which their lazy getGrape
 * needs when loadDeep or loadAllDeepFromCursor resolves the linked Grape.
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
 * DAO for table "GRAPE_TO_VINTAGE".
 */
public class GrapeToVintageDao extends AbstractDao<GrapeToVintage, Long> {

    public static final String TABLENAME = "GRAPE_TO_VINTAGE";

    /**
     * Properties of entity GrapeToVintage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property GrapeId = new Property(1, long.class, "grapeId", false, "GRAPE_ID");
        public static final Property VintageId = new Property(2, long.class, "vintageId", false, "VINTAGE_ID");
        /**
         * Integer rather than int, so the property can be null; its ordinal 3 is the fourth
         * column.
         */
        public static final Property Percentage = new Property(3, Integer.class, "percentage", false, "PERCENTAGE");
    }

    private DaoSession daoSession;

    public GrapeToVintageDao(DaoConfig config) {
        super(config);
    }

    public GrapeToVintageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PERCENTAGE is the only column here without NOT NULL, matching the nullable Integer
        // field; GRAPE_ID and VINTAGE_ID must hold a value.
        db.execSQL("CREATE TABLE " + constraint + "\"GRAPE_TO_VINTAGE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GRAPE_ID\" INTEGER NOT NULL ," + // 1: grapeId
                "\"VINTAGE_ID\" INTEGER NOT NULL ," + // 2: vintageId
                "\"PERCENTAGE\" INTEGER);"); // 3: percentage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRAPE_TO_VINTAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GrapeToVintage entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getGrapeId());

        stmt.bindLong(3, entity.getVintageId());

        // Bind position is ordinal plus one, so percentage goes to 4; when it is null the cleared
        // position stays NULL, e.g. percentage null stores NULL and 60 stores 60.
        Integer percentage = entity.getPercentage();
        if (percentage != null) {
            stmt.bindLong(4, percentage);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GrapeToVintage entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getGrapeId());

        stmt.bindLong(3, entity.getVintageId());

        Integer percentage = entity.getPercentage();
        if (percentage != null) {
            stmt.bindLong(4, percentage);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GrapeToVintage readEntity(Cursor cursor, int offset) {
        // The id and percentage are null-checked, so a row with PERCENTAGE NULL yields an entity
        // whose getPercentage is null, not a number.
        GrapeToVintage entity = new GrapeToVintage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // grapeId
            cursor.getLong(offset + 2), // vintageId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // percentage
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GrapeToVintage entity, int offset) {
        // Overwrites every field of an existing entity, including setting percentage back to null
        // when the column is NULL, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGrapeId(cursor.getLong(offset + 1));
        entity.setVintageId(cursor.getLong(offset + 2));
        entity.setPercentage(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(GrapeToVintage entity, long rowId) {
        // The returned key is the SQLite row id of the new row, also stored in the entity so a
        // following update targets it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GrapeToVintage entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GrapeToVintage entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(GrapeToVintage entity) {
        super.attachEntity(entity);
        // Without this step getGrape on a freshly loaded entity throws DaoException, since it
        // needs the session to reach GrapeDao.
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public GrapeToVintage loadDeep(Long key) {
        GrapeToVintage entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<GrapeToVintage> loadAllDeepFromCursor(Cursor cursor) {
        List<GrapeToVintage> list = loadAllFromCursor(cursor);
        for (GrapeToVintage entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    private void resolveToOne(GrapeToVintage entity) {
        // getGrape runs a GrapeDao.load keyed by grapeId the first time and caches the result, so
        // the Grape is ready without a later query; a missing Grape row leaves it null.
        entity.getGrape();
    }

}
