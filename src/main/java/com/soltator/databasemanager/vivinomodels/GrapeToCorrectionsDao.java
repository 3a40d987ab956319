/*
 * Maps GrapeToCorrections objects to rows of GRAPE_TO_CORRECTIONS for greenDAO's base class, which
 * calls the bind, read and key methods here during inserts, updates and loads. One column order is
 * shared by the Properties ordinals, the CREATE TABLE text, the 1-based bind positions and the
 * 0-based cursor offsets, so all four must change together. Entities attached here receive the
 * session that their lazy getGrape needs, and the deep loads use it to fetch each linked Grape at
 * once.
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
 * DAO for table "GRAPE_TO_CORRECTIONS".
 */
public class GrapeToCorrectionsDao extends AbstractDao<GrapeToCorrections, Long> {

    public static final String TABLENAME = "GRAPE_TO_CORRECTIONS";

    /**
     * Properties of entity GrapeToCorrections.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property GrapeId = new Property(1, long.class, "grapeId", false, "GRAPE_ID");
        public static final Property CorrectionsId = new Property(2, long.class, "correctionsId", false, "CORRECTIONS_ID");
    }

    /**
     * Null when built with the one-argument constructor; attached entities then get no session, so
     * their getGrape throws DaoException unless setGrape supplied the grape.
     */
    private DaoSession daoSession;

    public GrapeToCorrectionsDao(DaoConfig config) {
        super(config);
    }

    public GrapeToCorrectionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table is not an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GRAPE_TO_CORRECTIONS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GRAPE_ID\" INTEGER NOT NULL ," + // 1: grapeId
                "\"CORRECTIONS_ID\" INTEGER NOT NULL);"); // 2: correctionsId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRAPE_TO_CORRECTIONS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GrapeToCorrections entity) {
        // Clearing first makes any position this entity leaves unbound read as NULL instead of a
        // value left from an earlier use; a null id thus inserts NULL and SQLite picks the INTEGER
        // PRIMARY KEY value itself.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getGrapeId());

        stmt.bindLong(3, entity.getCorrectionsId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GrapeToCorrections entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getGrapeId());

        stmt.bindLong(3, entity.getCorrectionsId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GrapeToCorrections readEntity(Cursor cursor, int offset) {
        // Only the id is null-checked because the ID column allows NULL, while both link columns
        // are NOT NULL and read directly; offset shifts all three, e.g. offset 4 reads columns 4,
        // 5 and 6.
        GrapeToCorrections entity = new GrapeToCorrections( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // grapeId
            cursor.getLong(offset + 2) // correctionsId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GrapeToCorrections entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGrapeId(cursor.getLong(offset + 1));
        entity.setCorrectionsId(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(GrapeToCorrections entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so hasKey becomes true and later
        // updates address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GrapeToCorrections entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GrapeToCorrections entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(GrapeToCorrections entity) {
        super.attachEntity(entity);
        // The session is set after the base attach; it is what the entity's getGrape, delete,
        // update and refresh use.
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public GrapeToCorrections loadDeep(Long key) {
        GrapeToCorrections entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<GrapeToCorrections> loadAllDeepFromCursor(Cursor cursor) {
        List<GrapeToCorrections> list = loadAllFromCursor(cursor);
        for (GrapeToCorrections entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    private void resolveToOne(GrapeToCorrections entity) {
        // Called only for its side effect: getGrape loads the Grape by grapeId through GrapeDao
        // and caches it with that key, so later calls skip the query until grapeId changes.
        entity.getGrape();
    }

}
