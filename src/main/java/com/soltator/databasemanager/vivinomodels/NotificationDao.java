/*
 * Maps NOTIFICATION rows (ID, SERVER_ID, READ, CREATED) to Notification entities for greenDAO's
 * AbstractDao. Writes bind entity fields into a reused statement by column position, then store
 * the SQLite row id as the entity's id. Reads build a new Notification from a cursor, or overwrite
 * an existing one, starting at a given offset. attachEntity hands this DAO's session to each
 * tracked entity so that its delete, update and refresh work.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.Date;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTIFICATION".
 */
public class NotificationDao extends AbstractDao<Notification, Long> {

    public static final String TABLENAME = "NOTIFICATION";

    /**
     * Properties of entity Notification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        /**
         * A boolean property with no SQLite boolean type behind it; createTable declares the READ
         * column as INTEGER NOT NULL.
         */
        public static final Property Read = new Property(2, boolean.class, "read", false, "READ");
        public static final Property Created = new Property(3, Date.class, "created", false, "CREATED");
    }

    /**
     * Stays null when the one-argument constructor is used, which leaves attached Notifications
     * without a session.
     */
    private DaoSession daoSession;

    public NotificationDao(DaoConfig config) {
        super(config);
    }

    public NotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is the row key, while SERVER_ID is a separate nullable INTEGER that bindValues leaves
        // NULL when serverId is null.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_ID\" INTEGER ," + // 1: serverId
                "\"READ\" INTEGER NOT NULL ," + // 2: read
                "\"CREATED\" INTEGER);"); // 3: created
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Notification entity) {
        // Removes the previous entity's values; the null checks below rely on unbound parameters
        // being NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }

        // The boolean is stored as 1 for true and 0 for false, and it is always bound because the
        // field is primitive.
        stmt.bindLong(3, entity.getRead() ? 1L : 0L);

        Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(4, created.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Notification entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }

        // Same 1/0 encoding as the DatabaseStatement overload, so a change to either must be
        // mirrored in the other.
        stmt.bindLong(3, entity.getRead() ? 1L : 0L);

        Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(4, created.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Notification readEntity(Cursor cursor, int offset) {
        // READ is decoded as getShort != 0, so any nonzero value reads as true: both 1 and 2 give
        // true, and 0 gives false.
        Notification entity = new Notification( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.getShort(offset + 2) != 0, // read
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)) // created
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Notification entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // Uses the same nonzero test as the constructor path above, so refreshing an entity and
        // loading a new one decode READ alike.
        entity.setRead(cursor.getShort(offset + 2) != 0);
        entity.setCreated(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
    }

    @Override
    protected final Long updateKeyAfterInsert(Notification entity, long rowId) {
        // ID is INTEGER PRIMARY KEY, which SQLite aliases to the row id, so the insert's row id
        // becomes the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Notification entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Notification entity) {
        // True once the entity has an id, such as after an insert sets it through
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(Notification entity) {
        super.attachEntity(entity);
        // Gives the Notification this DAO's session; with a null session its active methods throw
        // DaoException.
        entity.__setDaoSession(daoSession);
    }

}
