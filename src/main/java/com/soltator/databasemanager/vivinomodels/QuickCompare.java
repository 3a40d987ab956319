/*
 * Row object for the QUICK_COMPARE table: an id, two foreign keys and a creation time, plus lazily
 * loaded links to a UserVintage and a LabelScan. QuickCompareDao builds instances from cursor rows
 * and hands over its DaoSession through __setDaoSession. Until that happens, delete, update and
 * refresh throw DaoException, and so does a relation getter whose key is set. Each relation keeps
 * the loaded object next to the key it was loaded for, so a getter reloads only when the
 * foreign-key field no longer matches, and a setter writes object and key together.
 */
package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import java.util.Date;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "QUICK_COMPARE".
 */
public class QuickCompare implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary key; null until the row is inserted, after which
     * QuickCompareDao.updateKeyAfterInsert fills it with the SQLite row id.
     */
    private Long id;
    private Long user_vintage_id;
    private Long label_id;
    private Date created_at;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient QuickCompareDao myDao;

    /**
     * Cached UserVintage and the user_vintage_id it was loaded for; being transient, both are
     * empty after deserialization, so the getter loads again.
     */
    private transient UserVintage userVintage;
    private transient Object userVintage__resolvedKey;

    /**
     * The same cache pair for the LabelScan that label_id points to.
     */
    private transient LabelScan labelScan;
    private transient Object labelScan__resolvedKey;


    public QuickCompare() {
    }

    public QuickCompare(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the column order that QuickCompareDao.readEntity reads: ID,
     * USER_VINTAGE_ID, LABEL_ID, CREATED_AT.
     */
    public QuickCompare(Long id, Long user_vintage_id, Long label_id, Date created_at) {
        this.id = id;
        this.user_vintage_id = user_vintage_id;
        this.label_id = label_id;
        this.created_at = created_at;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUser_vintage_id() {
        return user_vintage_id;
    }

    public void setUser_vintage_id(Long user_vintage_id) {
        this.user_vintage_id = user_vintage_id;
    }

    public Long getLabel_id() {
        return label_id;
    }

    public void setLabel_id(Long label_id) {
        this.label_id = label_id;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    /** To-one relationship, resolved on first access. */
    public UserVintage getUserVintage() {
        Object __key = this.user_vintage_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (userVintage__resolvedKey != null) {
                synchronized (this) {
                    userVintage = null;
                    userVintage__resolvedKey = null;
                }
            }
            return userVintage;
        }
        // Reloads when nothing is cached or the key has changed. With user_vintage_id 5, the first
        // call loads 5 and stores 5 as the resolved key, and later calls return the cache. After
        // setUser_vintage_id(6), the mismatch triggers a new load. A missing row is cached as null
        // under its key, so it is not looked up again.
        if (userVintage__resolvedKey == null || !userVintage__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserVintageDao targetDao = daoSession.getUserVintageDao();
            // The load runs outside the lock; only the pair assignment below is synchronized, so
            // object and resolved key change together.
            UserVintage userVintageNew = targetDao.load((Long) __key);
            synchronized (this) {
                userVintage = userVintageNew;
                userVintage__resolvedKey = __key;
            }
        }
        return userVintage;
    }

    public void setUserVintage(UserVintage userVintage) {
        synchronized (this) {
            this.userVintage = userVintage;
            // The foreign key comes from the object's local id, and storing it as the resolved key
            // keeps the getter from reloading what was just set.
            user_vintage_id = userVintage == null ? null : userVintage.getLocal_id();
            userVintage__resolvedKey = user_vintage_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LabelScan getLabelScan() {
        Object __key = this.label_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (labelScan__resolvedKey != null) {
                synchronized (this) {
                    labelScan = null;
                    labelScan__resolvedKey = null;
                }
            }
            return labelScan;
        }
        // Same lookup as getUserVintage, keyed by label_id against LabelScanDao.
        if (labelScan__resolvedKey == null || !labelScan__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LabelScanDao targetDao = daoSession.getLabelScanDao();
            LabelScan labelScanNew = targetDao.load((Long) __key);
            synchronized (this) {
                labelScan = labelScanNew;
                labelScan__resolvedKey = __key;
            }
        }
        return labelScan;
    }

    public void setLabelScan(LabelScan labelScan) {
        synchronized (this) {
            this.labelScan = labelScan;
            // Passing null clears both the object and label_id.
            label_id = labelScan == null ? null : labelScan.getLocal_id();
            labelScan__resolvedKey = label_id;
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
        // A null session also clears myDao, leaving the entity detached.
        myDao = daoSession != null ? daoSession.getQuickCompareDao() : null;
    }

}
