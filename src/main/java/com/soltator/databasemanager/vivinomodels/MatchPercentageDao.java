/*
 * Maps MatchPercentage to the MATCH_PERCENTAGE table, keyed by vintage id, with a nullable
 * percentage and a status enum. AbstractDao writes rows through bindValues and reads them through
 * readKey and readEntity. The percentage is a boxed Float, so Java null and SQL NULL map to each
 * other both ways instead of defaulting to 0. An insert with no vintage id takes the row id SQLite
 * assigns, which updateKeyAfterInsert copies back.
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
 * DAO for table "MATCH_PERCENTAGE".
 */
public class MatchPercentageDao extends AbstractDao<MatchPercentage, Long> {

    public static final String TABLENAME = "MATCH_PERCENTAGE";

    /**
     * Properties of entity MatchPercentage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * VintageId is the primary key; ordinals match the createTable column order and the cursor
         * offsets read in readEntity.
         */
        public static final Property VintageId = new Property(0, Long.class, "vintageId", true, "VINTAGE_ID");
        public static final Property MatchPercentage = new Property(1, Float.class, "matchPercentage", false, "MATCH_PERCENTAGE");
        public static final Property Status = new Property(2, MatchPercentage.Status.class, "status", false, "STATUS");
    }

    private DaoSession daoSession;

    public MatchPercentageDao(DaoConfig config) {
        super(config);
    }

    public MatchPercentageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MATCH_PERCENTAGE and STATUS carry no NOT NULL, so a missing percentage or status is
        // stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MATCH_PERCENTAGE\" (" + //
                "\"VINTAGE_ID\" INTEGER PRIMARY KEY ," + // 0: vintageId
                "\"MATCH_PERCENTAGE\" REAL ," + // 1: matchPercentage
                "\"STATUS\" TEXT);"); // 2: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATCH_PERCENTAGE\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings runs first because a reused statement keeps old values; without it a null
     * percentage or status would keep the prior entity's value. Indexes are one-based, so each is
     * the property ordinal plus one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MatchPercentage entity) {
        stmt.clearBindings();
        Long vintageId = entity.getVintageId();
        if (vintageId != null) {
            stmt.bindLong(1, vintageId);
        }

        Float matchPercentage = entity.getMatchPercentage();
        if (matchPercentage != null) {
            // The Float is unboxed and widened to double for the REAL column; 87.5f binds as 87.5.
            stmt.bindDouble(2, matchPercentage);
        }

        MatchPercentage.Status status = entity.getStatus();
        if (status != null) {
            // Status is stored by constant name, so INSUFFICIENT_RATING is written as the text
            // INSUFFICIENT_RATING.
            stmt.bindString(3, status.name());
        }
    }

    /**
     * Same binding for Android's SQLiteStatement; keep both versions identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MatchPercentage entity) {
        stmt.clearBindings();
        Long vintageId = entity.getVintageId();
        if (vintageId != null) {
            stmt.bindLong(1, vintageId);
        }

        Float matchPercentage = entity.getMatchPercentage();
        if (matchPercentage != null) {
            stmt.bindDouble(2, matchPercentage);
        }

        MatchPercentage.Status status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status.name());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MatchPercentage readEntity(Cursor cursor, int offset) {
        // Each column is null-checked before reading, so a NULL percentage or status comes back as
        // null; a status text naming no Status constant makes valueOf throw
        // IllegalArgumentException.
        MatchPercentage entity = new MatchPercentage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // vintageId
            cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1), // matchPercentage
            cursor.isNull(offset + 2) ? null : MatchPercentage.Status.valueOf(cursor.getString(offset + 2)) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MatchPercentage entity, int offset) {
        // Refills an existing object in place with the same null handling as the constructing
        // readEntity.
        entity.setVintageId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMatchPercentage(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : MatchPercentage.Status.valueOf(cursor.getString(offset + 2)));
    }

    @Override
    protected final Long updateKeyAfterInsert(MatchPercentage entity, long rowId) {
        // The vintage id is set to SQLite's row id, so an insert that got rowid 42 leaves
        // getVintageId() at 42; since VINTAGE_ID is an INTEGER PRIMARY KEY, an explicit id and the
        // row id are the same value.
        entity.setVintageId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MatchPercentage entity) {
        if (entity != null) {
            return entity.getVintageId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MatchPercentage entity) {
        // A null vintage id means the entity has no key yet.
        return entity.getVintageId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(MatchPercentage entity) {
        // The session is set after super.attachEntity so the entity's delete, update and refresh
        // reach this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
