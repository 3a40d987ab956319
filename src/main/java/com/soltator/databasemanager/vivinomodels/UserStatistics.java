/*
 * Holds one row of USER_STATISTICS and lazily resolves its to-one link to a UserPriceRange through
 * user_price_range_id. Counts declared as Integer may be null, while the int and long fields
 * always hold a value. getUserPriceRange loads the target through the session's UserPriceRangeDao
 * the first time, or after the id changes, and caches it with the id it was loaded for;
 * setUserPriceRange sets the object and id together. delete, update, refresh and relation loading
 * need a session set by __setDaoSession, and the transient fields make deserialized copies
 * detached.
 */
package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_STATISTICS".
 */
public class UserStatistics implements Serializable {

    private static final long serialVersionUID = -8043115415910190135L;

    private Long id;
    private int followers_count;
    private int followings_count;
    /**
     * Boxed, unlike the int counts, so this and the next three counts can be null.
     */
    private Integer ratings_count;
    private Integer reviews_count;
    private Integer wishlist_count;
    private Integer user_vintages_count;
    /**
     * Primitive, so it always holds an id, 0 by default, and getUserPriceRange loads whatever id
     * it holds.
     */
    private long user_price_range_id;
    private int activity_stories_count;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserStatisticsDao myDao;

    private UserPriceRange userPriceRange;
    /**
     * The id the cached userPriceRange was loaded for; null means never resolved. It is transient,
     * so after deserialization the getter reloads, and that needs the entity reattached.
     */
    private transient Long userPriceRange__resolvedKey;

    public UserStatistics() {
    }

    public UserStatistics(Long id, int followers_count, int followings_count, Integer ratings_count, Integer reviews_count, Integer wishlist_count, Integer user_vintages_count, long user_price_range_id, int activity_stories_count) {
        this.id = id;
        this.followers_count = followers_count;
        this.followings_count = followings_count;
        this.ratings_count = ratings_count;
        this.reviews_count = reviews_count;
        this.wishlist_count = wishlist_count;
        this.user_vintages_count = user_vintages_count;
        this.user_price_range_id = user_price_range_id;
        this.activity_stories_count = activity_stories_count;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(int followers_count) {
        this.followers_count = followers_count;
    }

    public int getFollowings_count() {
        return followings_count;
    }

    public void setFollowings_count(int followings_count) {
        this.followings_count = followings_count;
    }

    public Integer getRatings_count() {
        return ratings_count;
    }

    public void setRatings_count(Integer ratings_count) {
        this.ratings_count = ratings_count;
    }

    public Integer getReviews_count() {
        return reviews_count;
    }

    public void setReviews_count(Integer reviews_count) {
        this.reviews_count = reviews_count;
    }

    public Integer getWishlist_count() {
        return wishlist_count;
    }

    public void setWishlist_count(Integer wishlist_count) {
        this.wishlist_count = wishlist_count;
    }

    public Integer getUser_vintages_count() {
        return user_vintages_count;
    }

    public void setUser_vintages_count(Integer user_vintages_count) {
        this.user_vintages_count = user_vintages_count;
    }

    public long getUser_price_range_id() {
        return user_price_range_id;
    }

    public void setUser_price_range_id(long user_price_range_id) {
        this.user_price_range_id = user_price_range_id;
    }

    public int getActivity_stories_count() {
        return activity_stories_count;
    }

    public void setActivity_stories_count(int activity_stories_count) {
        this.activity_stories_count = activity_stories_count;
    }

    /** To-one relationship, resolved on first access. */
    public UserPriceRange getUserPriceRange() {
        long __key = this.user_price_range_id;
        // Reloads when never resolved or when the id no longer matches. Example: resolved key 3,
        // then setUser_price_range_id(7), so 7 differs and load(7) runs; a later call with id 7
        // uses the cache. Whatever load returns, null included, is cached with its key.
        if (userPriceRange__resolvedKey == null || !userPriceRange__resolvedKey.equals(__key)) {
            DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserPriceRangeDao targetDao = daoSession.getUserPriceRangeDao();
            UserPriceRange userPriceRangeNew = targetDao.load(__key);
            // load runs outside the lock; the block sets object and key in one step under the
            // entity's monitor, the same one setUserPriceRange uses.
            synchronized (this) {
                userPriceRange = userPriceRangeNew;
                userPriceRange__resolvedKey = __key;
            }
        }
        return userPriceRange;
    }

    public void setUserPriceRange(UserPriceRange userPriceRange) {
        // Null is refused because user_price_range_id is a primitive not-null foreign key and
        // could not represent a missing target.
        if (userPriceRange == null) {
            throw new DaoException("To-one property 'user_price_range_id' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.userPriceRange = userPriceRange;
            // The target's id becomes the foreign key and is marked resolved, so the next
            // getUserPriceRange returns this object without a query.
            user_price_range_id = userPriceRange.getId();
            userPriceRange__resolvedKey = user_price_range_id;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both fields, so the DAO calls and relation loading throw again.
        myDao = daoSession != null ? daoSession.getUserStatisticsDao() : null;
    }

}
