/*
 * Stores OtherFollowers pairs of user_id and follower_id in the OTHER_FOLLOWERS table through
 * greenDAO's AbstractDao. Both ids are required longs bound at indexes 2 and 3. ID is the SQLite
 * rowid: it may be null before insert and is assigned by updateKeyAfterInsert afterwards.
 * Duplicate pairs are accepted, as the table has no unique constraint on the two columns.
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
 * DAO for table "OTHER_FOLLOWERS".
 */
public class OtherFollowersDao extends AbstractDao<OtherFollowers, Long> {

    public static final String TABLENAME = "OTHER_FOLLOWERS";

    /**
     * Properties of entity OtherFollowers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are column positions; for example Follower_id, ordinal 2, binds at index 3 and
         * is read from offset + 2.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property User_id = new Property(1, long.class, "user_id", false, "USER_ID");
        public static final Property Follower_id = new Property(2, long.class, "follower_id", false, "FOLLOWER_ID");
    }

    /**
     * Null with the one-argument constructor, so attachEntity then hands null to entities.
     */
    private DaoSession daoSession;

    public OtherFollowersDao(DaoConfig config) {
        super(config);
    }

    public OtherFollowersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // When ifNotExists is false, the statement fails if the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"OTHER_FOLLOWERS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: user_id
                "\"FOLLOWER_ID\" INTEGER NOT NULL);"); // 2: follower_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OTHER_FOLLOWERS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OtherFollowers entity) {
        // Clearing first makes slot 1 NULL for an entity without an id, instead of keeping an
        // earlier entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // user_id and follower_id are primitives, so they are always bound, and a field that was
        // never set is stored as 0.
        stmt.bindLong(2, entity.getUser_id());

        stmt.bindLong(3, entity.getFollower_id());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OtherFollowers entity) {
        // Mirrors the DatabaseStatement overload; both must bind the same indexes.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getUser_id());

        stmt.bindLong(3, entity.getFollower_id());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OtherFollowers readEntity(Cursor cursor, int offset) {
        // Builds the entity with the three-argument constructor; only ID goes through isNull,
        // because the other two columns are NOT NULL.
        OtherFollowers entity = new OtherFollowers( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // user_id
            cursor.getLong(offset + 2) // follower_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OtherFollowers entity, int offset) {
        // Overwrites all three fields of an existing instance in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getLong(offset + 1));
        entity.setFollower_id(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(OtherFollowers entity, long rowId) {
        // The new rowid is the ID column's value, so it becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OtherFollowers entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OtherFollowers entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(OtherFollowers entity) {
        super.attachEntity(entity);
        // Hands the session to the entity after the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

}
