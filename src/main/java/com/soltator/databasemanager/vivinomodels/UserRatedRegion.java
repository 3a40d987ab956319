/*
 * Holds one USER_RATED_REGION row: a user id, a region id, a level id, and a rating average and
 * count. It also keeps lazily loaded User and Region objects for the two ids. Each relation stores
 * the loaded object beside the key it was loaded for. Its getter compares that cached key with the
 * current id and calls the target DAO's load only when they differ, while its setter stores the
 * object and copies its id into the matching field. Loading needs the DaoSession set through
 * __setDaoSession, which also supplies the DAO for delete, update and refresh.
 */
package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_RATED_REGION".
 */
public class UserRatedRegion implements Serializable {

    /**
     * Fixed version tag for Java serialization; the transient fields below are left out of the
     * serialized form.
     */
    private static final long serialVersionUID = 1L;

    private long userId;
    private long regionId;
    private int levelId;
    private float ratingsAverage;
    private int ratingsCount;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserRatedRegionDao myDao;

    /**
     * Cache for getUser; user__resolvedKey holds the userId the object was loaded for, or null
     * while nothing has been resolved.
     */
    private transient User user;
    private transient Object user__resolvedKey;

    /**
     * Cache for getRegion, paired the same way with the regionId it was loaded for.
     */
    private transient Region region;
    private transient Object region__resolvedKey;


    public UserRatedRegion() {
    }

    /**
     * Sets only the column values; both relation caches stay empty until the first getUser or
     * getRegion.
     */
    public UserRatedRegion(long userId, long regionId, int levelId, float ratingsAverage, int ratingsCount) {
        this.userId = userId;
        this.regionId = regionId;
        this.levelId = levelId;
        this.ratingsAverage = ratingsAverage;
        this.ratingsCount = ratingsCount;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getRegionId() {
        return regionId;
    }

    public void setRegionId(long regionId) {
        this.regionId = regionId;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public float getRatingsAverage() {
        return ratingsAverage;
    }

    public void setRatingsAverage(float ratingsAverage) {
        this.ratingsAverage = ratingsAverage;
    }

    public int getRatingsCount() {
        return ratingsCount;
    }

    public void setRatingsCount(int ratingsCount) {
        this.ratingsCount = ratingsCount;
    }

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        // Boxes the primitive userId into a Long, which is compared with the cached key by equals
        // and cast back for load.
        Object __key = this.userId;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (user__resolvedKey != null) {
                synchronized (this) {
                    user = null;
                    user__resolvedKey = null;
                }
            }
            return user;
        }
        // Example: a first call loads the user for id 7 and caches key 7. If setUserId(8) is
        // called later, the keys differ, so the next call loads user 8.
        if (user__resolvedKey == null || !user__resolvedKey.equals(__key)) {
            // Copies the session to a local so a concurrent __setDaoSession(null) cannot change it
            // between the check and the DAO lookup.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load((Long) __key);
            // The load runs outside the lock; only the paired writes of object and key are
            // guarded, so the two always change together.
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(User user) {
        synchronized (this) {
            this.user = user;
            if (user != null) {
                userId = user.getId();
            }
            // When user is null, userId keeps its old value and the cached key is cleared, so the
            // next getUser loads again by that retained id.
            user__resolvedKey = user != null ? userId : null;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Region getRegion() {
        Object __key = this.regionId;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (region__resolvedKey != null) {
                synchronized (this) {
                    region = null;
                    region__resolvedKey = null;
                }
            }
            return region;
        }
        if (region__resolvedKey == null || !region__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RegionDao targetDao = daoSession.getRegionDao();
            // Looks the region up by regionId through RegionDao; the result, possibly null, is
            // then cached against that id.
            Region regionNew = targetDao.load((Long) __key);
            synchronized (this) {
                region = regionNew;
                region__resolvedKey = __key;
            }
        }
        return region;
    }

    public void setRegion(Region region) {
        synchronized (this) {
            this.region = region;
            if (region != null) {
                // The key comes from region.getId() and is written to regionId before the cached
                // key is set to match it, so the next getRegion does not reload.
                regionId = region.getId();
            }
            region__resolvedKey = region != null ? regionId : null;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // myDao is set only by __setDaoSession, so an entity that has not been through it throws
        // instead of deleting.
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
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
        // Passing null detaches the entity: myDao becomes null, and delete, update and refresh
        // throw DaoException.
        myDao = daoSession != null ? daoSession.getUserRatedRegionDao() : null;
    }

}
