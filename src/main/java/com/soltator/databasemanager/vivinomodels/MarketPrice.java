package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "MARKET_PRICE".
 */
public class MarketPrice implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private float amount;
    private float discounted_from;
    private PriceAvailabilityType type;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MarketPriceDao myDao;


    public MarketPrice() {
    }

    public MarketPrice(Long id) {
        this.id = id;
    }

    public MarketPrice(Long id, float amount, float discounted_from, PriceAvailabilityType type) {
        this.id = id;
        this.amount = amount;
        this.discounted_from = discounted_from;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getDiscounted_from() {
        return discounted_from;
    }

    public void setDiscounted_from(float discounted_from) {
        this.discounted_from = discounted_from;
    }

    public PriceAvailabilityType getType() {
        return type;
    }

    public void setType(PriceAvailabilityType type) {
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
        myDao = daoSession != null ? daoSession.getMarketPriceDao() : null;
    }

}
