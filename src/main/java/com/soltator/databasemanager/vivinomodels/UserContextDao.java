/*
 * Persists UserContext objects in USER_CONTEXT, a two-column table of an auto-assigned ID and a
 * nullable integer LIKE_ID, through greenDAO. Both fields are Long, so a null field is written as
 * SQL NULL by leaving its bind slot empty, and a NULL column reads back as null. The bind indexes
 * 1 and 2, the cursor offsets 0 and 1 and the Properties ordinals all describe the same column
 * order.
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
 * DAO for table "USER_CONTEXT".
 */
public class UserContextDao extends AbstractDao<UserContext, Long> {

    public static final String TABLENAME = "USER_CONTEXT";

    /**
     * Properties of entity UserContext.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * Long.class rather than long.class, so the column has no NOT NULL constraint and null is
         * a valid value.
         */
        public static final Property Like_id = new Property(1, Long.class, "like_id", false, "LIKE_ID");
    }

    private DaoSession daoSession;

    public UserContextDao(DaoConfig config) {
        super(config);
    }

    public UserContextDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_CONTEXT\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LIKE_ID\" INTEGER);"); // 1: like_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_CONTEXT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserContext entity) {
        // Clearing makes a null like_id write NULL instead of keeping a value bound for an earlier
        // entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long like_id = entity.getLike_id();
        if (like_id != null) {
            // Unboxed to long for binding; only reached when like_id is non-null.
            stmt.bindLong(2, like_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserContext entity) {
        // Same bindings as the DatabaseStatement overload; changes must go into both.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long like_id = entity.getLike_id();
        if (like_id != null) {
            stmt.bindLong(2, like_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserContext readEntity(Cursor cursor, int offset) {
        // getLong returns a primitive, so the isNull checks are what keep a NULL ID or LIKE_ID as
        // null instead of a number.
        UserContext entity = new UserContext( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // like_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserContext entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLike_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserContext entity, long rowId) {
        // Copies the new row id into the entity so hasKey turns true and update can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserContext entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserContext entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(UserContext entity) {
        super.attachEntity(entity);
        // Gives the entity this session so its active-entity methods reach this DAO.
        entity.__setDaoSession(daoSession);
    }

}
