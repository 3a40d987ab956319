package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE_TYPE".
 */
public class WineType implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String background_image_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WineTypeDao myDao;

    private transient WineImage backgroundImage;
    private transient Object backgroundImage__resolvedKey;


    public WineType() {
    }

    public WineType(Long id) {
        this.id = id;
    }

    public WineType(Long id, String name, String background_image_id) {
        this.id = id;
        this.name = name;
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

    public String getBackground_image_id() {
        return background_image_id;
    }

    public void setBackground_image_id(String background_image_id) {
        this.background_image_id = background_image_id;
    }

    /** To-one relationship, resolved on first access. */
    public WineImage getBackgroundImage() {
        Object __key = this.background_image_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (backgroundImage__resolvedKey != null) {
                synchronized (this) {
                    backgroundImage = null;
                    backgroundImage__resolvedKey = null;
                }
            }
            return backgroundImage;
        }
        if (backgroundImage__resolvedKey == null || !backgroundImage__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineImageDao targetDao = daoSession.getWineImageDao();
            WineImage backgroundImageNew = targetDao.load((String) __key);
            synchronized (this) {
                backgroundImage = backgroundImageNew;
                backgroundImage__resolvedKey = __key;
            }
        }
        return backgroundImage;
    }

    public void setBackgroundImage(WineImage backgroundImage) {
        synchronized (this) {
            this.backgroundImage = backgroundImage;
            background_image_id = backgroundImage == null ? null : backgroundImage.getLocation();
            backgroundImage__resolvedKey = background_image_id;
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
        myDao = daoSession != null ? daoSession.getWineTypeDao() : null;
    }

}
