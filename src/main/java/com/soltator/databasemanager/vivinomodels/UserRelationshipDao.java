/*
 * Maps UserRelationship entities to USER_RELATIONSHIP for greenDAO, with a Long id as primary key
 * and five booleans stored as INTEGER 0 or 1. bindValues turns an entity into statement slots 1 to
 * 6. readEntity and readKey turn cursor columns offset+0 to offset+5 back into an entity or key.
 * updateKeyAfterInsert copies the row id SQLite assigned onto the entity. attachEntity hands the
 * DaoSession to each entity so its delete, update and refresh calls work.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import sqlformat.SqlFormatter;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class UserRelationshipDao extends AbstractDao<UserRelationship, Long> {

    public static final String TABLENAME = "USER_RELATIONSHIP";

    public UserRelationshipDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    /**
     * With the one-argument constructor daoSession stays null; attachEntity then passes null, and
     * the entity's delete, update and refresh throw DaoException.
     */
    public UserRelationshipDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Ordinals give column positions, bind slot ordinal plus one and cursor column offset plus
     * ordinal. Only Id is flagged as primary key by the fourth argument.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Is_followed_by_me = new Property(1, boolean.class, "is_followed_by_me", false, "IS_FOLLOWED_BY_ME");
        public static final Property Is_following_me = new Property(2, boolean.class, "is_following_me", false, "IS_FOLLOWING_ME");
        public static final Property Follow_requested = new Property(3, boolean.class, "follow_requested", false, "FOLLOW_REQUESTED");
        public static final Property Ignored_my_follow_request = new Property(4, boolean.class, "ignored_my_follow_request", false, "IGNORED_MY_FOLLOW_REQUEST");
        public static final Property Is_blocked_by_me = new Property(5, boolean.class, "is_blocked_by_me", false, "IS_BLOCKED_BY_ME");
    }

    private DaoSession daoSession;


    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An ifNotExists of true makes a repeated create tolerated instead of failing on an
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY, so in SQLite it is the row id and a NULL inserted there
        // receives a new value. The flag columns are NOT NULL.
        SqlFormatter.formatStatement("CREATE TABLE ", constraint, "\"USER_RELATIONSHIP\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IS_FOLLOWED_BY_ME\" INTEGER NOT NULL ," + // 1: is_followed_by_me
                "\"IS_FOLLOWING_ME\" INTEGER NOT NULL ," + // 2: is_following_me
                "\"FOLLOW_REQUESTED\" INTEGER NOT NULL ," + // 3: follow_requested
                "\"IGNORED_MY_FOLLOW_REQUEST\" INTEGER NOT NULL ," + // 4: ignored_my_follow_request
                "\"IS_BLOCKED_BY_ME\" INTEGER NOT NULL );", db); // 5: is_blocked_by_me
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        SqlFormatter.appendAndExecute(new StringBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "", "\"USER_RELATIONSHIP\"", db);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, UserRelationship entity) {
        // Clearing matters here: slot 1 is skipped when id is null, and without the clear it would
        // keep the previous entity's id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // true is stored as 1 and false as 0; readEntity inverts this with != 0, so any nonzero
        // stored value reads as true.
        stmt.bindLong(2, entity.getIs_followed_by_me() ? 1L: 0L);
        stmt.bindLong(3, entity.getIs_following_me() ? 1L: 0L);
        stmt.bindLong(4, entity.getFollow_requested() ? 1L: 0L);
        stmt.bindLong(5, entity.getIgnored_my_follow_request() ? 1L: 0L);
        stmt.bindLong(6, entity.getIs_blocked_by_me() ? 1L: 0L);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, UserRelationship entity) {
        // Same bindings as the SQLiteStatement overload, for greenDAO's statement wrapper; a
        // column change must be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIs_followed_by_me() ? 1L: 0L);
        stmt.bindLong(3, entity.getIs_following_me() ? 1L: 0L);
        stmt.bindLong(4, entity.getFollow_requested() ? 1L: 0L);
        stmt.bindLong(5, entity.getIgnored_my_follow_request() ? 1L: 0L);
        stmt.bindLong(6, entity.getIs_blocked_by_me() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check turns a NULL id column into a null key instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserRelationship readEntity(Cursor cursor, int offset) {
        UserRelationship entity = new UserRelationship(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getShort(offset + 1) != 0, // is_followed_by_me
                cursor.getShort(offset + 2) != 0, // is_following_me
                cursor.getShort(offset + 3) != 0, // follow_requested
                cursor.getShort(offset + 4) != 0, // ignored_my_follow_request
                cursor.getShort(offset + 5) != 0 // is_blocked_by_me
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserRelationship entity, int offset) {
        // Every field of the existing entity is overwritten, including id, which becomes null when
        // the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIs_followed_by_me(cursor.getShort(offset + 1) != 0);
        entity.setIs_following_me(cursor.getShort(offset + 2) != 0);
        entity.setFollow_requested(cursor.getShort(offset + 3) != 0);
        entity.setIgnored_my_follow_request(cursor.getShort(offset + 4) != 0);
        entity.setIs_blocked_by_me(cursor.getShort(offset + 5) != 0);
    }

    @Override
    public final Long updateKeyAfterInsert(UserRelationship entity, long rowId) {
        // Example: inserting an entity with a null id, SQLite assigns row id 42, so the entity's
        // id becomes 42 and 42 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserRelationship entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserRelationship entity) {
        // True once an id is present, whether the caller set it or updateKeyAfterInsert wrote it.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public final void attachEntity(UserRelationship entity) {
        super.attachEntity(entity);
        // After the base class attaches, the entity gets the session, which also sets its own DAO
        // reference.
        entity.__setDaoSession(daoSession);
    }

}
