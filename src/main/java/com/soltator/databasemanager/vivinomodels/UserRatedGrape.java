package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_RATED_GRAPE".
 */
public class UserRatedGrape implements Serializable {

    private static final long serialVersionUID = 1L;

    private long userId;
    private long grapeId;
    private int levelId;
    private float ratingsAverage;
    private int ratingsCount;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserRatedGrapeDao myDao;


    public UserRatedGrape() {
    }

    public UserRatedGrape(long userId, long grapeId, int levelId, float ratingsAverage, int ratingsCount) {
        this.userId = userId;
        this.grapeId = grapeId;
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

    public long getGrapeId() {
        return grapeId;
    }

    public void setGrapeId(long grapeId) {
        this.grapeId = grapeId;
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

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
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
        myDao = daoSession != null ? daoSession.getUserRatedGrapeDao() : null;
    }

}
