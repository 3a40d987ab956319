/*
 * Maps Review objects to rows of the REVIEW table and back for greenDAO's AbstractDao, keyed by
 * the local_id column. The Properties ordinals, the column order in createTable, the 1-based bind
 * indices in both bindValues methods and the cursor offsets in readKey and readEntity all follow
 * one order, from local_id at 0 to created_at at 9, so a column change must be made in every one
 * of them. After an insert, the new row id becomes the entity's local_id. attachEntity hands the
 * session to each entity so its relation getters can load the vintage, user and activity, and
 * loadDeep and loadAllDeepFromCursor trigger those loads immediately.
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
 * DAO for table "REVIEW".
 */
public class ReviewDao extends AbstractDao<Review, Long> {

    public static final String TABLENAME = "REVIEW";

    /**
     * Properties of entity Review.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Local_id is flagged as the primary key; Id maps a separate ID column.
         */
        public static final Property Local_id = new Property(0, Long.class, "local_id", true, "LOCAL_ID");
        public static final Property Id = new Property(1, Long.class, "id", false, "ID");
        public static final Property VintageId = new Property(2, Long.class, "vintageId", false, "VINTAGE_ID");
        public static final Property UserId = new Property(3, Long.class, "userId", false, "USER_ID");
        public static final Property User_vintage_id = new Property(4, Long.class, "user_vintage_id", false, "USER_VINTAGE_ID");
        public static final Property ActivityId = new Property(5, Long.class, "activityId", false, "ACTIVITY_ID");
        /**
         * Rating is a Float in Java but a REAL column: it is bound as a double and read back with
         * getFloat.
         */
        public static final Property Rating = new Property(6, Float.class, "rating", false, "RATING");
        public static final Property Note = new Property(7, String.class, "note", false, "NOTE");
        public static final Property Language = new Property(8, String.class, "language", false, "LANGUAGE");
        /**
         * Created_at is a Date in Java, stored in an INTEGER column as milliseconds.
         */
        public static final Property Created_at = new Property(9, Date.class, "created_at", false, "CREATED_AT");
    }

    /**
     * Stays null when the one-argument constructor is used, and then attachEntity gives entities a
     * null session.
     */
    private DaoSession daoSession;

    public ReviewDao(DaoConfig config) {
        super(config);
    }

    public ReviewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so a call on an
        // existing table does nothing; with false, it fails if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because LOCAL_ID is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite uses it as the row id and
        // does not hand out an id again once it has been used. No other column has NOT NULL, which
        // matches the nullable wrapper fields.
        db.execSQL("CREATE TABLE " + constraint + "\"REVIEW\" (" + //
                "\"LOCAL_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: local_id
                "\"ID\" INTEGER ," + // 1: id
                "\"VINTAGE_ID\" INTEGER ," + // 2: vintageId
                "\"USER_ID\" INTEGER ," + // 3: userId
                "\"USER_VINTAGE_ID\" INTEGER ," + // 4: user_vintage_id
                "\"ACTIVITY_ID\" INTEGER ," + // 5: activityId
                "\"RATING\" REAL ," + // 6: rating
                "\"NOTE\" TEXT ," + // 7: note
                "\"LANGUAGE\" TEXT ," + // 8: language
                "\"CREATED_AT\" INTEGER);"); // 9: created_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REVIEW\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Review entity) {
        // Clearing first makes every null field skipped below bind as SQL NULL, instead of a value
        // left at that index by an earlier use of the statement.
        stmt.clearBindings();
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            // Bind indices are 1-based, each one the property ordinal plus one: local_id (ordinal
            // 0) binds at 1 and created_at (ordinal 9) at 10. A null local_id stays unbound, so
            // SQLite assigns the key on insert.
            stmt.bindLong(1, local_id);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        Long vintageId = entity.getVintageId();
        if (vintageId != null) {
            stmt.bindLong(3, vintageId);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(4, userId);
        }

        Long user_vintage_id = entity.getUser_vintage_id();
        if (user_vintage_id != null) {
            stmt.bindLong(5, user_vintage_id);
        }

        Long activityId = entity.getActivityId();
        if (activityId != null) {
            stmt.bindLong(6, activityId);
        }

        Float rating = entity.getRating();
        if (rating != null) {
            // The Float is widened to double for the REAL column.
            stmt.bindDouble(7, rating);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(8, note);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(9, language);
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            // Binds the getTime() milliseconds, which readEntity turns back into a Date.
            stmt.bindLong(10, created_at.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Review entity) {
        // Same bindings as the DatabaseStatement overload, but for a raw Android SQLiteStatement;
        // the two must bind identical indices.
        stmt.clearBindings();
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        Long vintageId = entity.getVintageId();
        if (vintageId != null) {
            stmt.bindLong(3, vintageId);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(4, userId);
        }

        Long user_vintage_id = entity.getUser_vintage_id();
        if (user_vintage_id != null) {
            stmt.bindLong(5, user_vintage_id);
        }

        Long activityId = entity.getActivityId();
        if (activityId != null) {
            stmt.bindLong(6, activityId);
        }

        Float rating = entity.getRating();
        if (rating != null) {
            stmt.bindDouble(7, rating);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(8, note);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(9, language);
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindLong(10, created_at.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, and local_id is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Review readEntity(Cursor cursor, int offset) {
        // With offset 3, as when three columns of another table come first, local_id is read from
        // column 3 and created_at from column 12; each NULL column becomes a null field.
        Review entity = new Review( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // local_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // vintageId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // user_vintage_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // activityId
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // rating
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // note
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // language
            cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)) // created_at
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Review entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offsets and null
        // handling as the constructing form.
        entity.setLocal_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVintageId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUser_vintage_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setActivityId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setRating(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setNote(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLanguage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreated_at(cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)));
    }

    @Override
    protected final Long updateKeyAfterInsert(Review entity, long rowId) {
        // Because LOCAL_ID is an INTEGER PRIMARY KEY, the insert's row id is the key value: row id
        // 42 gives local_id 42.
        entity.setLocal_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Review entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getLocal_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Review entity) {
        // Only local_id decides: a review that has an ID but no local_id counts as having no key.
        return entity.getLocal_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(Review entity) {
        // The base attach runs first, then the session is handed to the entity so it can resolve
        // relations and use delete, update and refresh.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public Review loadDeep(Long key) {
        Review entity = load(key);
        // An unknown key gives null, which is returned as is, without resolving.
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<Review> loadAllDeepFromCursor(Cursor cursor) {
        List<Review> list = loadAllFromCursor(cursor);
        // Each entity may issue up to three loads, one for each relation whose key is set and not
        // already cached.
        for (Review entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    private void resolveToOne(Review entity) {
        // Each getter caches its result in the entity, and each throws DaoException if the entity
        // has no session.
        entity.getReview_vintage();
        entity.getReview_user();
        entity.getReview_activity();
    }

}
