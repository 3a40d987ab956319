/*
 * Maps WineBandInteraction objects to and from rows of the WINE_BAND_INTERACTION table for
 * greenDAO's AbstractDao. Properties fixes each field's column position, and createTable, both
 * bindValues variants and both cursor readers follow that same order. The row id SQLite assigns on
 * insert is copied back into the entity. attachEntity gives each managed entity the session that
 * its own delete, update and refresh need.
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
 * DAO for table "WINE_BAND_INTERACTION".
 */
public class WineBandInteractionDao extends AbstractDao<WineBandInteraction, Long> {

    public static final String TABLENAME = "WINE_BAND_INTERACTION";

    /**
     * Properties of entity WineBandInteraction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, and it must agree with the createTable order,
         * the bind index and the cursor offset; for example Weight, ordinal 2, is bound at index 3
         * and read at offset + 2.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property ViewType = new Property(1, String.class, "viewType", false, "VIEW_TYPE");
        public static final Property Weight = new Property(2, int.class, "weight", false, "WEIGHT");
        public static final Property LastInteracted = new Property(3, Date.class, "lastInteracted", false, "LAST_INTERACTED");
    }

    /**
     * Null when the one-argument constructor is used, in which case attached entities get a null
     * session and their delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;

    public WineBandInteractionDao(DaoConfig config) {
        super(config);
    }

    public WineBandInteractionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID as INTEGER PRIMARY KEY is SQLite's row id, so a row inserted with a null id gets a
        // fresh one; LAST_INTERACTED holds the Date as epoch milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_BAND_INTERACTION\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VIEW_TYPE\" TEXT ," + // 1: viewType
                "\"WEIGHT\" INTEGER NOT NULL ," + // 2: weight
                "\"LAST_INTERACTED\" INTEGER);"); // 3: lastInteracted
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_BAND_INTERACTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WineBandInteraction entity) {
        // A statement can be reused, so old bindings are cleared first; a null field is then left
        // unbound and reads as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String viewType = entity.getViewType();
        if (viewType != null) {
            stmt.bindString(2, viewType);
        }

        stmt.bindLong(3, entity.getWeight());

        Date lastInteracted = entity.getLastInteracted();
        if (lastInteracted != null) {
            // Stored through getTime(), so new Date(1500) is written as 1500 and read back as new
            // Date(1500).
            stmt.bindLong(4, lastInteracted.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WineBandInteraction entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String viewType = entity.getViewType();
        if (viewType != null) {
            stmt.bindString(2, viewType);
        }

        stmt.bindLong(3, entity.getWeight());

        Date lastInteracted = entity.getLastInteracted();
        if (lastInteracted != null) {
            stmt.bindLong(4, lastInteracted.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor, so the same reader serves a
        // plain query (offset 0) and a join where they come later.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WineBandInteraction readEntity(Cursor cursor, int offset) {
        WineBandInteraction entity = new WineBandInteraction( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // viewType
            cursor.getInt(offset + 2), // weight
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)) // lastInteracted
        );
        return entity;
    }

    /**
     * Fills an existing instance instead of building a new one, so a caller holding that reference
     * sees the reloaded values, as refresh needs.
     */
    @Override
    public void readEntity(Cursor cursor, WineBandInteraction entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setViewType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWeight(cursor.getInt(offset + 2));
        entity.setLastInteracted(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
    }

    @Override
    protected final Long updateKeyAfterInsert(WineBandInteraction entity, long rowId) {
        // rowId is the id SQLite chose for the inserted row; storing it lets hasKey, update and
        // delete find the row afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WineBandInteraction entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WineBandInteraction entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(WineBandInteraction entity) {
        // The base attach runs first, then the session is handed to the entity; a null session
        // leaves the entity's active operations throwing.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
