/*
 * Maps UserRatedGrape entities to the USER_RATED_GRAPE table for greenDAO's AbstractDao; the table
 * has no primary key column, so the key type is Void. Every column is a Java primitive declared
 * NOT NULL, so bindValues writes all five values unconditionally and readEntity reads them without
 * null checks. The key methods report no key: readKey, getKey and updateKeyAfterInsert return
 * null, and hasKey returns false. Rows therefore carry only their column values. Entities attached
 * by this DAO receive the DaoSession passed to the two-argument constructor.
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
 * DAO for table "USER_RATED_GRAPE".
 */
public class UserRatedGrapeDao extends AbstractDao<UserRatedGrape, Void> {

    public static final String TABLENAME = "USER_RATED_GRAPE";

    /**
     * Properties of entity UserRatedGrape.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 match the column order and the cursor positions, with statement indexes
         * one higher; none is flagged as the primary key.
         */
        public static final Property UserId = new Property(0, long.class, "userId", false, "USER_ID");
        public static final Property GrapeId = new Property(1, long.class, "grapeId", false, "GRAPE_ID");
        public static final Property LevelId = new Property(2, int.class, "levelId", false, "LEVEL_ID");
        public static final Property RatingsAverage = new Property(3, float.class, "ratingsAverage", false, "RATINGS_AVERAGE");
        public static final Property RatingsCount = new Property(4, int.class, "ratingsCount", false, "RATINGS_COUNT");
    }

    /**
     * Null when the one-argument constructor is used, and attachEntity then passes null on to the
     * entity.
     */
    private DaoSession daoSession;

    public UserRatedGrapeDao(DaoConfig config) {
        super(config);
    }

    public UserRatedGrapeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is marked PRIMARY KEY, so SQLite keeps only its hidden row id, which
        // updateKeyAfterInsert discards.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_RATED_GRAPE\" (" + //
                "\"USER_ID\" INTEGER NOT NULL ," + // 0: userId
                "\"GRAPE_ID\" INTEGER NOT NULL ," + // 1: grapeId
                "\"LEVEL_ID\" INTEGER NOT NULL ," + // 2: levelId
                "\"RATINGS_AVERAGE\" REAL NOT NULL ," + // 3: ratingsAverage
                "\"RATINGS_COUNT\" INTEGER NOT NULL);"); // 4: ratingsCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_RATED_GRAPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserRatedGrape entity) {
        stmt.clearBindings();
        // bindLong takes a long, so the int fields levelId and ratingsCount are widened to long,
        // and ratingsAverage is widened to double for bindDouble.
        stmt.bindLong(1, entity.getUserId());

        stmt.bindLong(2, entity.getGrapeId());

        stmt.bindLong(3, entity.getLevelId());

        stmt.bindDouble(4, entity.getRatingsAverage());

        stmt.bindLong(5, entity.getRatingsCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserRatedGrape entity) {
        // Must stay in step with the DatabaseStatement overload above: the same five indexes in
        // the same order.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());

        stmt.bindLong(2, entity.getGrapeId());

        stmt.bindLong(3, entity.getLevelId());

        stmt.bindDouble(4, entity.getRatingsAverage());

        stmt.bindLong(5, entity.getRatingsCount());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, whatever the offset.
        return null;
    }

    @Override
    public UserRatedGrape readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order; a schema change needs this call and the
        // three-argument readEntity updated together.
        UserRatedGrape entity = new UserRatedGrape( //
            cursor.getLong(offset + 0), // userId
            cursor.getLong(offset + 1), // grapeId
            cursor.getInt(offset + 2), // levelId
            cursor.getFloat(offset + 3), // ratingsAverage
            cursor.getInt(offset + 4) // ratingsCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserRatedGrape entity, int offset) {
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setGrapeId(cursor.getLong(offset + 1));
        entity.setLevelId(cursor.getInt(offset + 2));
        entity.setRatingsAverage(cursor.getFloat(offset + 3));
        entity.setRatingsCount(cursor.getInt(offset + 4));
    }

    @Override
    protected final Void updateKeyAfterInsert(UserRatedGrape entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(UserRatedGrape entity) {
        return null;
    }

    @Override
    public boolean hasKey(UserRatedGrape entity) {
        // Always false, so no entity of this type is treated as keyed.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(UserRatedGrape entity) {
        super.attachEntity(entity);
        // Passes the session so the entity's delete, update and refresh have a DAO to call.
        entity.__setDaoSession(daoSession);
    }

}
