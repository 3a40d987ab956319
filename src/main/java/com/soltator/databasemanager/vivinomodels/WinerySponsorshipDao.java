/*
 * Maps WinerySponsorship objects to rows of the WINERY_SPONSORSHIP table through greenDAO's
 * AbstractDao, with the Long id as the key. The schema has two columns, created and dropped by the
 * static methods. bindValues writes an entity into a statement, and readEntity rebuilds one from a
 * cursor row, either as a new object or into an existing one. After an insert,
 * updateKeyAfterInsert stores the row id. attachEntity wires the entity back to its session.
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
 * DAO for table "WINERY_SPONSORSHIP".
 */
public class WinerySponsorshipDao extends AbstractDao<WinerySponsorship, Long> {

    public static final String TABLENAME = "WINERY_SPONSORSHIP";

    /**
     * Properties of entity WinerySponsorship.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 must match the column order in createTable and the cursor offsets
         * below.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property WineryId = new Property(1, Long.class, "wineryId", false, "WINERY_ID");
    }

    /**
     * Null when the one-argument constructor is used, in which case attached entities get no DAO
     * and their delete, update and refresh throw.
     */
    private DaoSession daoSession;

    public WinerySponsorshipDao(DaoConfig config) {
        super(config);
    }

    public WinerySponsorshipDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes repeated creation a no-op; without it, creating a table that already
        // exists fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is INTEGER PRIMARY KEY, the SQLite rowid alias, so an entity inserted with a null id
        // receives a fresh row id.
        db.execSQL("CREATE TABLE " + constraint + "\"WINERY_SPONSORSHIP\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WINERY_ID\" INTEGER);"); // 1: wineryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINERY_SPONSORSHIP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WinerySponsorship entity) {
        // All parameters are reset to NULL first, so a null id or wineryId, which is not bound,
        // reaches the database as NULL instead of a value left over from the last entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long wineryId = entity.getWineryId();
        if (wineryId != null) {
            stmt.bindLong(2, wineryId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WinerySponsorship entity) {
        // Mirrors the DatabaseStatement binding for the platform statement type; keep both in
        // step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long wineryId = entity.getWineryId();
        if (wineryId != null) {
            stmt.bindLong(2, wineryId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset+0, letting the row be part of a wider joined result.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WinerySponsorship readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull because getLong would turn SQL NULL into 0.
        WinerySponsorship entity = new WinerySponsorship( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // wineryId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WinerySponsorship entity, int offset) {
        // Writes the row into an existing object, replacing both fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWineryId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(WinerySponsorship entity, long rowId) {
        // Keeps the entity's key equal to the row SQLite assigned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WinerySponsorship entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WinerySponsorship entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True means update is allowed for this entity type.
        return true;
    }

    @Override
    protected final void attachEntity(WinerySponsorship entity) {
        // The session is set only after the base class has attached the entity.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
