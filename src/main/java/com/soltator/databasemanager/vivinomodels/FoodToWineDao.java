/*
 * Maps FoodToWine link rows, each pairing a food id with a wine id, to the FOOD_TO_WINE table
 * through greenDAO's AbstractDao, in the same shape as FoodDao. FOOD_ID and WINE_ID are NOT NULL
 * columns held in primitive longs, so they are bound and read without null checks, while ID may be
 * null until insert. The deep loaders read rows the ordinary way and then call getFood on each
 * one. That call loads the linked Food through the session's FoodDao and caches it in the entity.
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
 * DAO for table "FOOD_TO_WINE".
 */
public class FoodToWineDao extends AbstractDao<FoodToWine, Long> {

    public static final String TABLENAME = "FOOD_TO_WINE";

    /**
     * Properties of entity FoodToWine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * The primitive long type matches the NOT NULL column, so a foodId that was never set is
         * stored as 0, not NULL.
         */
        public static final Property FoodId = new Property(1, long.class, "foodId", false, "FOOD_ID");
        public static final Property WineId = new Property(2, long.class, "wineId", false, "WINE_ID");
    }

    private DaoSession daoSession;

    public FoodToWineDao(DaoConfig config) {
        super(config);
    }

    public FoodToWineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only ID is a key. The schema neither links FOOD_ID or WINE_ID to other tables nor stops
        // the same pair from being stored twice.
        db.execSQL("CREATE TABLE " + constraint + "\"FOOD_TO_WINE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FOOD_ID\" INTEGER NOT NULL ," + // 1: foodId
                "\"WINE_ID\" INTEGER NOT NULL);"); // 2: wineId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOOD_TO_WINE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FoodToWine entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Always bound because a primitive long has no null, which also keeps the NOT NULL
        // constraint met.
        stmt.bindLong(2, entity.getFoodId());

        stmt.bindLong(3, entity.getWineId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FoodToWine entity) {
        // Same binding as the DatabaseStatement overload, for the platform statement type.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getFoodId());

        stmt.bindLong(3, entity.getWineId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FoodToWine readEntity(Cursor cursor, int offset) {
        // The link columns need no null check because the schema forbids NULL in them; only the
        // key is tested.
        FoodToWine entity = new FoodToWine( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // foodId
            cursor.getLong(offset + 2) // wineId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FoodToWine entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFoodId(cursor.getLong(offset + 1));
        entity.setWineId(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(FoodToWine entity, long rowId) {
        // Writes the assigned rowid back, so getKey and later update or delete calls find the
        // inserted row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FoodToWine entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FoodToWine entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(FoodToWine entity) {
        super.attachEntity(entity);
        // Giving the entity the session is what lets getFood, and so the deep loaders, fetch the
        // linked Food.
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public FoodToWine loadDeep(Long key) {
        // load returns null when no row has this key, and in that case nothing is resolved.
        FoodToWine entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<FoodToWine> loadAllDeepFromCursor(Cursor cursor) {
        // This table's columns must come first in the cursor. Resolving afterwards calls
        // FoodDao.load once per row, so a cursor of 50 links means 50 extra lookups by food id.
        List<FoodToWine> list = loadAllFromCursor(cursor);
        for (FoodToWine entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    /**
     * Only the food relation is resolved; wineId stays a plain id.
     */
    private void resolveToOne(FoodToWine entity) {
        entity.getFood();
    }

}
