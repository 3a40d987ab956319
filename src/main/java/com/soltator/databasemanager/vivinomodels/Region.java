/*
 * Row object for the REGION table: names, country, a parent id, a sub-region count and two string
 * image keys, plus a lazily loaded WineImage found through image_id. RegionDao fills it from
 * cursor rows and attaches its DaoSession via __setDaoSession. Without that, delete, update and
 * refresh throw DaoException, and so does getWineImage when image_id is set. The cached image is
 * kept together with the key it was loaded for, so the getter reloads only when image_id has
 * changed, and the setter updates image, key and resolved key together.
 */
package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "REGION".
 */
public class Region implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String seo_name;
    private String country;
    private Long parent_id;
    /**
     * A primitive int, so it is never null; the REGION column is NOT NULL, and an unset count is
     * 0.
     */
    private int sub_regions_count;
    /**
     * Foreign key into WineImage, a String rather than a Long; background_image_id has no relation
     * here.
     */
    private String image_id;
    private String background_image_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RegionDao myDao;

    /**
     * The cached WineImage and the image_id it was loaded for; being transient, they are empty
     * after deserialization.
     */
    private transient WineImage wineImage;
    private transient Object wineImage__resolvedKey;


    public Region() {
    }

    public Region(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order that RegionDao.readEntity reads.
     */
    public Region(Long id, String name, String seo_name, String country, Long parent_id, int sub_regions_count, String image_id, String background_image_id) {
        this.id = id;
        this.name = name;
        this.seo_name = seo_name;
        this.country = country;
        this.parent_id = parent_id;
        this.sub_regions_count = sub_regions_count;
        this.image_id = image_id;
        this.background_image_id = background_image_id;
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Long getParent_id() {
        return parent_id;
    }

    public void setParent_id(Long parent_id) {
        this.parent_id = parent_id;
    }

    public int getSub_regions_count() {
        return sub_regions_count;
    }

    public void setSub_regions_count(int sub_regions_count) {
        this.sub_regions_count = sub_regions_count;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getBackground_image_id() {
        return background_image_id;
    }

    public void setBackground_image_id(String background_image_id) {
        this.background_image_id = background_image_id;
    }

    /** To-one relationship, resolved on first access. */
    public WineImage getWineImage() {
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
        // String keys are compared with equals, so equal text keeps the cache: after image_id "a"
        // is loaded, setting another "a" does not reload, while "b" does.
        if (wineImage__resolvedKey == null || !wineImage__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineImageDao targetDao = daoSession.getWineImageDao();
            // A missing row yields null, which is cached under the key, so it is not looked up
            // again until image_id changes.
            WineImage wineImageNew = targetDao.load((String) __key);
            // Only the assignment pair is locked, so object and resolved key change together; the
            // load itself runs unlocked.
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
            // image_id is taken from the WineImage's location, and passing null clears the link.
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
        this.daoSession = daoSession;
        // A null session clears myDao too, detaching the entity.
        myDao = daoSession != null ? daoSession.getRegionDao() : null;
    }

}
