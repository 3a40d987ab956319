/*
 * Maps UsersFbFriends entities to and from rows of the USERS_FB_FRIENDS SQLite table for
 * greenDAO's AbstractDao. createTable and dropTable manage the schema. The Properties ordinals fix
 * each column's position, and both bindValues methods and both readEntity methods rely on that
 * same order. On a write, bindValues fills a reused insert or update statement, and
 * updateKeyAfterInsert copies the new row id back into the entity. On a read, readEntity builds or
 * refills an entity from a cursor row, and attachEntity hands the DAO's session to each entity
 * that AbstractDao attaches.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.othermodels.UserVisibility;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USERS_FB_FRIENDS".
 */
public class UsersFbFriendsDao extends AbstractDao<UsersFbFriends, Long> {

    /**
     * createTable and dropTable write this table name out in their own SQL, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "USERS_FB_FRIENDS";

    /**
     * Properties of entity UsersFbFriends.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal is the column's position, so Id is column 0, is bound at index 1 and is read
         * at cursor offset + 0; only Id is flagged as the key, and it is stored as "_id".
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property User_id = new Property(1, Long.class, "user_id", false, "USER_ID");
        public static final Property Friend_soltatorId = new Property(2, Long.class, "friend_soltatorId", false, "FRIEND_SOLTATOR_ID");
        public static final Property Friend_facebook_id = new Property(3, String.class, "friend_facebook_id", false, "FRIEND_FACEBOOK_ID");
        public static final Property Alias = new Property(4, String.class, "alias", false, "ALIAS");
        public static final Property Icon_url = new Property(5, String.class, "icon_url", false, "ICON_URL");
        public static final Property Is_soltator_member = new Property(6, Boolean.class, "is_soltator_member", false, "IS_SOLTATOR_MEMBER");
        public static final Property Is_following = new Property(7, Boolean.class, "is_following", false, "IS_FOLLOWING");
        public static final Property Request_status = new Property(8, RequestStatusType.class, "request_status", false, "REQUEST_STATUS");
        /**
         * The int properties (followers, following, wine rating, screen) are primitives, so their
         * columns are NOT NULL and the code binds and reads them with no null check.
         */
        public static final Property No_of_followers = new Property(9, int.class, "no_of_followers", false, "NO_OF_FOLLOWERS");
        public static final Property No_of_following = new Property(10, int.class, "no_of_following", false, "NO_OF_FOLLOWING");
        public static final Property Visibility = new Property(11, UserVisibility.class, "visibility", false, "VISIBILITY");
        public static final Property Wine_rating = new Property(12, int.class, "wine_rating", false, "WINE_RATING");
        public static final Property Request_id = new Property(13, Long.class, "request_id", false, "REQUEST_ID");
        public static final Property New_friend = new Property(14, Boolean.class, "new_friend", false, "NEW_FRIEND");
        public static final Property Follower_request_status = new Property(15, Boolean.class, "follower_request_status", false, "FOLLOWER_REQUEST_STATUS");
        public static final Property Screen = new Property(16, int.class, "screen", false, "SCREEN");
        public static final Property Bio = new Property(17, String.class, "bio", false, "BIO");
        /**
         * Featured is the only primitive boolean; it is stored as a NOT NULL 0/1 integer, while
         * the Boolean properties may be NULL.
         */
        public static final Property Featured = new Property(18, boolean.class, "featured", false, "FEATURED");
        public static final Property Background_image_url = new Property(19, String.class, "background_image_url", false, "BACKGROUND_IMAGE_URL");
    }

    /**
     * Null when the one-argument constructor is used, in which case attachEntity hands entities a
     * null session.
     */
    private DaoSession daoSession;

    public UsersFbFriendsDao(DaoConfig config) {
        super(config);
    }

    public UsersFbFriendsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USERS_FB_FRIENDS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER ," + // 1: user_id
                "\"FRIEND_SOLTATOR_ID\" INTEGER ," + // 2: friend_soltatorId
                "\"FRIEND_FACEBOOK_ID\" TEXT ," + // 3: friend_facebook_id
                "\"ALIAS\" TEXT ," + // 4: alias
                "\"ICON_URL\" TEXT ," + // 5: icon_url
                "\"IS_SOLTATOR_MEMBER\" INTEGER ," + // 6: is_soltator_member
                "\"IS_FOLLOWING\" INTEGER ," + // 7: is_following
                "\"REQUEST_STATUS\" TEXT ," + // 8: request_status
                "\"NO_OF_FOLLOWERS\" INTEGER NOT NULL ," + // 9: no_of_followers
                "\"NO_OF_FOLLOWING\" INTEGER NOT NULL ," + // 10: no_of_following
                "\"VISIBILITY\" TEXT ," + // 11: visibility
                "\"WINE_RATING\" INTEGER NOT NULL ," + // 12: wine_rating
                "\"REQUEST_ID\" INTEGER ," + // 13: request_id
                "\"NEW_FRIEND\" INTEGER ," + // 14: new_friend
                "\"FOLLOWER_REQUEST_STATUS\" INTEGER ," + // 15: follower_request_status
                "\"SCREEN\" INTEGER NOT NULL ," + // 16: screen
                "\"BIO\" TEXT ," + // 17: bio
                "\"FEATURED\" INTEGER NOT NULL ," + // 18: featured
                "\"BACKGROUND_IMAGE_URL\" TEXT);"); // 19: background_image_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USERS_FB_FRIENDS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UsersFbFriends entity) {
        // Statements are reused across entities, and null fields are simply left unbound. Clearing
        // first makes every skipped parameter NULL; without it, a null alias could keep the
        // previous entity's alias.
        stmt.clearBindings();
        // A null id leaves parameter 1 as NULL, so SQLite assigns a new rowid to the INTEGER
        // PRIMARY KEY on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }

        Long friend_soltatorId = entity.getFriend_soltatorId();
        if (friend_soltatorId != null) {
            stmt.bindLong(3, friend_soltatorId);
        }

        String friend_facebook_id = entity.getFriend_facebook_id();
        if (friend_facebook_id != null) {
            stmt.bindString(4, friend_facebook_id);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(5, alias);
        }

        String icon_url = entity.getIcon_url();
        if (icon_url != null) {
            stmt.bindString(6, icon_url);
        }

        // Boolean values are stored as 1 or 0, and null stays NULL, so the column has three
        // states.
        Boolean is_soltator_member = entity.getIs_soltator_member();
        if (is_soltator_member != null) {
            stmt.bindLong(7, is_soltator_member ? 1L : 0L);
        }

        Boolean is_following = entity.getIs_following();
        if (is_following != null) {
            stmt.bindLong(8, is_following ? 1L : 0L);
        }

        // Enums are stored by constant name, so renaming a RequestStatusType or UserVisibility
        // constant changes what is written and breaks reading of rows that hold the old name.
        RequestStatusType request_status = entity.getRequest_status();
        if (request_status != null) {
            stmt.bindString(9, request_status.name());
        }

        // Primitive fields are bound every time, because their columns are NOT NULL and they
        // cannot be null in the entity.
        stmt.bindLong(10, entity.getNo_of_followers());

        stmt.bindLong(11, entity.getNo_of_following());

        UserVisibility visibility = entity.getVisibility();
        if (visibility != null) {
            stmt.bindString(12, visibility.name());
        }

        stmt.bindLong(13, entity.getWine_rating());

        Long request_id = entity.getRequest_id();
        if (request_id != null) {
            stmt.bindLong(14, request_id);
        }

        Boolean new_friend = entity.getNew_friend();
        if (new_friend != null) {
            stmt.bindLong(15, new_friend ? 1L : 0L);
        }

        Boolean follower_request_status = entity.getFollower_request_status();
        if (follower_request_status != null) {
            stmt.bindLong(16, follower_request_status ? 1L : 0L);
        }

        stmt.bindLong(17, entity.getScreen());

        String bio = entity.getBio();
        if (bio != null) {
            stmt.bindString(18, bio);
        }

        // Featured is always bound, as 1 for true and 0 for false.
        stmt.bindLong(19, entity.getFeatured() ? 1L : 0L);

        String background_image_url = entity.getBackground_image_url();
        if (background_image_url != null) {
            stmt.bindString(20, background_image_url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UsersFbFriends entity) {
        // Same binding as the DatabaseStatement variant, with the same parameter order; a change
        // to one has to be made in both.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }

        Long friend_soltatorId = entity.getFriend_soltatorId();
        if (friend_soltatorId != null) {
            stmt.bindLong(3, friend_soltatorId);
        }

        String friend_facebook_id = entity.getFriend_facebook_id();
        if (friend_facebook_id != null) {
            stmt.bindString(4, friend_facebook_id);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(5, alias);
        }

        String icon_url = entity.getIcon_url();
        if (icon_url != null) {
            stmt.bindString(6, icon_url);
        }

        Boolean is_soltator_member = entity.getIs_soltator_member();
        if (is_soltator_member != null) {
            stmt.bindLong(7, is_soltator_member ? 1L : 0L);
        }

        Boolean is_following = entity.getIs_following();
        if (is_following != null) {
            stmt.bindLong(8, is_following ? 1L : 0L);
        }

        RequestStatusType request_status = entity.getRequest_status();
        if (request_status != null) {
            stmt.bindString(9, request_status.name());
        }

        stmt.bindLong(10, entity.getNo_of_followers());

        stmt.bindLong(11, entity.getNo_of_following());

        UserVisibility visibility = entity.getVisibility();
        if (visibility != null) {
            stmt.bindString(12, visibility.name());
        }

        stmt.bindLong(13, entity.getWine_rating());

        Long request_id = entity.getRequest_id();
        if (request_id != null) {
            stmt.bindLong(14, request_id);
        }

        Boolean new_friend = entity.getNew_friend();
        if (new_friend != null) {
            stmt.bindLong(15, new_friend ? 1L : 0L);
        }

        Boolean follower_request_status = entity.getFollower_request_status();
        if (follower_request_status != null) {
            stmt.bindLong(16, follower_request_status ? 1L : 0L);
        }

        stmt.bindLong(17, entity.getScreen());

        String bio = entity.getBio();
        if (bio != null) {
            stmt.bindString(18, bio);
        }

        stmt.bindLong(19, entity.getFeatured() ? 1L : 0L);

        String background_image_url = entity.getBackground_image_url();
        if (background_image_url != null) {
            stmt.bindString(20, background_image_url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the row that starts at offset, so with offset 3 the id is read
        // from cursor column 3; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UsersFbFriends readEntity(Cursor cursor, int offset) {
        // Column n of the entity is read at offset + n, in the constructor's parameter order.
        // Nullable columns become null when NULL. Booleans are true for any nonzero short. Enums
        // go through valueOf, which throws IllegalArgumentException for a stored name with no
        // matching constant. The NOT NULL int columns and featured are read directly, without a
        // NULL check.
        UsersFbFriends entity = new UsersFbFriends( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // friend_soltatorId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // friend_facebook_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // alias
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon_url
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // is_soltator_member
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // is_following
            cursor.isNull(offset + 8) ? null : RequestStatusType.valueOf(cursor.getString(offset + 8)), // request_status
            cursor.getInt(offset + 9), // no_of_followers
            cursor.getInt(offset + 10), // no_of_following
            cursor.isNull(offset + 11) ? null : UserVisibility.valueOf(cursor.getString(offset + 11)), // visibility
            cursor.getInt(offset + 12), // wine_rating
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // request_id
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // new_friend
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // follower_request_status
            cursor.getInt(offset + 16), // screen
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // bio
            cursor.getShort(offset + 18) != 0, // featured
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // background_image_url
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UsersFbFriends entity, int offset) {
        // Refills an existing entity in place, for example on refresh. It reads the same columns
        // in the same order as the constructor variant above, so both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFriend_soltatorId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFriend_facebook_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlias(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIs_soltator_member(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIs_following(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        // As in the constructor variant, a stored name that matches no constant makes valueOf
        // throw.
        entity.setRequest_status(cursor.isNull(offset + 8) ? null : RequestStatusType.valueOf(cursor.getString(offset + 8)));
        entity.setNo_of_followers(cursor.getInt(offset + 9));
        entity.setNo_of_following(cursor.getInt(offset + 10));
        entity.setVisibility(cursor.isNull(offset + 11) ? null : UserVisibility.valueOf(cursor.getString(offset + 11)));
        entity.setWine_rating(cursor.getInt(offset + 12));
        entity.setRequest_id(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setNew_friend(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setFollower_request_status(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setScreen(cursor.getInt(offset + 16));
        entity.setBio(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // Featured has no NULL check, since its column is NOT NULL; any nonzero value reads as
        // true.
        entity.setFeatured(cursor.getShort(offset + 18) != 0);
        entity.setBackground_image_url(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    }

    @Override
    protected final Long updateKeyAfterInsert(UsersFbFriends entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, SQLite's rowid is the column value, so the
        // entity's id after insert equals the stored key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UsersFbFriends entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UsersFbFriends entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null. AbstractDao.save
        // uses this check to choose update when an id exists and insert otherwise.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao refresh or reload an entity by overwriting its fields
        // through the three-argument readEntity.
        return true;
    }

    @Override
    protected final void attachEntity(UsersFbFriends entity) {
        // The superclass attach runs first, then the entity receives this DAO's session, which is
        // null if the DAO was built without one.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
