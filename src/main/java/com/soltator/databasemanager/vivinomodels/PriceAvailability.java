/*
 * Holds one price-availability row tied to a vintage id and a currency, with two foreign keys that
 * point at a MarketPrice and a Median row. Each relation keeps the key field, a cached object and
 * the key that object was loaded for. The getter loads through the session's DAO only when the key
 * differs from that cached key, and the setter updates all three at once under the lock. Relation
 * lookups, delete, update and refresh require a session set through __setDaoSession first, else
 * they throw DaoException.
 */
package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import java.util.Currency;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PRICE_AVAILABILITY".
 */
public class PriceAvailability implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * A plain key column; no object is loaded from it in this class.
     */
    private Long vintageId;
    private Currency currency;
    private Long market_price_id;
    private Long median_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PriceAvailabilityDao myDao;

    /**
     * Cache for the MarketPrice found by market_price_id; the resolved key says which id it
     * belongs to, so a stale cache is detected by comparing the two.
     */
    private transient MarketPrice marketPrice;
    private transient Object marketPrice__resolvedKey;

    private transient Median median;
    private transient Object median__resolvedKey;


    public PriceAvailability() {
    }

    public PriceAvailability(Long id) {
        this.id = id;
    }

    public PriceAvailability(Long id, Long vintageId, Currency currency, Long market_price_id, Long median_id) {
        this.id = id;
        this.vintageId = vintageId;
        this.currency = currency;
        this.market_price_id = market_price_id;
        this.median_id = median_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVintageId() {
        return vintageId;
    }

    public void setVintageId(Long vintageId) {
        this.vintageId = vintageId;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public Long getMarket_price_id() {
        return market_price_id;
    }

    public void setMarket_price_id(Long market_price_id) {
        this.market_price_id = market_price_id;
    }

    public Long getMedian_id() {
        return median_id;
    }

    public void setMedian_id(Long median_id) {
        this.median_id = median_id;
    }

    /** To-one relationship, resolved on first access. */
    public MarketPrice getMarketPrice() {
        Object __key = this.market_price_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (marketPrice__resolvedKey != null) {
                // Dropping a cache left from an earlier key: with market_price_id 4 cached,
                // setMarket_price_id(null) makes this branch return null rather than the old
                // object, while setMarketPrice on an unsaved object leaves the cached key null and
                // keeps the object.
                synchronized (this) {
                    marketPrice = null;
                    marketPrice__resolvedKey = null;
                }
            }
            return marketPrice;
        }
        // With market_price_id 4 and cached key 4 the cached object is returned without a query;
        // after setMarket_price_id(9) the keys differ, MarketPriceDao.load(9) runs, and its
        // result, null if there is no row, is cached under 9.
        if (marketPrice__resolvedKey == null || !marketPrice__resolvedKey.equals(__key)) {
            // Read once into a local so the null check and the lookup see the same session.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MarketPriceDao targetDao = daoSession.getMarketPriceDao();
            MarketPrice marketPriceNew = targetDao.load((Long) __key);
            synchronized (this) {
                marketPrice = marketPriceNew;
                marketPrice__resolvedKey = __key;
            }
        }
        return marketPrice;
    }

    public void setMarketPrice(MarketPrice marketPrice) {
        synchronized (this) {
            this.marketPrice = marketPrice;
            // Taking the id from the object keeps the column and the cache consistent; an unsaved
            // MarketPrice with a null id leaves market_price_id null.
            market_price_id = marketPrice == null ? null : marketPrice.getId();
            marketPrice__resolvedKey = market_price_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Median getMedian() {
        Object __key = this.median_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (median__resolvedKey != null) {
                synchronized (this) {
                    median = null;
                    median__resolvedKey = null;
                }
            }
            return median;
        }
        // Same cache check as the market price, comparing median_id against the cached key and
        // loading through MedianDao on a mismatch.
        if (median__resolvedKey == null || !median__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MedianDao targetDao = daoSession.getMedianDao();
            Median medianNew = targetDao.load((Long) __key);
            synchronized (this) {
                median = medianNew;
                median__resolvedKey = __key;
            }
        }
        return median;
    }

    public void setMedian(Median median) {
        synchronized (this) {
            this.median = median;
            median_id = median == null ? null : median.getId();
            // The cached key is set to the new median_id so the next getMedian call returns this
            // object without a query.
            median__resolvedKey = median_id;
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
        // Passing null detaches the entity: myDao becomes null, and the relation getters throw as
        // soon as they would need to load.
        myDao = daoSession != null ? daoSession.getPriceAvailabilityDao() : null;
    }

}
