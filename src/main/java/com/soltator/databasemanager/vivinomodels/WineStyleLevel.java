package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE_STYLE_LEVEL".
 */
public class WineStyleLevel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String text;
    private Integer thresholds_ratings_count;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WineStyleLevelDao myDao;


    public WineStyleLevel() {
    }

    public WineStyleLevel(Long id) {
        this.id = id;
    }

    public WineStyleLevel(Long id, String name, String text, Integer thresholds_ratings_count) {
        this.id = id;
        this.name = name;
        this.text = text;
        this.thresholds_ratings_count = thresholds_ratings_count;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getThresholds_ratings_count() {
        return thresholds_ratings_count;
    }

    public void setThresholds_ratings_count(Integer thresholds_ratings_count) {
        this.thresholds_ratings_count = thresholds_ratings_count;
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
        myDao = daoSession != null ? daoSession.getWineStyleLevelDao() : null;
    }

}
