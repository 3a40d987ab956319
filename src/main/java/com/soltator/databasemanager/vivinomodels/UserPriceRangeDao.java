/*
 * Maps UserPriceRange entities to the USER_PRICE_RANGE table for greenDAO's AbstractDao.
 * AbstractDao calls createTable and dropTable for the schema, the bindValues overloads to write a
 * row, and readKey and the readEntity overloads to read one back. All four columns are nullable,
 * so each bind and read first checks for null and leaves or returns SQL NULL instead of zero. When
 * the Long id is null on insert, the database picks a row id, and updateKeyAfterInsert copies it
 * back into the entity. The DaoSession given to the constructor is handed to each entity this DAO
 * attaches.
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
 * DAO for table "USER_PRICE_RANGE".
 */
public class UserPriceRangeDao extends AbstractDao<UserPriceRange, Long> {

    public static final String TABLENAME = "USER_PRICE_RANGE";

    /**
     * Properties of entity UserPriceRange.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 follow the column order of createTable. The property with ordinal k is
         * bound at statement index k+1 and read at cursor column offset+k, and the true flag marks
         * ID as the primary key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Currency_code = new Property(1, String.class, "currency_code", false, "CURRENCY_CODE");
        public static final Property From_amount = new Property(2, Float.class, "from_amount", false, "FROM_AMOUNT");
        public static final Property To_amount = new Property(3, Float.class, "to_amount", false, "TO_AMOUNT");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity then hands null to the
     * entity and leaves it detached.
     */
    private DaoSession daoSession;

    public UserPriceRangeDao(DaoConfig config) {
        super(config);
    }

    public UserPriceRangeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is declared INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns one when
        // the bound value is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PRICE_RANGE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CURRENCY_CODE\" TEXT ," + // 1: currency_code
                "\"FROM_AMOUNT\" REAL ," + // 2: from_amount
                "\"TO_AMOUNT\" REAL);"); // 3: to_amount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PRICE_RANGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserPriceRange entity) {
        // A compiled statement is reused, so earlier bindings are cleared first; otherwise a field
        // that is null here would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String currency_code = entity.getCurrency_code();
        if (currency_code != null) {
            stmt.bindString(2, currency_code);
        }

        Float from_amount = entity.getFrom_amount();
        if (from_amount != null) {
            // The Float is widened to double for the REAL column and read back with getFloat, so a
            // value such as 9.99f comes back as the same float.
            stmt.bindDouble(3, from_amount);
        }

        Float to_amount = entity.getTo_amount();
        if (to_amount != null) {
            stmt.bindDouble(4, to_amount);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but for the platform SQLiteStatement;
     * both must keep the same indexes and null checks.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserPriceRange entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String currency_code = entity.getCurrency_code();
        if (currency_code != null) {
            stmt.bindString(2, currency_code);
        }

        Float from_amount = entity.getFrom_amount();
        if (from_amount != null) {
            stmt.bindDouble(3, from_amount);
        }

        Float to_amount = entity.getTo_amount();
        if (to_amount != null) {
            stmt.bindDouble(4, to_amount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block, so only offset is added; offset
        // lets the entity start later in a cursor that also holds other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserPriceRange readEntity(Cursor cursor, int offset) {
        UserPriceRange entity = new UserPriceRange( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // currency_code
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // from_amount
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3) // to_amount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserPriceRange entity, int offset) {
        // Refills an existing entity in place from the same columns as the two-argument
        // readEntity, setting a field back to null where its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCurrency_code(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFrom_amount(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setTo_amount(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserPriceRange entity, long rowId) {
        // rowId is the value SQLite assigned; storing it makes hasKey true for this entity from
        // then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserPriceRange entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserPriceRange entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(UserPriceRange entity) {
        super.attachEntity(entity);
        // Gives the entity the session so its relation lookups and its delete, update and refresh
        // calls can reach the DAOs.
        entity.__setDaoSession(daoSession);
    }

}
