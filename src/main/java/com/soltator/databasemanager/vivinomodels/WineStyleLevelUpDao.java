/*
 * Persists WineStyleLevelUp objects, which hold two nullable Long references and a boolean flag,
 * in a SQLite table through greenDAO's AbstractDao. bindValues writes the fields to statement
 * slots 1 to 4, and readEntity reads them back from cursor columns offset to offset plus 3. The
 * boolean is stored as 0 or 1 in a NOT NULL column. After an insert, updateKeyAfterInsert copies
 * the generated id into the entity, and attachEntity gives it the session for its own delete,
 * update and refresh.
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
 * DAO for table "WINE_STYLE_LEVEL_UP".
 */
public class WineStyleLevelUpDao extends AbstractDao<WineStyleLevelUp, Long> {

    public static final String TABLENAME = "WINE_STYLE_LEVEL_UP";

    /**
     * Properties of entity WineStyleLevelUp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Style_id = new Property(1, Long.class, "style_id", false, "STYLE_ID");
        public static final Property Level_id = new Property(2, Long.class, "level_id", false, "LEVEL_ID");
        /**
         * The type is primitive boolean, so the property cannot be null, unlike the Long
         * properties above.
         */
        public static final Property Animated = new Property(3, boolean.class, "animated", false, "ANIMATED");
    }

    /**
     * Remains null if this DAO was made without a session, leaving attached entities unable to run
     * delete, update or refresh.
     */
    private DaoSession daoSession;

    public WineStyleLevelUpDao(DaoConfig config) {
        super(config);
    }

    public WineStyleLevelUpDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ANIMATED is NOT NULL because the primitive field always has a value; ID, STYLE_ID and
        // LEVEL_ID accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_STYLE_LEVEL_UP\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STYLE_ID\" INTEGER ," + // 1: style_id
                "\"LEVEL_ID\" INTEGER ," + // 2: level_id
                "\"ANIMATED\" INTEGER NOT NULL);"); // 3: animated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_STYLE_LEVEL_UP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WineStyleLevelUp entity) {
        // Clears slots from any earlier use of the statement, since null style_id or level_id
        // values below are left unbound.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long style_id = entity.getStyle_id();
        if (style_id != null) {
            stmt.bindLong(2, style_id);
        }

        Long level_id = entity.getLevel_id();
        if (level_id != null) {
            stmt.bindLong(3, level_id);
        }

        // Bound on every call, unlike the nullable fields: true becomes 1 and false becomes 0,
        // which keeps the NOT NULL column filled.
        stmt.bindLong(4, entity.getAnimated() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WineStyleLevelUp entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long style_id = entity.getStyle_id();
        if (style_id != null) {
            stmt.bindLong(2, style_id);
        }

        Long level_id = entity.getLevel_id();
        if (level_id != null) {
            stmt.bindLong(3, level_id);
        }

        stmt.bindLong(4, entity.getAnimated() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WineStyleLevelUp readEntity(Cursor cursor, int offset) {
        // ANIMATED is read without a null check: any nonzero value, such as 1 or 2, gives true,
        // and 0 gives false.
        WineStyleLevelUp entity = new WineStyleLevelUp( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // style_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // level_id
            cursor.getShort(offset + 3) != 0 // animated
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WineStyleLevelUp entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStyle_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLevel_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // Uses the same nonzero test as the constructor-based readEntity, so both read paths give
        // the same flag for the same row.
        entity.setAnimated(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(WineStyleLevelUp entity, long rowId) {
        // Copies the id that SQLite assigned on insert into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WineStyleLevelUp entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WineStyleLevelUp entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, telling the base class that existing instances can be changed through
        // their setters, as the in-place readEntity and updateKeyAfterInsert do.
        return true;
    }

    @Override
    protected final void attachEntity(WineStyleLevelUp entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
