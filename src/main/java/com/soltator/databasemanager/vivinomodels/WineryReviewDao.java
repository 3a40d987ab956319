/*
 * Maps WineryReview objects to rows of the WINERY_REVIEW table through greenDAO's AbstractDao,
 * keyed by the Long id. The static createTable and dropTable build and remove the schema.
 * bindValues copies an entity's three fields into a prepared statement, and the two readEntity
 * variants copy a cursor row back into an object. After an insert, the base class passes the new
 * row id to updateKeyAfterInsert. attachEntity gives each attached entity the session that its own
 * delete, update and refresh calls need.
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
 * DAO for table "WINERY_REVIEW".
 */
public class WineryReviewDao extends AbstractDao<WineryReview, Long> {

    public static final String TABLENAME = "WINERY_REVIEW";

    /**
     * Properties of entity WineryReview.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 2 follow the column order in createTable and the cursor offsets read
         * below, so a new column must take the next ordinal in all three places; only Id is
         * flagged as the primary key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property ReviewId = new Property(1, Long.class, "reviewId", false, "REVIEW_ID");
        public static final Property VintageId = new Property(2, Long.class, "vintageId", false, "VINTAGE_ID");
    }

    /**
     * Kept only so attachEntity can pass it on; with the one-argument constructor it stays null,
     * entities are then given a null session, and their delete, update and refresh throw
     * DaoException.
     */
    private DaoSession daoSession;

    public WineryReviewDao(DaoConfig config) {
        super(config);
    }

    public WineryReviewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this on a database that already has the table makes
        // execSQL fail instead of doing nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID INTEGER PRIMARY KEY aliases the SQLite rowid, so inserting a null id lets SQLite pick
        // the row id that updateKeyAfterInsert later stores; the other two columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WINERY_REVIEW\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REVIEW_ID\" INTEGER ," + // 1: reviewId
                "\"VINTAGE_ID\" INTEGER);"); // 2: vintageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINERY_REVIEW\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WineryReview entity) {
        // Clearing first sets every parameter to NULL, so a field that is null and skipped below
        // is written as NULL rather than keeping the previous entity's value in a reused
        // statement; for example, reviewId 7 with vintageId null binds 7 to slot 2 and leaves slot
        // 3 NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long reviewId = entity.getReviewId();
        if (reviewId != null) {
            stmt.bindLong(2, reviewId);
        }

        Long vintageId = entity.getVintageId();
        if (vintageId != null) {
            stmt.bindLong(3, vintageId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WineryReview entity) {
        // Same binding as the DatabaseStatement version, for the platform statement type; the two
        // must stay identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long reviewId = entity.getReviewId();
        if (reviewId != null) {
            stmt.bindLong(2, reviewId);
        }

        Long vintageId = entity.getVintageId();
        if (vintageId != null) {
            stmt.bindLong(3, vintageId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so a joined query can place them
        // after other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WineryReview readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+2 in Properties order, turning SQL NULL into a null
        // Long instead of the 0 that getLong would give.
        WineryReview entity = new WineryReview( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // reviewId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // vintageId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WineryReview entity, int offset) {
        // Overwrites an existing instance in place, as a refresh does, including its id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReviewId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVintageId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(WineryReview entity, long rowId) {
        // The new row id becomes the entity's key, so a later update or delete of the same object
        // finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WineryReview entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WineryReview entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update on these entities.
        return true;
    }

    @Override
    protected final void attachEntity(WineryReview entity) {
        // The base class attaches first; the session is then handed to the entity so its myDao is
        // set.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
