package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "GRAPE_TO_WINE_STYLE".
 */
public class GrapeToWineStyle implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /** Whether the grape is typical of the style. */
    private Boolean typically;
    private long grapeId;
    private long wineStyleId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GrapeToWineStyleDao myDao;

    private transient Grape grape;
    private transient Object grape__resolvedKey;


    public GrapeToWineStyle() {
    }

    public GrapeToWineStyle(Long id) {
        this.id = id;
    }

    public GrapeToWineStyle(Long id, Boolean typically, long grapeId, long wineStyleId) {
        this.id = id;
        this.typically = typically;
        this.grapeId = grapeId;
        this.wineStyleId = wineStyleId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getTypically() {
        return typically;
    }

    public void setTypically(Boolean typically) {
        this.typically = typically;
    }

    public long getGrapeId() {
        return grapeId;
    }

    public void setGrapeId(long grapeId) {
        this.grapeId = grapeId;
    }

    public long getWineStyleId() {
        return wineStyleId;
    }

    public void setWineStyleId(long wineStyleId) {
        this.wineStyleId = wineStyleId;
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
            grape__resolvedKey = grape != null ? grapeId : null;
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
        myDao = daoSession != null ? daoSession.getGrapeToWineStyleDao() : null;
    }

}
