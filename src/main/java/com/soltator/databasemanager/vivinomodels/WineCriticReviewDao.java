/*
 * Maps WineCriticReview objects to the WINE_CRITIC_REVIEW table for greenDAO's AbstractDao and
 * adds deep loading of each review's critic. Properties fixes the column positions that
 * createTable, both bindValues variants and both readEntity methods follow, so a column change has
 * to touch all of them together. Every column except the row id is nullable; null fields are left
 * unbound and null columns are read back as null. After an insert the SQLite row id becomes the
 * entity's id. attachEntity hands each managed entity the session that its critic lookup and its
 * own delete, update and refresh depend on.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.List;
import java.util.Date;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WINE_CRITIC_REVIEW".
 */
public class WineCriticReviewDao extends AbstractDao<WineCriticReview, Long> {

    public static final String TABLENAME = "WINE_CRITIC_REVIEW";

    /**
     * Properties of entity WineCriticReview.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n means bind index n + 1 and cursor offset + n; Reviewed_at, ordinal 5, is bound
         * at 6 and read at offset + 5.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Vintage_id = new Property(1, Long.class, "vintage_id", false, "VINTAGE_ID");
        public static final Property Wine_critic_id = new Property(2, Long.class, "wine_critic_id", false, "WINE_CRITIC_ID");
        public static final Property Score = new Property(3, String.class, "score", false, "SCORE");
        public static final Property Note = new Property(4, String.class, "note", false, "NOTE");
        public static final Property Reviewed_at = new Property(5, Date.class, "reviewed_at", false, "REVIEWED_AT");
    }

    /**
     * Null after the one-argument constructor, leaving attached reviews unable to load their
     * critic or to delete, update and refresh themselves.
     */
    private DaoSession daoSession;

    public WineCriticReviewDao(DaoConfig config) {
        super(config);
    }

    public WineCriticReviewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only ID carries a constraint; as INTEGER PRIMARY KEY it is the SQLite row id, so a null
        // id on insert lets SQLite choose one, and REVIEWED_AT holds epoch milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_CRITIC_REVIEW\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VINTAGE_ID\" INTEGER ," + // 1: vintage_id
                "\"WINE_CRITIC_ID\" INTEGER ," + // 2: wine_critic_id
                "\"SCORE\" TEXT ," + // 3: score
                "\"NOTE\" TEXT ," + // 4: note
                "\"REVIEWED_AT\" INTEGER);"); // 5: reviewed_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_CRITIC_REVIEW\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WineCriticReview entity) {
        // Clearing first keeps a reused statement from carrying the previous review's values into
        // columns whose field is null here.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long vintage_id = entity.getVintage_id();
        if (vintage_id != null) {
            stmt.bindLong(2, vintage_id);
        }

        Long wine_critic_id = entity.getWine_critic_id();
        if (wine_critic_id != null) {
            stmt.bindLong(3, wine_critic_id);
        }

        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(4, score);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(5, note);
        }

        Date reviewed_at = entity.getReviewed_at();
        if (reviewed_at != null) {
            stmt.bindLong(6, reviewed_at.getTime());
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement; the index order must match the variant above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WineCriticReview entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long vintage_id = entity.getVintage_id();
        if (vintage_id != null) {
            stmt.bindLong(2, vintage_id);
        }

        Long wine_critic_id = entity.getWine_critic_id();
        if (wine_critic_id != null) {
            stmt.bindLong(3, wine_critic_id);
        }

        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(4, score);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(5, note);
        }

        Date reviewed_at = entity.getReviewed_at();
        if (reviewed_at != null) {
            stmt.bindLong(6, reviewed_at.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin, so the same reader works for a plain query
        // (offset 0) and for a join where they come later.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WineCriticReview readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first because getLong returns a primitive and
        // cannot yield the null that the boxed fields may hold.
        WineCriticReview entity = new WineCriticReview( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // vintage_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // wine_critic_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // score
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // note
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)) // reviewed_at
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WineCriticReview entity, int offset) {
        // Overwrites an existing instance, as refresh needs; if wine_critic_id changed, the next
        // getWineCritic reloads the critic.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVintage_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWine_critic_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setScore(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNote(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReviewed_at(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
    }

    @Override
    protected final Long updateKeyAfterInsert(WineCriticReview entity, long rowId) {
        // Copies the row id SQLite chose on insert into the entity, so hasKey, update and delete
        // then apply to that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WineCriticReview entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WineCriticReview entity) {
        // Dereferences the entity, so unlike getKey it must not be passed null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(WineCriticReview entity) {
        // The base attach runs first, then the session goes to the entity for its critic lookup
        // and active operations.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public WineCriticReview loadDeep(Long key) {
        // load attaches the entity, so the session resolveToOne needs is already set.
        WineCriticReview entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<WineCriticReview> loadAllDeepFromCursor(Cursor cursor) {
        List<WineCriticReview> list = loadAllFromCursor(cursor);
        // Each review with a non-null wine_critic_id resolves its critic separately, which may
        // cost one query per review.
        for (WineCriticReview entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    private void resolveToOne(WineCriticReview entity) {
        // Called only to load and cache the critic; the returned value is unused, and a detached
        // review with a critic id throws DaoException here.
        entity.getWineCritic();
    }

}
