/*
 * Maps BlockedUser objects to the single-column BLOCKED_USER table through greenDAO's AbstractDao
 * hooks. The ID is a nullable Long. An entity without one is inserted with ID unbound, SQLite
 * picks the row id, and updateKeyAfterInsert writes it back, after which hasKey reports true.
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
 * DAO for table "BLOCKED_USER".
 */
public class BlockedUserDao extends AbstractDao<BlockedUser, Long> {

    public static final String TABLENAME = "BLOCKED_USER";

    /**
     * Properties of entity BlockedUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Long rather than long, so a missing ID can be represented and left for the database to
         * assign.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
    }

    private DaoSession daoSession;

    public BlockedUserDao(DaoConfig config) {
        super(config);
    }

    public BlockedUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Without NOT NULL, an INTEGER PRIMARY KEY left NULL on insert is filled by SQLite with a
        // fresh row id.
        db.execSQL("CREATE TABLE " + constraint + "\"BLOCKED_USER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOCKED_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BlockedUser entity) {
        // Clearing first matters most here: with a null id nothing is bound, so without the clear
        // a stale id from an earlier insert would be reused.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BlockedUser entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL cell maps to a null key rather than to a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BlockedUser readEntity(Cursor cursor, int offset) {
        BlockedUser entity = new BlockedUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BlockedUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(BlockedUser entity, long rowId) {
        // Example: inserting a BlockedUser with a null id that SQLite stores as row 7 leaves
        // getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BlockedUser entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BlockedUser entity) {
        // Assumes entity is not null, unlike getKey, which returns null for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(BlockedUser entity) {
        super.attachEntity(entity);
        // Gives the entity its session so its delete, update and refresh calls find this DAO
        // instead of throwing DaoException.
        entity.__setDaoSession(daoSession);
    }

}
