/*
 * Maps LatestReview objects to rows of the LATEST_REVIEW table for greenDAO's AbstractDao.
 * bindValues fills three 1-based parameters and the readEntity methods read three cursor columns
 * from a given offset, both in the column order of createTable and the ordinals in Properties. All
 * three columns are nullable integers. After an insert the row id becomes the entity's id, and
 * each attached entity gets this DAO's session, which its delete, update and refresh methods use
 * to reach their DAO.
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
 * DAO for table "LATEST_REVIEW".
 */
public class LatestReviewDao extends AbstractDao<LatestReview, Long> {

    public static final String TABLENAME = "LATEST_REVIEW";

    /**
     * Properties of entity LatestReview.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 equal the cursor offsets and sit one below the bind indices 1 to 3.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property ReviewId = new Property(1, Long.class, "reviewId", false, "REVIEW_ID");
        public static final Property WineId = new Property(2, Long.class, "wineId", false, "WINE_ID");
    }

    /**
     * Null with the one-argument constructor; attached entities then hold no DAO, and their
     * delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;

    public LatestReviewDao(DaoConfig config) {
        super(config);
    }

    public LatestReviewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so a NULL key gets a row id one above
        // the current largest, and the id of a deleted last row can be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"LATEST_REVIEW\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REVIEW_ID\" INTEGER ," + // 1: reviewId
                "\"WINE_ID\" INTEGER);"); // 2: wineId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LATEST_REVIEW\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LatestReview entity) {
        // Clearing turns the parameters of skipped null fields into NULL instead of leaving the
        // previous entity's values in place.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite chooses the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long reviewId = entity.getReviewId();
        if (reviewId != null) {
            stmt.bindLong(2, reviewId);
        }

        Long wineId = entity.getWineId();
        if (wineId != null) {
            stmt.bindLong(3, wineId);
        }
    }

    /**
     * Same bindings on Android's SQLiteStatement type; keep both overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LatestReview entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long reviewId = entity.getReviewId();
        if (reviewId != null) {
            stmt.bindLong(2, reviewId);
        }

        Long wineId = entity.getWineId();
        if (wineId != null) {
            stmt.bindLong(3, wineId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LatestReview readEntity(Cursor cursor, int offset) {
        // The constructor arguments id, reviewId and wineId must follow the column order; with
        // offset 2 they come from cursor columns 2, 3 and 4.
        LatestReview entity = new LatestReview( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // reviewId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // wineId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LatestReview entity, int offset) {
        // Overwrites all three fields of an existing object, and a NULL column gives null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReviewId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWineId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(LatestReview entity, long rowId) {
        // In an INTEGER PRIMARY KEY table the row id is the key, so it is copied into id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LatestReview entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LatestReview entity) {
        // True once id is set, whether by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(LatestReview entity) {
        super.attachEntity(entity);
        // LatestReview looks up its own DAO from this session, or clears that DAO when the session
        // is null.
        entity.__setDaoSession(daoSession);
    }

}
