package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE_STYLE_LEVEL_UP".
 */
public class WineStyleLevelUp implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long style_id;
    private Long level_id;
    private boolean animated;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WineStyleLevelUpDao myDao;


    public WineStyleLevelUp() {
    }

    public WineStyleLevelUp(Long id) {
        this.id = id;
    }

    public WineStyleLevelUp(Long id, Long style_id, Long level_id, boolean animated) {
        this.id = id;
        this.style_id = style_id;
        this.level_id = level_id;
        this.animated = animated;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStyle_id() {
        return style_id;
    }

    public void setStyle_id(Long style_id) {
        this.style_id = style_id;
    }

    public Long getLevel_id() {
        return level_id;
    }

    public void setLevel_id(Long level_id) {
        this.level_id = level_id;
    }

    public boolean getAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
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
        myDao = daoSession != null ? daoSession.getWineStyleLevelUpDao() : null;
    }

}
