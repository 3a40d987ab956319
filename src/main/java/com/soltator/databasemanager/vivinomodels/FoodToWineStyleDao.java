/*
 * Stores FoodToWineStyle records, each pairing a food id with a wine style id, in the
 * FOOD_TO_WINE_STYLE table through greenDAO's AbstractDao. Columns are bound and read in the fixed
 * order ID, FOOD_ID, WINE_STYLE_ID. The two id columns are NOT NULL primitives, and only ID can be
 * null before an insert assigns a rowid. The loadDeep and loadAllDeepFromCursor methods build
 * entities normally and then trigger their lazy food relation. Because attachEntity hands each
 * entity this DAO's session first, that relation can reach FoodDao.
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
 * DAO for table "FOOD_TO_WINE_STYLE".
 */
public class FoodToWineStyleDao extends AbstractDao<FoodToWineStyle, Long> {

    public static final String TABLENAME = "FOOD_TO_WINE_STYLE";

    /**
     * Properties of entity FoodToWineStyle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * Column position 1, shared by the CREATE statement, bind index 2 and cursor offset + 1.
         */
        public static final Property FoodId = new Property(1, long.class, "foodId", false, "FOOD_ID");
        public static final Property WineStyleId = new Property(2, long.class, "wineStyleId", false, "WINE_STYLE_ID");
    }

    /**
     * Only the two-argument constructor fills this. Without it, attached entities cannot resolve
     * getFood and throw DaoException when asked.
     */
    private DaoSession daoSession;

    public FoodToWineStyleDao(DaoConfig config) {
        super(config);
    }

    public FoodToWineStyleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The ifNotExists flag adds IF NOT EXISTS, so schema setup can run again on an existing
        // database without an error.
        db.execSQL("CREATE TABLE " + constraint + "\"FOOD_TO_WINE_STYLE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FOOD_ID\" INTEGER NOT NULL ," + // 1: foodId
                "\"WINE_STYLE_ID\" INTEGER NOT NULL);"); // 2: wineStyleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent fails instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOOD_TO_WINE_STYLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FoodToWineStyle entity) {
        // clearBindings resets all parameters to NULL. Only ID depends on that, since both link
        // columns are always bound below.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getFoodId());

        stmt.bindLong(3, entity.getWineStyleId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FoodToWineStyle entity) {
        // Mirrors the DatabaseStatement overload for the platform statement type, and any column
        // change must be made to both.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getFoodId());

        stmt.bindLong(3, entity.getWineStyleId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL ID, which is possible for a row read before its key is known.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FoodToWineStyle readEntity(Cursor cursor, int offset) {
        // Reads from offset onward, so this works on a cursor where these three columns follow
        // another table's columns.
        FoodToWineStyle entity = new FoodToWineStyle( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // foodId
            cursor.getLong(offset + 2) // wineStyleId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FoodToWineStyle entity, int offset) {
        // Overwrites an existing instance in place, for example when it is refreshed from the
        // database.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFoodId(cursor.getLong(offset + 1));
        entity.setWineStyleId(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(FoodToWineStyle entity, long rowId) {
        // A record inserted with a null id gets SQLite's new rowid here, for example 7, and that
        // is also the value returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FoodToWineStyle entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FoodToWineStyle entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(FoodToWineStyle entity) {
        super.attachEntity(entity);
        // The session passed here is what getFood uses to reach FoodDao when the deep loaders
        // resolve the relation.
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public FoodToWineStyle loadDeep(Long key) {
        // A missing row gives null, and the relation is resolved only when a row was found.
        FoodToWineStyle entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<FoodToWineStyle> loadAllDeepFromCursor(Cursor cursor) {
        // Each row costs one more FoodDao.load for its food id once the list is read, so lists of
        // N entries make N extra lookups.
        List<FoodToWineStyle> list = loadAllFromCursor(cursor);
        for (FoodToWineStyle entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    /**
     * Calling getFood only for its side effect fills the cached food field; the returned value is
     * not needed here.
     */
    private void resolveToOne(FoodToWineStyle entity) {
        entity.getFood();
    }

}
