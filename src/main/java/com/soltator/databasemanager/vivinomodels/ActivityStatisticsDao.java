/*
 * Maps ActivityStatistics entities to the ACTIVITY_STATISTICS table through greenDAO's
 * AbstractDao, keyed by a nullable Long id. Each row has three columns (id, likes_count,
 * comments_count), and bindValues, readKey and both readEntity overloads rely on that order. The
 * two counts are NOT NULL ints, so they are always bound and read without null checks. Only the id
 * may be null, which lets SQLite assign it on insert; updateKeyAfterInsert then copies the rowid
 * back. attachEntity passes this DAO's session to each entity, so the entity's delete, update and
 * refresh calls work.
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
 * DAO for table "ACTIVITY_STATISTICS".
 */
public class ActivityStatisticsDao extends AbstractDao<ActivityStatistics, Long> {

    public static final String TABLENAME = "ACTIVITY_STATISTICS";

    /**
     * Properties of entity ActivityStatistics.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column order in createTable and the offsets used in
         * readKey and readEntity.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Likes_count = new Property(1, int.class, "likes_count", false, "LIKES_COUNT");
        public static final Property Comments_count = new Property(2, int.class, "comments_count", false, "COMMENTS_COUNT");
    }

    private DaoSession daoSession;

    public ActivityStatisticsDao(DaoConfig config) {
        super(config);
    }

    public ActivityStatisticsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The counts are NOT NULL because the entity holds them as primitive ints, which default
        // to 0 when never set.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVITY_STATISTICS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LIKES_COUNT\" INTEGER NOT NULL ," + // 1: likes_count
                "\"COMMENTS_COUNT\" INTEGER NOT NULL);"); // 2: comments_count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVITY_STATISTICS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ActivityStatistics entity) {
        // Clears bindings so a null id does not keep the previous entity's id when the statement
        // is reused.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getLikes_count());

        stmt.bindLong(3, entity.getComments_count());
    }

    /**
     * Mirrors the DatabaseStatement overload for the Android SQLiteStatement; keep the two in
     * step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ActivityStatistics entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getLikes_count());

        stmt.bindLong(3, entity.getComments_count());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ActivityStatistics readEntity(Cursor cursor, int offset) {
        // With offset 0 the columns are read as 0 for id, 1 for likes and 2 for comments; a
        // non-zero offset shifts all three by the same amount.
        ActivityStatistics entity = new ActivityStatistics( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // likes_count
            cursor.getInt(offset + 2) // comments_count
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ActivityStatistics entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLikes_count(cursor.getInt(offset + 1));
        entity.setComments_count(cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ActivityStatistics entity, long rowId) {
        // Copies the SQLite rowid into the entity, since ID is declared INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ActivityStatistics entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ActivityStatistics entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(ActivityStatistics entity) {
        super.attachEntity(entity);
        // Through __setDaoSession this sets the entity's myDao, so the entity's delete, update and
        // refresh no longer throw DaoException.
        entity.__setDaoSession(daoSession);
    }

}
