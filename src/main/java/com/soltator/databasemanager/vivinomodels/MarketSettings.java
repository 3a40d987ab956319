package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "MARKET_SETTINGS".
 */
public class MarketSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    private String country_code;
    private boolean has_deals;
    private boolean has_vc;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MarketSettingsDao myDao;


    public MarketSettings() {
    }

    public MarketSettings(String country_code) {
        this.country_code = country_code;
    }

    public MarketSettings(String country_code, boolean has_deals, boolean has_vc) {
        this.country_code = country_code;
        this.has_deals = has_deals;
        this.has_vc = has_vc;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public boolean getHas_deals() {
        return has_deals;
    }

    public void setHas_deals(boolean has_deals) {
        this.has_deals = has_deals;
    }

    public boolean getHas_vc() {
        return has_vc;
    }

    public void setHas_vc(boolean has_vc) {
        this.has_vc = has_vc;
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
        myDao = daoSession != null ? daoSession.getMarketSettingsDao() : null;
    }

}
