/*
 * Maps ExplorePrice objects to EXPLORE_PRICE rows for greenDAO's AbstractDao. That base class
 * calls bindValues to write an entity into statement parameters 1 to 5, and readEntity to build or
 * refill one from cursor columns starting at an offset. The column order ID, AMOUNT, TYPE, XMS,
 * PRICE_GROUP_ID is shared by the Properties ordinals, the table text, the bind indexes and the
 * cursor offsets, so they change together. The float amount is always written as REAL, the
 * PriceAvailabilityType enum is stored by constant name, and the two strings are stored unchanged,
 * with nulls left unbound.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EXPLORE_PRICE".
 */
public class ExplorePriceDao extends AbstractDao<ExplorePrice, Long> {

    public static final String TABLENAME = "EXPLORE_PRICE";

    /**
     * Properties of entity ExplorePrice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Amount = new Property(1, float.class, "amount", false, "AMOUNT");
        /**
         * Ordinal 2 maps to bind index 3 and cursor offset +2; the column itself is TEXT holding
         * the constant name.
         */
        public static final Property Type = new Property(2, PriceAvailabilityType.class, "type", false, "TYPE");
        public static final Property Xms = new Property(3, String.class, "xms", false, "XMS");
        public static final Property Price_group_id = new Property(4, String.class, "price_group_id", false, "PRICE_GROUP_ID");
    }

    private DaoSession daoSession;

    public ExplorePriceDao(DaoConfig config) {
        super(config);
    }

    public ExplorePriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AMOUNT is NOT NULL because the float field has no null; the other three value columns
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"EXPLORE_PRICE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AMOUNT\" REAL NOT NULL ," + // 1: amount
                "\"TYPE\" TEXT ," + // 2: type
                "\"XMS\" TEXT ," + // 3: xms
                "\"PRICE_GROUP_ID\" TEXT);"); // 4: price_group_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXPLORE_PRICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExplorePrice entity) {
        // Clearing matters because a null id, type, xms or price_group_id is skipped, and skipped
        // parameters must read as NULL rather than as the previous entity's values.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The float is widened to double for binding, so 12.5f is stored as 12.5 in the REAL
        // column.
        stmt.bindDouble(2, entity.getAmount());

        PriceAvailabilityType type = entity.getType();
        if (type != null) {
            // Stored by name, so renaming a PriceAvailabilityType constant breaks reading rows
            // that hold the old name.
            stmt.bindString(3, type.name());
        }

        String xms = entity.getXms();
        if (xms != null) {
            stmt.bindString(4, xms);
        }

        String price_group_id = entity.getPrice_group_id();
        if (price_group_id != null) {
            stmt.bindString(5, price_group_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExplorePrice entity) {
        // Mirrors the overload above index for index.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindDouble(2, entity.getAmount());

        PriceAvailabilityType type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type.name());
        }

        String xms = entity.getXms();
        if (xms != null) {
            stmt.bindString(4, xms);
        }

        String price_group_id = entity.getPrice_group_id();
        if (price_group_id != null) {
            stmt.bindString(5, price_group_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExplorePrice readEntity(Cursor cursor, int offset) {
        ExplorePrice entity = new ExplorePrice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getFloat(offset + 1), // amount
            cursor.isNull(offset + 2) ? null : PriceAvailabilityType.valueOf(cursor.getString(offset + 2)), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // xms
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // price_group_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExplorePrice entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAmount(cursor.getFloat(offset + 1));
        // Refills an existing entity in place, with the same null rules as the constructor path
        // above.
        entity.setType(cursor.isNull(offset + 2) ? null : PriceAvailabilityType.valueOf(cursor.getString(offset + 2)));
        entity.setXms(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrice_group_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ExplorePrice entity, long rowId) {
        // A row id that SQLite assigns on insert, say 12, becomes the entity's id, so later calls
        // address row 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExplorePrice entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExplorePrice entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(ExplorePrice entity) {
        super.attachEntity(entity);
        // Hands the entity the session so its own delete, update and refresh reach this DAO
        // instead of throwing DaoException.
        entity.__setDaoSession(daoSession);
    }

}
