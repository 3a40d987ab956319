/*
 * Persists NotificationStatus entities in the two-column NOTIFICATION_STATUS table through
 * greenDAO's AbstractDao, pairing an optional integer key with a read flag. The flag is written as
 * 1 or 0 and read back as true for any non-zero value. ID is the SQLite rowid, so an entity
 * inserted without an id receives one through updateKeyAfterInsert.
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
 * DAO for table "NOTIFICATION_STATUS".
 */
public class NotificationStatusDao extends AbstractDao<NotificationStatus, Long> {

    public static final String TABLENAME = "NOTIFICATION_STATUS";

    /**
     * Properties of entity NotificationStatus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * A boolean property backed by an INTEGER NOT NULL column, because SQLite has no boolean
         * type.
         */
        public static final Property Read = new Property(1, boolean.class, "read", false, "READ");
    }

    /**
     * Null with the one-argument constructor; attachEntity then detaches entities, so their
     * delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;

    public NotificationStatusDao(DaoConfig config) {
        super(config);
    }

    public NotificationStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_STATUS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"READ\" INTEGER NOT NULL);"); // 1: read
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION_STATUS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationStatus entity) {
        // Clearing first keeps a reused statement from carrying an old id into slot 1 when this
        // entity's id is null.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // true binds 1 and false binds 0.
        stmt.bindLong(2, entity.getRead() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationStatus entity) {
        // Mirrors the DatabaseStatement overload; both must bind the same indexes.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getRead() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NotificationStatus readEntity(Cursor cursor, int offset) {
        // READ is read as a short and compared with 0, so a stored 1 becomes true and a stored 0
        // becomes false.
        NotificationStatus entity = new NotificationStatus( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0 // read
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NotificationStatus entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRead(cursor.getShort(offset + 1) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(NotificationStatus entity, long rowId) {
        // Writes the SQLite-assigned rowid back into the entity, which from then on has a key for
        // update and delete.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NotificationStatus entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NotificationStatus entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(NotificationStatus entity) {
        super.attachEntity(entity);
        // Gives the entity its session so that NotificationStatus.__setDaoSession can look up this
        // DAO for the entity's own operations.
        entity.__setDaoSession(daoSession);
    }

}
