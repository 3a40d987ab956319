/*
 * Holds one WINE_CRITIC row and lazily resolves the WineImage whose key is image_id. getWineImage
 * compares image_id with the key it last resolved. Only when they differ does it load the image
 * through the session's WineImageDao and cache it with that key. setWineImage sets the object, the
 * key and the cached key together, so no load follows. delete, update and refresh forward to the
 * entity's own DAO, which exists only after __setDaoSession received a non-null session.
 */
package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE_CRITIC".
 */
public class WineCritic implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private int rank;
    private int score_type;
    private int score_max;
    private String image_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WineCriticDao myDao;

    /**
     * Cached relation target, valid only while wineImage__resolvedKey equals image_id; both are
     * transient, so a deserialized critic starts with no cache and no session.
     */
    private transient WineImage wineImage;
    private transient Object wineImage__resolvedKey;


    public WineCritic() {
    }

    public WineCritic(Long id) {
        this.id = id;
    }

    public WineCritic(Long id, String name, int rank, int score_type, int score_max, String image_id) {
        this.id = id;
        this.name = name;
        this.rank = rank;
        this.score_type = score_type;
        this.score_max = score_max;
        this.image_id = image_id;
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

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getScore_type() {
        return score_type;
    }

    public void setScore_type(int score_type) {
        this.score_type = score_type;
    }

    public int getScore_max() {
        return score_max;
    }

    public void setScore_max(int score_max) {
        this.score_max = score_max;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    /** To-one relationship, resolved on first access. */
    public WineImage getWineImage() {
        // Read once into a local so that the null test, the comparison and the load below all use
        // one value.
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
        // Example: after setImage_id("b") while the cache holds key "a", the keys differ and the
        // image is loaded again; if no row matches, null is cached under "b" and not queried again
        // until the key changes.
        if (wineImage__resolvedKey == null || !wineImage__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // Only a needed load demands a session; a cached or keyless relation is returned even
            // when the entity is detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineImageDao targetDao = daoSession.getWineImageDao();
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
            // The image's location is the value stored as image_id and passed to load, so a null
            // image clears the key as well.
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
        myDao = daoSession != null ? daoSession.getWineCriticDao() : null;
    }

}
