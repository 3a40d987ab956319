/*
 * Maps PriceAvailability objects to the five-column PRICE_AVAILABILITY table for the greenDAO
 * AbstractDao base class. Writing binds the fields in column order and turns the Currency into its
 * code text. Reading rebuilds an entity from a cursor at an offset and turns the code back into a
 * Currency. Inserted rows get their row id copied into the entity, and each entity handed out is
 * given this DAO's session. The deep loaders then follow the market price and median keys to fill
 * both relations.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.List;
import java.util.Currency;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PRICE_AVAILABILITY".
 */
public class PriceAvailabilityDao extends AbstractDao<PriceAvailability, Long> {

    public static final String TABLENAME = "PRICE_AVAILABILITY";

    /**
     * Properties of entity PriceAvailability.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property VintageId = new Property(1, Long.class, "vintageId", false, "VINTAGE_ID");
        /**
         * Declared as String because the column holds the currency code text, not the Currency
         * object the entity carries.
         */
        public static final Property Currency = new Property(2, String.class, "currency", false, "CURRENCY");
        public static final Property Market_price_id = new Property(3, Long.class, "market_price_id", false, "MARKET_PRICE_ID");
        public static final Property Median_id = new Property(4, Long.class, "median_id", false, "MEDIAN_ID");
    }

    /**
     * Null with the one-argument constructor; attached entities then have no session, so resolving
     * a non-null relation key, including through loadDeep, throws DaoException.
     */
    private DaoSession daoSession;

    public PriceAvailabilityDao(DaoConfig config) {
        super(config);
    }

    public PriceAvailabilityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order fixes the ordinals in Properties, the bind indexes 1 to 5 and the
        // cursor offsets 0 to 4; changing one means changing all of them.
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE_AVAILABILITY\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VINTAGE_ID\" INTEGER ," + // 1: vintageId
                "\"CURRENCY\" TEXT ," + // 2: currency
                "\"MARKET_PRICE_ID\" INTEGER ," + // 3: market_price_id
                "\"MEDIAN_ID\" INTEGER);"); // 4: median_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE_AVAILABILITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PriceAvailability entity) {
        // Clearing first makes every null field an unbound parameter, stored as SQL NULL, rather
        // than a value from an earlier use of the statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long vintageId = entity.getVintageId();
        if (vintageId != null) {
            stmt.bindLong(2, vintageId);
        }

        Currency currency = entity.getCurrency();
        if (currency != null) {
            // Only the code is stored, for example EUR; everything else about the currency is
            // rebuilt by Currency.getInstance when the row is read.
            stmt.bindString(3, currency.getCurrencyCode());
        }

        Long market_price_id = entity.getMarket_price_id();
        if (market_price_id != null) {
            stmt.bindLong(4, market_price_id);
        }

        Long median_id = entity.getMedian_id();
        if (median_id != null) {
            stmt.bindLong(5, median_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PriceAvailability entity) {
        // Mirror of the DatabaseStatement overload for the raw Android statement; both must bind
        // each field at the same index.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long vintageId = entity.getVintageId();
        if (vintageId != null) {
            stmt.bindLong(2, vintageId);
        }

        Currency currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(3, currency.getCurrencyCode());
        }

        Long market_price_id = entity.getMarket_price_id();
        if (market_price_id != null) {
            stmt.bindLong(4, market_price_id);
        }

        Long median_id = entity.getMedian_id();
        if (median_id != null) {
            stmt.bindLong(5, median_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PriceAvailability readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal; Currency.getInstance throws
        // IllegalArgumentException for text that is not a known ISO 4217 code, so a bad CURRENCY
        // value fails the whole read.
        PriceAvailability entity = new PriceAvailability( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // vintageId
            cursor.isNull(offset + 2) ? null : Currency.getInstance(cursor.getString(offset + 2)), // currency
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // market_price_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // median_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PriceAvailability entity, int offset) {
        // Overwrites every field of an existing entity in place, nulls included, from the same
        // columns the other readEntity uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVintageId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCurrency(cursor.isNull(offset + 2) ? null : Currency.getInstance(cursor.getString(offset + 2)));
        entity.setMarket_price_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMedian_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(PriceAvailability entity, long rowId) {
        // ID is an INTEGER PRIMARY KEY, so the SQLite rowid returned by the insert is the entity's
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PriceAvailability entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PriceAvailability entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(PriceAvailability entity) {
        super.attachEntity(entity);
        // The session given here is what the relation getters use to find MarketPriceDao and
        // MedianDao.
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public PriceAvailability loadDeep(Long key) {
        PriceAvailability entity = load(key);
        if (entity != null) {
            // Runs both relation getters at once; each may issue one load, and a missing row makes
            // load return null, which skips this step.
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<PriceAvailability> loadAllDeepFromCursor(Cursor cursor) {
        // A cursor of 10 rows yields 10 entities and up to 20 further loads, one for each non-null
        // foreign key not yet cached.
        List<PriceAvailability> list = loadAllFromCursor(cursor);
        for (PriceAvailability entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    private void resolveToOne(PriceAvailability entity) {
        // Called only for the side effect: each getter stores its object and key in the entity.
        entity.getMarketPrice();
        entity.getMedian();
    }

}
