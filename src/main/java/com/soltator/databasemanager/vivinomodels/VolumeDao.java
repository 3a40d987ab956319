/*
 * Maps Volume entities to rows of the VOLUME table and back, as the table-specific half of
 * greenDAO's AbstractDao, which calls these overrides during insert, load, refresh and update. The
 * three columns keep one order everywhere: Properties ordinals 0 to 2, statement slots 1 to 3 in
 * bindValues, and cursor positions offset+0 to offset+2 in both readEntity methods. The primary
 * key is generated by SQLite when absent and copied back after insert. attachEntity hands the
 * session to each attached Volume so its delete, update and refresh can run.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VOLUME".
 */
public class VolumeDao extends AbstractDao<Volume, Long> {

    public static final String TABLENAME = "VOLUME";

    /**
     * Properties of entity Volume.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable and the cursor offsets in
         * readEntity.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Short_name = new Property(2, String.class, "short_name", false, "SHORT_NAME");
    }

    /**
     * Null when built with the one-argument constructor; attached volumes then get a null DAO and
     * their active methods throw DaoException.
     */
    private DaoSession daoSession;

    public VolumeDao(DaoConfig config) {
        super(config);
    }

    public VolumeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the call succeeds on a database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID INTEGER PRIMARY KEY aliases the rowid, so leaving ID unbound on insert lets SQLite
        // pick the key.
        db.execSQL("CREATE TABLE " + constraint + "\"VOLUME\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"SHORT_NAME\" TEXT);"); // 2: short_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOLUME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Volume entity) {
        // The statement is reused, so clearing first turns every null field skipped below into
        // NULL rather than a stale value from the last entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String short_name = entity.getShort_name();
        if (short_name != null) {
            stmt.bindString(3, short_name);
        }
    }

    /**
     * Same binding for the SQLiteStatement type; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Volume entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String short_name = entity.getShort_name();
        if (short_name != null) {
            stmt.bindString(3, short_name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the cursor carry other columns before this entity's span, as in joined
        // queries.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Volume readEntity(Cursor cursor, int offset) {
        // Null checks keep NULL columns as null fields rather than empty or zero values.
        Volume entity = new Volume( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // short_name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Volume entity, int offset) {
        // Refills an existing instance, as refresh needs, with the same offsets as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShort_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Volume entity, long rowId) {
        // For example, a Volume inserted with a null id that becomes row 12 gets id 12 here.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Volume entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Volume entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(Volume entity) {
        // Base registration happens first, then the session reaches the entity.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
