package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import java.util.Date;
import on.BandType;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "SMART_ORDER".
 */
public class SmartOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private BandType type;
    private float weight;
    private Date interactionDate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SmartOrderDao myDao;


    public SmartOrder() {
    }

    public SmartOrder(Long id) {
        this.id = id;
    }

    public SmartOrder(Long id, BandType type, float weight, Date interactionDate) {
        this.id = id;
        this.type = type;
        this.weight = weight;
        this.interactionDate = interactionDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public BandType getType() {
        return type;
    }

    public void setType(BandType type) {
        this.type = type;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public Date getInteractionDate() {
        return interactionDate;
    }

    public void setInteractionDate(Date interactionDate) {
        this.interactionDate = interactionDate;
    }

    public SmartOrder(Date interactionDate, BandType type) {
        this.interactionDate = interactionDate;
        this.type = type;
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
        myDao = daoSession != null ? daoSession.getSmartOrderDao() : null;
    }

}
