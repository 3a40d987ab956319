package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.RankingItem;
import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE_RANKING".
 */
public class WineRanking implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private RankingItem global;
    private RankingItem country;
    private RankingItem region;
    private RankingItem winery;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WineRankingDao myDao;


    public WineRanking() {
    }

    public WineRanking(Long id) {
        this.id = id;
    }

    public WineRanking(Long id, RankingItem global, RankingItem country, RankingItem region, RankingItem winery) {
        this.id = id;
        this.global = global;
        this.country = country;
        this.region = region;
        this.winery = winery;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public RankingItem getGlobal() {
        return global;
    }

    public void setGlobal(RankingItem global) {
        this.global = global;
    }

    public RankingItem getCountry() {
        return country;
    }

    public void setCountry(RankingItem country) {
        this.country = country;
    }

    public RankingItem getRegion() {
        return region;
    }

    public void setRegion(RankingItem region) {
        this.region = region;
    }

    public RankingItem getWinery() {
        return winery;
    }

    public void setWinery(RankingItem winery) {
        this.winery = winery;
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
        myDao = daoSession != null ? daoSession.getWineRankingDao() : null;
    }

}
