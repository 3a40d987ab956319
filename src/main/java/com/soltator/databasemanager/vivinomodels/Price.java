/*
 * Holds one price row: an amount with its currency, a bottle count, two dates, and two foreign
 * keys that point at a Place and a Volume. Each relation pairs the raw key field with a cached
 * object and the key that object was loaded for. A getter reloads through the session's target DAO
 * only when the key differs from that cached key, and a setter writes object, key and cached key
 * together under the lock. A session must be given through __setDaoSession before any lookup,
 * delete, update or refresh, or they throw DaoException.
 */
package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import java.util.Currency;
import java.util.Date;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PRICE".
 */
public class Price implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Float amount;
    private Currency currency;
    /**
     * A primitive, so it is never null; a new Price holds 0, matching the NOT NULL column it is
     * stored in.
     */
    private int bottle_quantity;
    private Long bottle_type_id;
    private Long locationId;
    private Date created_at;
    private Date expires_at;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PriceDao myDao;

    /**
     * Cache for the Place found by locationId; the paired resolved key records which locationId it
     * was loaded for, so a stale cache shows up as a mismatch.
     */
    private transient Place local_location;
    private transient Object local_location__resolvedKey;

    private transient Volume volume;
    private transient Object volume__resolvedKey;


    public Price() {
    }

    public Price(Long id) {
        this.id = id;
    }

    public Price(Long id, Float amount, Currency currency, int bottle_quantity, Long bottle_type_id, Long locationId, Date created_at, Date expires_at) {
        this.id = id;
        this.amount = amount;
        this.currency = currency;
        this.bottle_quantity = bottle_quantity;
        this.bottle_type_id = bottle_type_id;
        this.locationId = locationId;
        this.created_at = created_at;
        this.expires_at = expires_at;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public int getBottle_quantity() {
        return bottle_quantity;
    }

    public void setBottle_quantity(int bottle_quantity) {
        this.bottle_quantity = bottle_quantity;
    }

    public Long getBottle_type_id() {
        return bottle_type_id;
    }

    public void setBottle_type_id(Long bottle_type_id) {
        this.bottle_type_id = bottle_type_id;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public Date getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(Date expires_at) {
        this.expires_at = expires_at;
    }

    /** To-one relationship, resolved on first access. */
    public Place getLocal_location() {
        Object __key = this.locationId;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (local_location__resolvedKey != null) {
                // Dropping a cache left from an earlier key means setLocationId(null) makes the
                // getter return null instead of the old Place.
                synchronized (this) {
                    local_location = null;
                    local_location__resolvedKey = null;
                }
            }
            return local_location;
        }
        // Reloads when nothing is cached or locationId changed: with locationId 5 and cached key 5
        // no query runs, but after setLocationId(7) the next call loads Place 7. A missing row
        // caches null under 7, so it is not queried again until the key changes.
        if (local_location__resolvedKey == null || !local_location__resolvedKey.equals(__key)) {
            // Read once into a local so the null check and the lookup use the same session.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlaceDao targetDao = daoSession.getPlaceDao();
            Place local_locationNew = targetDao.load((Long) __key);
            // Object and key are stored together under the lock so another thread never sees one
            // updated without the other.
            synchronized (this) {
                local_location = local_locationNew;
                local_location__resolvedKey = __key;
            }
        }
        return local_location;
    }

    public void setLocal_location(Place local_location) {
        synchronized (this) {
            this.local_location = local_location;
            // The key comes from the Place's getLocal_id, not getId; a Place whose local id is
            // null leaves locationId null, and the object is then kept only in memory.
            locationId = local_location == null ? null : local_location.getLocal_id();
            local_location__resolvedKey = locationId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Volume getVolume() {
        Object __key = this.bottle_type_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (volume__resolvedKey != null) {
                synchronized (this) {
                    volume = null;
                    volume__resolvedKey = null;
                }
            }
            return volume;
        }
        // Same rule as the location: with bottle_type_id 3 cached no query runs, a changed id
        // triggers VolumeDao.load, and a missing row caches null.
        if (volume__resolvedKey == null || !volume__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VolumeDao targetDao = daoSession.getVolumeDao();
            Volume volumeNew = targetDao.load((Long) __key);
            synchronized (this) {
                volume = volumeNew;
                volume__resolvedKey = __key;
            }
        }
        return volume;
    }

    public void setVolume(Volume volume) {
        synchronized (this) {
            this.volume = volume;
            // Passing null clears bottle_type_id and the cache together; a Volume whose id is null
            // leaves the key null and is held only in this field.
            bottle_type_id = volume == null ? null : volume.getId();
            volume__resolvedKey = bottle_type_id;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Each of the three active methods needs an earlier __setDaoSession with a non-null
        // session.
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
        // A null session also clears myDao, so later delete, update or refresh calls throw
        // DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPriceDao() : null;
    }

}
