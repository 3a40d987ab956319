/*
 * Maps DrinkingWindow objects to DRINKING_WINDOW rows for greenDAO's AbstractDao. bindValues
 * writes an entity into statement parameters 1 to 3, readEntity builds or refills one from cursor
 * columns starting at an offset, and updateKeyAfterInsert copies the new row id back. The column
 * order ID, START_YEAR, END_YEAR is shared by the Properties ordinals, the table text, the bind
 * indexes and the cursor offsets. The two year fields are Java ints, so they are always written,
 * and an entity built with the no-argument constructor stores 0 for both.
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
 * DAO for table "DRINKING_WINDOW".
 */
public class DrinkingWindowDao extends AbstractDao<DrinkingWindow, Long> {

    public static final String TABLENAME = "DRINKING_WINDOW";

    /**
     * Properties of entity DrinkingWindow.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Start_year = new Property(1, int.class, "start_year", false, "START_YEAR");
        public static final Property End_year = new Property(2, int.class, "end_year", false, "END_YEAR");
    }

    private DaoSession daoSession;

    public DrinkingWindowDao(DaoConfig config) {
        super(config);
    }

    public DrinkingWindowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The year columns are NOT NULL, matching the primitive fields, which can never hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"DRINKING_WINDOW\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"START_YEAR\" INTEGER NOT NULL ," + // 1: start_year
                "\"END_YEAR\" INTEGER NOT NULL);"); // 2: end_year
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRINKING_WINDOW\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DrinkingWindow entity) {
        // Only the id can be left unbound; clearing keeps a reused statement from carrying the
        // previous entity's id when this one has none, so SQLite assigns a new row.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Bound unconditionally, with the int widened to long.
        stmt.bindLong(2, entity.getStart_year());

        stmt.bindLong(3, entity.getEnd_year());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DrinkingWindow entity) {
        // Uses the same bind order as the overload above; the two must stay in step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getStart_year());

        stmt.bindLong(3, entity.getEnd_year());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DrinkingWindow readEntity(Cursor cursor, int offset) {
        DrinkingWindow entity = new DrinkingWindow( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // start_year
            cursor.getInt(offset + 2) // end_year
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DrinkingWindow entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStart_year(cursor.getInt(offset + 1));
        entity.setEnd_year(cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(DrinkingWindow entity, long rowId) {
        // After insert, the SQLite row id becomes the entity's id, so a later update or delete
        // through this DAO targets that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DrinkingWindow entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DrinkingWindow entity) {
        // True only once an id is set, either by the caller or by the write-back after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(DrinkingWindow entity) {
        super.attachEntity(entity);
        // Without this, the entity's own delete, update and refresh throw DaoException because its
        // DAO stays null.
        entity.__setDaoSession(daoSession);
    }

}
