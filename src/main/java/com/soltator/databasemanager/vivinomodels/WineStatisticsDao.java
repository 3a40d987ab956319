/*
 * Maps WineStatistics objects to rows of the WINE_STATISTICS table for greenDAO's AbstractDao,
 * which drives the calls below. Column order is fixed at id, ratings_average, ratings_count:
 * createTable declares it, bindValues writes the entity into statement parameters 1 to 3, and
 * readEntity reads cursor columns offset+0 to offset+2 in that order. After an insert,
 * updateKeyAfterInsert copies the row id back into the entity. attachEntity hands the entity this
 * DAO's session so that its own delete, update and refresh work.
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
 * DAO for table "WINE_STATISTICS".
 */
public class WineStatisticsDao extends AbstractDao<WineStatistics, Long> {

    public static final String TABLENAME = "WINE_STATISTICS";

    /**
     * Properties of entity WineStatistics.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's zero-based position, which is also its cursor offset;
         * the SQL parameter index is one higher, so RATINGS_COUNT at ordinal 2 binds as parameter
         * 3.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Ratings_average = new Property(1, Float.class, "ratings_average", false, "RATINGS_AVERAGE");
        public static final Property Ratings_count = new Property(2, Integer.class, "ratings_count", false, "RATINGS_COUNT");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity then passes null to each
     * entity, and that entity's delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;

    public WineStatisticsDao(DaoConfig config) {
        super(config);
    }

    public WineStatisticsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is an INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns one when an
        // insert binds no value for it.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_STATISTICS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RATINGS_AVERAGE\" REAL ," + // 1: ratings_average
                "\"RATINGS_COUNT\" INTEGER);"); // 2: ratings_count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_STATISTICS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WineStatistics entity) {
        // Clearing first matters because the statement is reused: a null field is simply not
        // bound, so it goes in as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Float ratings_average = entity.getRatings_average();
        if (ratings_average != null) {
            // The Float widens to double for binding; readEntity narrows it back with getFloat.
            stmt.bindDouble(2, ratings_average);
        }

        Integer ratings_count = entity.getRatings_count();
        if (ratings_count != null) {
            stmt.bindLong(3, ratings_count);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WineStatistics entity) {
        // Mirror of the DatabaseStatement overload for the plain Android statement; the two must
        // bind the same indexes.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Float ratings_average = entity.getRatings_average();
        if (ratings_average != null) {
            stmt.bindDouble(2, ratings_average);
        }

        Integer ratings_count = entity.getRatings_count();
        if (ratings_count != null) {
            stmt.bindLong(3, ratings_count);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WineStatistics readEntity(Cursor cursor, int offset) {
        WineStatistics entity = new WineStatistics( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1), // ratings_average
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // ratings_count
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WineStatistics entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRatings_average(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setRatings_count(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(WineStatistics entity, long rowId) {
        // Receives the row id SQLite reports for the insert; for an entity inserted with a null id
        // this is the generated key, e.g. 42, which is set on the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WineStatistics entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WineStatistics entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(WineStatistics entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
