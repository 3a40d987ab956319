/*
 * Maps Median to the MEDIAN table: an INTEGER id that SQLite can assign, a required float amount
 * and a free-text type. AbstractDao calls bindValues to write, readKey and readEntity to read, and
 * updateKeyAfterInsert to copy a new row id back into the entity. The column order set in
 * Properties is repeated in createTable, the bind indexes and the cursor offsets, so they must
 * change together.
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
 * DAO for table "MEDIAN".
 */
public class MedianDao extends AbstractDao<Median, Long> {

    public static final String TABLENAME = "MEDIAN";

    /**
     * Properties of entity Median.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Amount = new Property(1, float.class, "amount", false, "AMOUNT");
        /**
         * Type is a plain String, so any text is stored as is and nothing is checked against a set
         * of values on read.
         */
        public static final Property Type = new Property(2, String.class, "type", false, "TYPE");
    }

    /**
     * Null when built with config only, which leaves attached entities without a DAO, so their
     * delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;

    public MedianDao(DaoConfig config) {
        super(config);
    }

    public MedianDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AMOUNT is NOT NULL to match the primitive float, while TYPE may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIAN\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AMOUNT\" REAL NOT NULL ," + // 1: amount
                "\"TYPE\" TEXT);"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Median entity) {
        // clearBindings keeps a reused statement from holding the last entity's type when this
        // one's is null; a null id stays unbound so SQLite assigns one.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The float is widened to double for the REAL column; 3.25f binds as 3.25.
        stmt.bindDouble(2, entity.getAmount());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

    /**
     * Same binding for Android's SQLiteStatement; both versions must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Median entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindDouble(2, entity.getAmount());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Median readEntity(Cursor cursor, int offset) {
        // amount is read without a null check because its column is NOT NULL and the field is
        // primitive, while id and type are checked; with offset 3 the type is read from column 5.
        Median entity = new Median( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getFloat(offset + 1), // amount
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Median entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAmount(cursor.getFloat(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Median entity, long rowId) {
        // The new row id becomes the entity's id, so an insert that got rowid 7 leaves getId()
        // returning 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Median entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Median entity) {
        // A null id means the entity has not been stored under a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(Median entity) {
        // The session is set after super.attachEntity so the entity's own delete, update and
        // refresh reach this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
