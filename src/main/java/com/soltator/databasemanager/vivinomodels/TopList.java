/*
 * Holds one row of the TOP_LIST table as mutable fields, plus a lazily loaded link to a WineImage
 * found by its image_id. On attach, the DAO calls __setDaoSession, which stores the session and
 * this table's DAO; delete, update and refresh forward to that DAO and throw DaoException while it
 * is missing. getWineImage and setWineImage share the cached image and the key it was loaded for,
 * guarded by the object's lock, and image_id is the link between them. localAuthor is a whole User
 * kept inline rather than as a relation.
 */
package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "TOP_LIST".
 */
public class TopList implements Serializable {

    /**
     * The transient fields below are left out of the serialized form, so a deserialized copy has
     * no session until it is attached again.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String seo_name;
    private String description;
    private String short_description;
    private String country;
    private String state;
    private Integer level;
    private String image_id;
    /**
     * Held as a full User object; the DAO stores it as JSON text in one column, so it is not tied
     * to any USER row.
     */
    private User localAuthor;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TopListDao myDao;

    /**
     * Cached image and the image_id it was loaded for; comparing that key with the current
     * image_id tells getWineImage whether the cache is stale.
     */
    private transient WineImage wineImage;
    private transient Object wineImage__resolvedKey;


    public TopList() {
    }

    public TopList(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the table's column order, which is the order in which the DAO's
     * readEntity passes them.
     */
    public TopList(Long id, String name, String seo_name, String description, String short_description, String country, String state, Integer level, String image_id, User localAuthor) {
        this.id = id;
        this.name = name;
        this.seo_name = seo_name;
        this.description = description;
        this.short_description = short_description;
        this.country = country;
        this.state = state;
        this.level = level;
        this.image_id = image_id;
        this.localAuthor = localAuthor;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeo_name() {
        return seo_name;
    }

    public void setSeo_name(String seo_name) {
        this.seo_name = seo_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getImage_id() {
        return image_id;
    }

    /**
     * Changing the key does not touch the cached image; the next getWineImage sees the mismatch
     * and reloads.
     */
    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public User getLocalAuthor() {
        return localAuthor;
    }

    public void setLocalAuthor(User localAuthor) {
        this.localAuthor = localAuthor;
    }

    /** To-one relationship, resolved on first access. */
    public WineImage getWineImage() {
        // Example: after a load for key a, setImage_id with b makes the key differ from the
        // resolved key, so the next call loads b; a further call with b unchanged returns the
        // cache without a query.
        Object __key = this.image_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (wineImage__resolvedKey != null) {
                synchronized (this) {
                    wineImage = null;
                    wineImage__resolvedKey = null;
                }
            }
            return wineImage;
        }
        if (wineImage__resolvedKey == null || !wineImage__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // The session is needed only when a load is due, so a detached entity can still return
            // a cached image.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineImageDao targetDao = daoSession.getWineImageDao();
            // This can return null when no image has this key; that null is cached as well, so the
            // missing image is not queried again until the key changes.
            WineImage wineImageNew = targetDao.load((String) __key);
            synchronized (this) {
                wineImage = wineImageNew;
                wineImage__resolvedKey = __key;
            }
        }
        return wineImage;
    }

    public void setWineImage(WineImage wineImage) {
        synchronized (this) {
            this.wineImage = wineImage;
            // The image's location becomes image_id, so the link survives storage; recording it as
            // the resolved key means the next get returns this object without a query.
            image_id = wineImage == null ? null : wineImage.getLocation();
            wineImage__resolvedKey = image_id;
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
        // Passing null detaches the entity: myDao becomes null, so the three active methods throw
        // afterwards.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTopListDao() : null;
    }

}
