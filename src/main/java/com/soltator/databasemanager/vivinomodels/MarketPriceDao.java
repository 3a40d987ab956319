/*
 * Maps MarketPrice objects to rows of the MARKET_PRICE table for greenDAO's AbstractDao, which
 * calls the hooks below when it writes, loads and keys entities. Writing goes through bindValues,
 * reading goes through readKey and readEntity, and a row id assigned by SQLite is copied back by
 * updateKeyAfterInsert. Column order is shared by Properties, createTable, the bind indexes and
 * the cursor offsets, so all four must change together.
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
 * DAO for table "MARKET_PRICE".
 */
public class MarketPriceDao extends AbstractDao<MarketPrice, Long> {

    public static final String TABLENAME = "MARKET_PRICE";

    /**
     * Properties of entity MarketPrice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes ID the primary key; each ordinal equals the column
         * position in createTable and the cursor offset read in readEntity.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Amount = new Property(1, float.class, "amount", false, "AMOUNT");
        public static final Property Discounted_from = new Property(2, float.class, "discounted_from", false, "DISCOUNTED_FROM");
        public static final Property Type = new Property(3, PriceAvailabilityType.class, "type", false, "TYPE");
    }

    /**
     * Stays null when the one-argument constructor is used, so attached entities then get no DAO
     * and their delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;

    public MarketPriceDao(DaoConfig config) {
        super(config);
    }

    public MarketPriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MARKET_PRICE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AMOUNT\" REAL NOT NULL ," + // 1: amount
                "\"DISCOUNTED_FROM\" REAL NOT NULL ," + // 2: discounted_from
                "\"TYPE\" TEXT);"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MARKET_PRICE\"";
        db.execSQL(sql);
    }

    /**
     * Bind indexes are one-based, so a property with ordinal n binds at n + 1. clearBindings comes
     * first because a reused statement keeps earlier values; without it a null type would keep the
     * previous entity's type. A null id stays unbound, so the insert writes NULL and SQLite
     * assigns the INTEGER PRIMARY KEY.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MarketPrice entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The primitive float is widened to double for the REAL column and is bound every time,
        // matching NOT NULL; 12.5f binds as 12.5.
        stmt.bindDouble(2, entity.getAmount());

        stmt.bindDouble(3, entity.getDiscounted_from());

        PriceAvailabilityType type = entity.getType();
        if (type != null) {
            // The enum is stored by its constant name, which readEntity turns back with valueOf.
            stmt.bindString(4, type.name());
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for a plain Android SQLiteStatement; the two
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MarketPrice entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindDouble(2, entity.getAmount());

        stmt.bindDouble(3, entity.getDiscounted_from());

        PriceAvailabilityType type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type.name());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 4 the id
        // comes from column 4 and the type from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MarketPrice readEntity(Cursor cursor, int offset) {
        // A stored type text that names no PriceAvailabilityType constant makes valueOf throw
        // IllegalArgumentException.
        MarketPrice entity = new MarketPrice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getFloat(offset + 1), // amount
            cursor.getFloat(offset + 2), // discounted_from
            cursor.isNull(offset + 3) ? null : PriceAvailabilityType.valueOf(cursor.getString(offset + 3)) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MarketPrice entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAmount(cursor.getFloat(offset + 1));
        entity.setDiscounted_from(cursor.getFloat(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : PriceAvailabilityType.valueOf(cursor.getString(offset + 3)));
    }

    @Override
    protected final Long updateKeyAfterInsert(MarketPrice entity, long rowId) {
        // After an insert with a null id, SQLite's new row id becomes the key; a row inserted as
        // rowid 42 leaves getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MarketPrice entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MarketPrice entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(MarketPrice entity) {
        // The session is set after super.attachEntity so that the entity's own delete, update and
        // refresh reach this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
