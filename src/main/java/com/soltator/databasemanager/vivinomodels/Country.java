/*
 * Holds one row of the COUNTRY table, keyed by its text code, with a name, wine and region counts
 * and the id of its largest region. The largest region is a to-one relation stored only as
 * largest_region_id. getLargestRegion loads the Region with that id through the session's
 * RegionDao and caches it together with the key it was loaded for. setLargestRegion updates the
 * object, the id and the cached key at once, so the next read returns that object without a load.
 * The session arrives through __setDaoSession when CountryDao attaches the entity.
 */
package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "COUNTRY".
 */
public class Country implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary key. CountryDao never takes it from the insert's row id, so it must be set before
     * the entity is saved.
     */
    private String code;
    private String name;
    /**
     * Primitive ints backed by NOT NULL columns; an entity from the no-argument constructor stores
     * 0 for both.
     */
    private int wines_count;
    private int regions_count;
    /**
     * Changing this through its setter makes the next getLargestRegion reload, because the id no
     * longer equals the resolved key.
     */
    private Long largest_region_id;
    private Long id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CountryDao myDao;

    /**
     * The cached Region and the key it was resolved for; both are transient, so deserialized
     * copies reload on first access.
     */
    private transient Region largestRegion;
    private transient Object largestRegion__resolvedKey;


    public Country() {
    }

    public Country(String code) {
        this.code = code;
    }

    public Country(String code, String name, int wines_count, int regions_count, Long largest_region_id) {
        this.code = code;
        this.name = name;
        this.wines_count = wines_count;
        this.regions_count = regions_count;
        this.largest_region_id = largest_region_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWines_count() {
        return wines_count;
    }

    public void setWines_count(int wines_count) {
        this.wines_count = wines_count;
    }

    public int getRegions_count() {
        return regions_count;
    }

    public void setRegions_count(int regions_count) {
        this.regions_count = regions_count;
    }

    public Long getLargest_region_id() {
        return largest_region_id;
    }

    public void setLargest_region_id(Long largest_region_id) {
        this.largest_region_id = largest_region_id;
    }

    /** To-one relationship, resolved on first access. */
    public Region getLargestRegion() {
        // The key is read once, so the comparison and the load below both use the same value even
        // if the field changes meanwhile.
        Object __key = this.largest_region_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (largestRegion__resolvedKey != null) {
                synchronized (this) {
                    largestRegion = null;
                    largestRegion__resolvedKey = null;
                }
            }
            return largestRegion;
        }
        // Reloads when nothing was resolved yet or the id has changed. Example: with resolved key
        // 5 and largest_region_id now 7, this loads region 7 and caches it with key 7.
        if (largestRegion__resolvedKey == null || !largestRegion__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RegionDao targetDao = daoSession.getRegionDao();
            // The load runs outside the lock; the lock only makes the cached region and its key
            // change together. If no row has that id, null is cached under the key and not queried
            // again until the id changes.
            Region largestRegionNew = targetDao.load((Long) __key);
            synchronized (this) {
                largestRegion = largestRegionNew;
                largestRegion__resolvedKey = __key;
            }
        }
        return largestRegion;
    }

    public void setLargestRegion(Region largestRegion) {
        synchronized (this) {
            this.largestRegion = largestRegion;
            // Example: a Region with id 12 sets largest_region_id and the resolved key to 12, so
            // getLargestRegion returns it without a query. Passing null clears both.
            largest_region_id = largestRegion == null ? null : largestRegion.getId();
            largestRegion__resolvedKey = largest_region_id;
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
        // Passing null detaches the entity: myDao becomes null, and delete, update and refresh
        // then throw.
        myDao = daoSession != null ? daoSession.getCountryDao() : null;
    }

}
