/*
 * Maps Country objects to the COUNTRY table with the text code as key. Columns, Properties
 * ordinals, bind slots and cursor offsets all follow the same order. Unlike a row-id key, the code
 * is never produced by the insert, so callers must set it before saving. loadDeep and
 * loadAllDeepFromCursor read entities and then call getLargestRegion on each. That call loads the
 * linked Region through the session and caches it on the entity before it is returned.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COUNTRY".
 */
public class CountryDao extends AbstractDao<Country, String> {

    public static final String TABLENAME = "COUNTRY";

    /**
     * Properties of entity Country.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Code = new Property(0, String.class, "code", true, "CODE");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Wines_count = new Property(2, int.class, "wines_count", false, "WINES_COUNT");
        public static final Property Regions_count = new Property(3, int.class, "regions_count", false, "REGIONS_COUNT");
        public static final Property Largest_region_id = new Property(4, Long.class, "largest_region_id", false, "LARGEST_REGION_ID");
    }

    /**
     * Kept only to pass to entities in attachEntity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    public CountryDao(DaoConfig config) {
        super(config);
    }

    public CountryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The two counts are NOT NULL because they map to primitive ints, which always have a
        // value to bind.
        db.execSQL("CREATE TABLE " + constraint + "\"COUNTRY\" (" + //
                "\"CODE\" TEXT PRIMARY KEY ," + // 0: code
                "\"NAME\" TEXT ," + // 1: name
                "\"WINES_COUNT\" INTEGER NOT NULL ," + // 2: wines_count
                "\"REGIONS_COUNT\" INTEGER NOT NULL ," + // 3: regions_count
                "\"LARGEST_REGION_ID\" INTEGER);"); // 4: largest_region_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Country entity) {
        // Clearing first makes every slot skipped for a null field bind as NULL instead of keeping
        // the previous entity's value.
        stmt.clearBindings();
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        // The counts are bound without a null check because they are primitives; an unset count is
        // written as 0.
        stmt.bindLong(3, entity.getWines_count());

        stmt.bindLong(4, entity.getRegions_count());

        Long largest_region_id = entity.getLargest_region_id();
        if (largest_region_id != null) {
            stmt.bindLong(5, largest_region_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Country entity) {
        // Binds the same five slots as the DatabaseStatement version for Android's
        // SQLiteStatement; the two must stay identical.
        stmt.clearBindings();
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        stmt.bindLong(3, entity.getWines_count());

        stmt.bindLong(4, entity.getRegions_count());

        Long largest_region_id = entity.getLargest_region_id();
        if (largest_region_id != null) {
            stmt.bindLong(5, largest_region_id);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Country readEntity(Cursor cursor, int offset) {
        // The counts are read without isNull checks because their columns are NOT NULL.
        Country entity = new Country( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // wines_count
            cursor.getInt(offset + 3), // regions_count
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // largest_region_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Country entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWines_count(cursor.getInt(offset + 2));
        entity.setRegions_count(cursor.getInt(offset + 3));
        entity.setLargest_region_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(Country entity, long rowId) {
        // rowId is ignored because the key is the code, which the insert leaves unchanged.
        return entity.getCode();
    }

    @Override
    public String getKey(Country entity) {
        if (entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Country entity) {
        // A country counts as keyed once its code is set; a null entity throws
        // NullPointerException here.
        return entity.getCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(Country entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, the session is passed in, which
        // getLargestRegion needs to load the linked Region.
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public Country loadDeep(String key) {
        // When no row has this code, load gives null and nothing is resolved.
        Country entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<Country> loadAllDeepFromCursor(Cursor cursor) {
        // The cursor must present this table's columns first. Each returned country then resolves
        // its region, which can cost one RegionDao load per country with an unresolved id.
        List<Country> list = loadAllFromCursor(cursor);
        for (Country entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    private void resolveToOne(Country entity) {
        // Called only for its side effect of loading and caching the region on the entity; the
        // return value is discarded.
        entity.getLargestRegion();
    }

}
