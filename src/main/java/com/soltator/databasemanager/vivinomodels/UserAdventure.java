package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.Progress;
import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_ADVENTURE".
 */
public class UserAdventure implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private long userId;
    public Adventure adventure;
    public Progress progress;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserAdventureDao myDao;


    public UserAdventure() {
    }

    public UserAdventure(Long id) {
        this.id = id;
    }

    public UserAdventure(Long id, long userId, Adventure adventure, Progress progress) {
        this.id = id;
        this.userId = userId;
        this.adventure = adventure;
        this.progress = progress;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Adventure getAdventure() {
        return adventure;
    }

    public void setAdventure(Adventure adventure) {
        this.adventure = adventure;
    }

    public Progress getProgress() {
        return progress;
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }

    /** Share of the adventure's challenges the user completed, in percent. */
    public int getCompletedProgress() {
        return adventure == null ? 0 : adventure.getCompletedProgress();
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
        myDao = daoSession != null ? daoSession.getUserAdventureDao() : null;
    }

}
