package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_PRICE_RANGE".
 */
public class UserPriceRange implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String currency_code;
    private Float from_amount;
    private Float to_amount;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserPriceRangeDao myDao;


    public UserPriceRange() {
    }

    public UserPriceRange(Long id) {
        this.id = id;
    }

    public UserPriceRange(Long id, String currency_code, Float from_amount, Float to_amount) {
        this.id = id;
        this.currency_code = currency_code;
        this.from_amount = from_amount;
        this.to_amount = to_amount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public Float getFrom_amount() {
        return from_amount;
    }

    public void setFrom_amount(Float from_amount) {
        this.from_amount = from_amount;
    }

    public Float getTo_amount() {
        return to_amount;
    }

    public void setTo_amount(Float to_amount) {
        this.to_amount = to_amount;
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
        myDao = daoSession != null ? daoSession.getUserPriceRangeDao() : null;
    }

}
