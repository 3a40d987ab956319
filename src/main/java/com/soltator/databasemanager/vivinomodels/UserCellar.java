/*
 * Holds one USER_CELLAR row as plain fields read and written by UserCellarDao. Once UserCellarDao
 * attaches the entity through __setDaoSession, its delete, update and refresh calls delegate to
 * that DAO; a detached entity throws DaoException instead.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.CellarHistoryType;
import java.io.Serializable;
import java.util.Date;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_CELLAR".
 */
public class UserCellar implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until the entity is inserted, when UserCellarDao.updateKeyAfterInsert fills in the row
     * id.
     */
    private Long id;
    /**
     * Primitive, so it defaults to 0 when never set and maps to a NOT NULL column.
     */
    private long local_cellar_id;
    /**
     * Stored in the database as the enum constant's name.
     */
    private CellarHistoryType type;
    private int count;
    private String comment;
    /**
     * Stored as epoch milliseconds; a null value is kept as SQL NULL.
     */
    private Date created_at;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserCellarDao myDao;


    public UserCellar() {
    }

    public UserCellar(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the table's column order, which UserCellarDao.readEntity relies on.
     */
    public UserCellar(Long id, long local_cellar_id, CellarHistoryType type, int count, String comment, Date created_at) {
        this.id = id;
        this.local_cellar_id = local_cellar_id;
        this.type = type;
        this.count = count;
        this.comment = comment;
        this.created_at = created_at;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getLocal_cellar_id() {
        return local_cellar_id;
    }

    public void setLocal_cellar_id(long local_cellar_id) {
        this.local_cellar_id = local_cellar_id;
    }

    public CellarHistoryType getType() {
        return type;
    }

    public void setType(CellarHistoryType type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is only set by __setDaoSession, so an entity built by hand must be attached before
        // this works.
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
        // Overwrites this object's fields with the row currently stored under its id.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which the three calls above throw.
        myDao = daoSession != null ? daoSession.getUserCellarDao() : null;
    }

}
