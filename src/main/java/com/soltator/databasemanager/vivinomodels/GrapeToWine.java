package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "GRAPE_TO_WINE".
 */
public class GrapeToWine implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private long grapeId;
    private long wineId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GrapeToWineDao myDao;

    private transient Grape grape;
    private transient Object grape__resolvedKey;


    public GrapeToWine() {
    }

    public GrapeToWine(Long id) {
        this.id = id;
    }

    public GrapeToWine(Long id, long grapeId, long wineId) {
        this.id = id;
        this.grapeId = grapeId;
        this.wineId = wineId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGrapeId() {
        return grapeId;
    }

    public void setGrapeId(long grapeId) {
        this.grapeId = grapeId;
    }

    public long getWineId() {
        return wineId;
    }

    public void setWineId(long wineId) {
        this.wineId = wineId;
    }

    /** To-one relationship, resolved on first access. */
    public Grape getGrape() {
        Object __key = this.grapeId;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (grape__resolvedKey != null) {
                synchronized (this) {
                    grape = null;
                    grape__resolvedKey = null;
                }
            }
            return grape;
        }
        if (grape__resolvedKey == null || !grape__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GrapeDao targetDao = daoSession.getGrapeDao();
            Grape grapeNew = targetDao.load((Long) __key);
            synchronized (this) {
                grape = grapeNew;
                grape__resolvedKey = __key;
            }
        }
        return grape;
    }

    public void setGrape(Grape grape) {
        synchronized (this) {
            this.grape = grape;
            if (grape != null) {
                grapeId = grape.getId();
            }
            grape__resolvedKey = grape != null ? (Object) grapeId : null;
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
        myDao = daoSession != null ? daoSession.getGrapeToWineDao() : null;
    }

}
