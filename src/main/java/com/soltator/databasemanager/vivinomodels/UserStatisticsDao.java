/*
 * Maps UserStatistics entities to the USER_STATISTICS table for greenDAO's AbstractDao, with a
 * nullable Long id as primary key. The columns come in two kinds. Followers, followings, activity
 * stories and user_price_range_id are Java primitives declared NOT NULL, and they are always bound
 * and read directly. The ratings, reviews, wishlist and user vintages counts are Integer objects;
 * explicit checks carry their null to and from SQL NULL. The bindValues and readEntity overloads
 * share one column order, and the DaoSession from the constructor goes to each entity this DAO
 * attaches.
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
 * DAO for table "USER_STATISTICS".
 */
public class UserStatisticsDao extends AbstractDao<UserStatistics, Long> {

    public static final String TABLENAME = "USER_STATISTICS";

    /**
     * Properties of entity UserStatistics.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal k pairs with statement index k+1 and cursor column offset+k; for example
         * User_price_range_id has ordinal 7, is bound at index 8 and read at offset+7.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * int.class marks a NOT NULL column and Integer.class a nullable one; changing a field's
         * Java type means changing the schema, the binds and the reads to match.
         */
        public static final Property Followers_count = new Property(1, int.class, "followers_count", false, "FOLLOWERS_COUNT");
        public static final Property Followings_count = new Property(2, int.class, "followings_count", false, "FOLLOWINGS_COUNT");
        public static final Property Ratings_count = new Property(3, Integer.class, "ratings_count", false, "RATINGS_COUNT");
        public static final Property Reviews_count = new Property(4, Integer.class, "reviews_count", false, "REVIEWS_COUNT");
        public static final Property Wishlist_count = new Property(5, Integer.class, "wishlist_count", false, "WISHLIST_COUNT");
        public static final Property User_vintages_count = new Property(6, Integer.class, "user_vintages_count", false, "USER_VINTAGES_COUNT");
        public static final Property User_price_range_id = new Property(7, long.class, "user_price_range_id", false, "USER_PRICE_RANGE_ID");
        public static final Property Activity_stories_count = new Property(8, int.class, "activity_stories_count", false, "ACTIVITY_STORIES_COUNT");
    }

    /**
     * Stays null if the one-argument constructor is used, and attachEntity then passes null to
     * entities.
     */
    private DaoSession daoSession;

    public UserStatisticsDao(DaoConfig config) {
        super(config);
    }

    public UserStatisticsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is INTEGER PRIMARY KEY, so a NULL id on insert gets a row id from SQLite; the NOT
        // NULL columns are exactly those backed by primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_STATISTICS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FOLLOWERS_COUNT\" INTEGER NOT NULL ," + // 1: followers_count
                "\"FOLLOWINGS_COUNT\" INTEGER NOT NULL ," + // 2: followings_count
                "\"RATINGS_COUNT\" INTEGER ," + // 3: ratings_count
                "\"REVIEWS_COUNT\" INTEGER ," + // 4: reviews_count
                "\"WISHLIST_COUNT\" INTEGER ," + // 5: wishlist_count
                "\"USER_VINTAGES_COUNT\" INTEGER ," + // 6: user_vintages_count
                "\"USER_PRICE_RANGE_ID\" INTEGER NOT NULL ," + // 7: user_price_range_id
                "\"ACTIVITY_STORIES_COUNT\" INTEGER NOT NULL);"); // 8: activity_stories_count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_STATISTICS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserStatistics entity) {
        // Clearing first keeps a reused statement from carrying a previous entity's values into
        // the parameters this call skips for null fields.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Primitive ints need no null check; bindLong takes a long, so they are widened.
        stmt.bindLong(2, entity.getFollowers_count());

        stmt.bindLong(3, entity.getFollowings_count());

        // A null count leaves index 4 unbound, which SQLite stores as NULL, so null and zero stay
        // distinct.
        Integer ratings_count = entity.getRatings_count();
        if (ratings_count != null) {
            stmt.bindLong(4, ratings_count);
        }

        Integer reviews_count = entity.getReviews_count();
        if (reviews_count != null) {
            stmt.bindLong(5, reviews_count);
        }

        Integer wishlist_count = entity.getWishlist_count();
        if (wishlist_count != null) {
            stmt.bindLong(6, wishlist_count);
        }

        Integer user_vintages_count = entity.getUser_vintages_count();
        if (user_vintages_count != null) {
            stmt.bindLong(7, user_vintages_count);
        }

        // Bound unconditionally, so this column always receives the entity's long value, including
        // 0.
        stmt.bindLong(8, entity.getUser_price_range_id());

        stmt.bindLong(9, entity.getActivity_stories_count());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserStatistics entity) {
        // Mirrors the DatabaseStatement overload for the platform statement; both must use the
        // same nine indexes and null checks.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getFollowers_count());

        stmt.bindLong(3, entity.getFollowings_count());

        Integer ratings_count = entity.getRatings_count();
        if (ratings_count != null) {
            stmt.bindLong(4, ratings_count);
        }

        Integer reviews_count = entity.getReviews_count();
        if (reviews_count != null) {
            stmt.bindLong(5, reviews_count);
        }

        Integer wishlist_count = entity.getWishlist_count();
        if (wishlist_count != null) {
            stmt.bindLong(6, wishlist_count);
        }

        Integer user_vintages_count = entity.getUser_vintages_count();
        if (user_vintages_count != null) {
            stmt.bindLong(7, user_vintages_count);
        }

        stmt.bindLong(8, entity.getUser_price_range_id());

        stmt.bindLong(9, entity.getActivity_stories_count());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the first column of the entity's block; a NULL id comes back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserStatistics readEntity(Cursor cursor, int offset) {
        // Columns 1, 2, 7 and 8 are NOT NULL and are read directly. Columns 0 and 3 to 6 go
        // through isNull so that an empty value becomes a Java null.
        UserStatistics entity = new UserStatistics( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // followers_count
            cursor.getInt(offset + 2), // followings_count
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // ratings_count
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // reviews_count
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // wishlist_count
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // user_vintages_count
            cursor.getLong(offset + 7), // user_price_range_id
            cursor.getInt(offset + 8) // activity_stories_count
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserStatistics entity, int offset) {
        // Refreshes an existing entity in place, using the same offsets and null handling as the
        // two-argument readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFollowers_count(cursor.getInt(offset + 1));
        entity.setFollowings_count(cursor.getInt(offset + 2));
        entity.setRatings_count(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setReviews_count(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setWishlist_count(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setUser_vintages_count(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUser_price_range_id(cursor.getLong(offset + 7));
        entity.setActivity_stories_count(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserStatistics entity, long rowId) {
        // Writes back the row id SQLite assigned, so an entity inserted with a null id carries its
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserStatistics entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserStatistics entity) {
        // An entity counts as keyed once it has an id, whether set by the caller or written by
        // updateKeyAfterInsert; the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(UserStatistics entity) {
        super.attachEntity(entity);
        // Hands the session to the entity through __setDaoSession after the base class has
        // attached it.
        entity.__setDaoSession(daoSession);
    }

}
