package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "NOTIFICATION_PARAMETERS".
 */
public class NotificationParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private long vintage_id;
    private long user_vintage_id;
    private long cart_id;
    private long club_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient NotificationParametersDao myDao;


    public NotificationParameters() {
    }

    public NotificationParameters(Long id) {
        this.id = id;
    }

    public NotificationParameters(Long id, long vintage_id, long user_vintage_id, long cart_id, long club_id) {
        this.id = id;
        this.vintage_id = vintage_id;
        this.user_vintage_id = user_vintage_id;
        this.cart_id = cart_id;
        this.club_id = club_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getVintage_id() {
        return vintage_id;
    }

    public void setVintage_id(long vintage_id) {
        this.vintage_id = vintage_id;
    }

    public long getUser_vintage_id() {
        return user_vintage_id;
    }

    public void setUser_vintage_id(long user_vintage_id) {
        this.user_vintage_id = user_vintage_id;
    }

    public long getCart_id() {
        return cart_id;
    }

    public void setCart_id(long cart_id) {
        this.cart_id = cart_id;
    }

    public long getClub_id() {
        return club_id;
    }

    public void setClub_id(long club_id) {
        this.club_id = club_id;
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
        myDao = daoSession != null ? daoSession.getNotificationParametersDao() : null;
    }

}
