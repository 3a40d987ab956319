/*
 * Maps MarketSettings to the MARKET_SETTINGS table, keyed by the country code text instead of a
 * row id. AbstractDao calls bindValues to write a row and readKey and readEntity to read one,
 * while the two booleans are stored as INTEGER 1 or 0. Because the caller supplies the key,
 * nothing is copied back into the entity after an insert.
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
 * DAO for table "MARKET_SETTINGS".
 */
public class MarketSettingsDao extends AbstractDao<MarketSettings, String> {

    public static final String TABLENAME = "MARKET_SETTINGS";

    /**
     * Properties of entity MarketSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Country_code is the primary key; ordinals 0 to 2 match the createTable column order and
         * the cursor offsets.
         */
        public static final Property Country_code = new Property(0, String.class, "country_code", true, "COUNTRY_CODE");
        public static final Property Has_deals = new Property(1, boolean.class, "has_deals", false, "HAS_DEALS");
        public static final Property Has_vc = new Property(2, boolean.class, "has_vc", false, "HAS_VC");
    }

    private DaoSession daoSession;

    public MarketSettingsDao(DaoConfig config) {
        super(config);
    }

    public MarketSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Both flags are INTEGER NOT NULL because SQLite has no boolean type and the Java fields
        // are primitive, so a value is bound on every write.
        db.execSQL("CREATE TABLE " + constraint + "\"MARKET_SETTINGS\" (" + //
                "\"COUNTRY_CODE\" TEXT PRIMARY KEY ," + // 0: country_code
                "\"HAS_DEALS\" INTEGER NOT NULL ," + // 1: has_deals
                "\"HAS_VC\" INTEGER NOT NULL);"); // 2: has_vc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MARKET_SETTINGS\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings runs first so a reused statement drops the previous entity's values; a null
     * country code is then left unbound and goes in as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MarketSettings entity) {
        stmt.clearBindings();
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(1, country_code);
        }

        // true binds 1 and false binds 0, so an entity with has_deals true and has_vc false binds
        // 1 at index 2 and 0 at index 3.
        stmt.bindLong(2, entity.getHas_deals() ? 1L : 0L);

        stmt.bindLong(3, entity.getHas_vc() ? 1L : 0L);
    }

    /**
     * Mirror of the DatabaseStatement version for Android's SQLiteStatement; the two must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MarketSettings entity) {
        stmt.clearBindings();
        String country_code = entity.getCountry_code();
        if (country_code != null) {
            stmt.bindString(1, country_code);
        }

        stmt.bindLong(2, entity.getHas_deals() ? 1L : 0L);

        stmt.bindLong(3, entity.getHas_vc() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MarketSettings readEntity(Cursor cursor, int offset) {
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false; offset shifts
        // every index, so offset 2 reads has_vc from column 4.
        MarketSettings entity = new MarketSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // country_code
            cursor.getShort(offset + 1) != 0, // has_deals
            cursor.getShort(offset + 2) != 0 // has_vc
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MarketSettings entity, int offset) {
        // Refills an existing object in place with the same conversions as the constructing
        // readEntity.
        entity.setCountry_code(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHas_deals(cursor.getShort(offset + 1) != 0);
        entity.setHas_vc(cursor.getShort(offset + 2) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(MarketSettings entity, long rowId) {
        // rowId is ignored here: the key is the country code text, which the entity already holds
        // before the insert.
        return entity.getCountry_code();
    }

    @Override
    public String getKey(MarketSettings entity) {
        if (entity != null) {
            return entity.getCountry_code();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MarketSettings entity) {
        return entity.getCountry_code() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(MarketSettings entity) {
        // Setting the session after super.attachEntity gives the entity a DAO for its own delete,
        // update and refresh.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
