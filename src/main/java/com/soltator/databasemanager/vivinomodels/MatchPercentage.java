package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "MATCH_PERCENTAGE".
 */
public class MatchPercentage implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long vintageId;
    public Float matchPercentage;
    public MatchPercentage.Status status;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MatchPercentageDao myDao;


    public MatchPercentage() {
    }

    public MatchPercentage(Long vintageId) {
        this.vintageId = vintageId;
    }

    public MatchPercentage(Long vintageId, Float matchPercentage, MatchPercentage.Status status) {
        this.vintageId = vintageId;
        this.matchPercentage = matchPercentage;
        this.status = status;
    }

    public Long getVintageId() {
        return vintageId;
    }

    public void setVintageId(Long vintageId) {
        this.vintageId = vintageId;
    }

    public Float getMatchPercentage() {
        return matchPercentage;
    }

    public void setMatchPercentage(Float matchPercentage) {
        this.matchPercentage = matchPercentage;
    }

    public MatchPercentage.Status getStatus() {
        return status;
    }

    public void setStatus(MatchPercentage.Status status) {
        this.status = status;
    }

    /** Why a match percentage could not be computed. */
    public enum Status {
        OK,
        INSUFFICIENT_RATING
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
        myDao = daoSession != null ? daoSession.getMatchPercentageDao() : null;
    }

}
