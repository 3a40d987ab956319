package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE_STYLE_RELATED".
 */
public class WineStyleRelated implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long style_id;
    private Long related_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WineStyleRelatedDao myDao;


    public WineStyleRelated() {
    }

    public WineStyleRelated(Long id) {
        this.id = id;
    }

    public WineStyleRelated(Long style_id, Long related_id) {
        this(null, style_id, related_id);
    }

    public WineStyleRelated(Long id, Long style_id, Long related_id) {
        this.id = id;
        this.style_id = style_id;
        this.related_id = related_id;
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

    public Long getRelated_id() {
        return related_id;
    }

    public void setRelated_id(Long related_id) {
        this.related_id = related_id;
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
        myDao = daoSession != null ? daoSession.getWineStyleRelatedDao() : null;
    }

}
