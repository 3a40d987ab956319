/*
 * Maps Price objects to the eight-column PRICE table for the greenDAO AbstractDao base class.
 * Writes bind each field at its column index, converting the Currency to its code text, the Float
 * to a double and each Date to epoch milliseconds. Reads reverse these conversions from a cursor
 * at a given offset. Inserts copy the new row id back into the entity, and each entity handed out
 * receives this DAO's session. The deep loaders then follow locationId and bottle_type_id to fill
 * the Place and Volume relations.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.List;
import java.util.Currency;
import java.util.Date;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PRICE".
 */
public class PriceDao extends AbstractDao<Price, Long> {

    public static final String TABLENAME = "PRICE";

    /**
     * Properties of entity Price.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Unlike PLAN and PRICE_AVAILABILITY, the key column here is named _id, so raw SQL on the
         * key must use that name, which Properties.Id.columnName gives.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Amount = new Property(1, Float.class, "amount", false, "AMOUNT");
        public static final Property Currency = new Property(2, String.class, "currency", false, "CURRENCY");
        /**
         * int.class marks the only non-nullable field: the column is NOT NULL and is bound and
         * read with no null check.
         */
        public static final Property Bottle_quantity = new Property(3, int.class, "bottle_quantity", false, "BOTTLE_QUANTITY");
        public static final Property Bottle_type_id = new Property(4, Long.class, "bottle_type_id", false, "BOTTLE_TYPE_ID");
        public static final Property LocationId = new Property(5, Long.class, "locationId", false, "LOCATION_ID");
        /**
         * Dates are stored as INTEGER columns holding the millisecond value Date.getTime returns.
         */
        public static final Property Created_at = new Property(6, Date.class, "created_at", false, "CREATED_AT");
        public static final Property Expires_at = new Property(7, Date.class, "expires_at", false, "EXPIRES_AT");
    }

    /**
     * Null with the one-argument constructor; attached Prices then have no session, and resolving
     * a non-null locationId or bottle_type_id throws DaoException.
     */
    private DaoSession daoSession;

    public PriceDao(DaoConfig config) {
        super(config);
    }

    public PriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id the rowid; this column order fixes the ordinals in
        // Properties, the bind indexes 1 to 8 and the cursor offsets 0 to 7.
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AMOUNT\" REAL ," + // 1: amount
                "\"CURRENCY\" TEXT ," + // 2: currency
                "\"BOTTLE_QUANTITY\" INTEGER NOT NULL ," + // 3: bottle_quantity
                "\"BOTTLE_TYPE_ID\" INTEGER ," + // 4: bottle_type_id
                "\"LOCATION_ID\" INTEGER ," + // 5: locationId
                "\"CREATED_AT\" INTEGER ," + // 6: created_at
                "\"EXPIRES_AT\" INTEGER);"); // 7: expires_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Price entity) {
        // Clearing first makes every null field an unbound parameter stored as SQL NULL, instead
        // of a value from an earlier use of the statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Float amount = entity.getAmount();
        if (amount != null) {
            // The Float is widened to double for binding and read back with getFloat, so a value
            // such as 12.5 round-trips exactly.
            stmt.bindDouble(2, amount);
        }

        Currency currency = entity.getCurrency();
        if (currency != null) {
            // Only the currency code text is stored; the Currency object is rebuilt from it on
            // read.
            stmt.bindString(3, currency.getCurrencyCode());
        }

        // Bound unconditionally because the field is a primitive; 0 is written when no count was
        // set.
        stmt.bindLong(4, entity.getBottle_quantity());

        Long bottle_type_id = entity.getBottle_type_id();
        if (bottle_type_id != null) {
            stmt.bindLong(5, bottle_type_id);
        }

        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(6, locationId);
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            // Stored as the getTime millisecond count and rebuilt on read with new Date of that
            // same count, so the value round-trips to the millisecond.
            stmt.bindLong(7, created_at.getTime());
        }

        Date expires_at = entity.getExpires_at();
        if (expires_at != null) {
            stmt.bindLong(8, expires_at.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Price entity) {
        // Mirror of the DatabaseStatement overload for the raw Android statement; both must bind
        // every field at the same index.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Float amount = entity.getAmount();
        if (amount != null) {
            stmt.bindDouble(2, amount);
        }

        Currency currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(3, currency.getCurrencyCode());
        }

        stmt.bindLong(4, entity.getBottle_quantity());

        Long bottle_type_id = entity.getBottle_type_id();
        if (bottle_type_id != null) {
            stmt.bindLong(5, bottle_type_id);
        }

        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(6, locationId);
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindLong(7, created_at.getTime());
        }

        Date expires_at = entity.getExpires_at();
        if (expires_at != null) {
            stmt.bindLong(8, expires_at.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Price readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal; bottle_quantity uses getInt with no
        // isNull check, relying on the NOT NULL column, and an unknown currency code makes
        // Currency.getInstance throw IllegalArgumentException.
        Price entity = new Price( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1), // amount
            cursor.isNull(offset + 2) ? null : Currency.getInstance(cursor.getString(offset + 2)), // currency
            cursor.getInt(offset + 3), // bottle_quantity
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // bottle_type_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // locationId
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // created_at
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)) // expires_at
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Price entity, int offset) {
        // Overwrites every field of an existing Price in place, nulls included, from the same
        // columns the other readEntity reads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAmount(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setCurrency(cursor.isNull(offset + 2) ? null : Currency.getInstance(cursor.getString(offset + 2)));
        entity.setBottle_quantity(cursor.getInt(offset + 3));
        entity.setBottle_type_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setLocationId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreated_at(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setExpires_at(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
    }

    @Override
    protected final Long updateKeyAfterInsert(Price entity, long rowId) {
        // The rowid returned by the insert is the _id value, so copying it gives the entity its
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Price entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Price entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(Price entity) {
        super.attachEntity(entity);
        // The session given here lets the entity's relation getters reach PlaceDao and VolumeDao
        // and its own delete, update and refresh reach this DAO.
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public Price loadDeep(Long key) {
        // Returns null without any relation lookup when no row has this key.
        Price entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<Price> loadAllDeepFromCursor(Cursor cursor) {
        // A cursor of 5 rows gives 5 Prices and up to 10 more loads, one for each non-null
        // locationId or bottle_type_id not yet cached.
        List<Price> list = loadAllFromCursor(cursor);
        for (Price entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    private void resolveToOne(Price entity) {
        // Called only for the side effect: both getters cache their result on the entity, and each
        // throws DaoException if the entity has no session while its key is non-null.
        entity.getLocal_location();
        entity.getVolume();
    }

}
