package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE_STATISTICS".
 */
public class WineStatistics implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Float ratings_average;
    private Integer ratings_count;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WineStatisticsDao myDao;


    public WineStatistics() {
    }

    public WineStatistics(Long id) {
        this.id = id;
    }

    public WineStatistics(Long id, Float ratings_average, Integer ratings_count) {
        this.id = id;
        this.ratings_average = ratings_average;
        this.ratings_count = ratings_count;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Float getRatings_average() {
        return ratings_average;
    }

    public void setRatings_average(Float ratings_average) {
        this.ratings_average = ratings_average;
    }

    public Integer getRatings_count() {
        return ratings_count;
    }

    public void setRatings_count(Integer ratings_count) {
        this.ratings_count = ratings_count;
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
        myDao = daoSession != null ? daoSession.getWineStatisticsDao() : null;
    }

}
