/*
 * Holds one row of USER_RELATIONSHIP: a nullable Long id plus five boolean flags, stored through
 * UserRelationshipDao. Once a DAO attaches the entity through __setDaoSession, delete, update and
 * refresh forward to that DAO; until then they throw DaoException. The session and DAO fields are
 * transient, so a deserialized copy comes back detached and must be attached again before those
 * calls.
 */
package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_RELATIONSHIP".
 */
public class UserRelationship implements Serializable {

    /**
     * A fixed UID means Java serialization does not compute one from the class shape, so field
     * changes are not caught by a UID mismatch.
     */
    private static final long serialVersionUID = 1114472456722776147L;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserRelationshipDao myDao;

    /**
     * A null id marks a row not yet inserted; the DAO leaves its slot unbound, and after insert
     * the DAO writes the assigned row id back here.
     */
    private Long id;
    private boolean is_followed_by_me;
    private boolean is_following_me;
    private boolean follow_requested;
    private boolean ignored_my_follow_request;
    private boolean is_blocked_by_me;

    public UserRelationship() {
    }

    /**
     * The five flags keep their default of false.
     */
    public UserRelationship(Long id) {
        this.id = id;
    }

    public UserRelationship(Long id, boolean is_followed_by_me, boolean is_following_me, boolean follow_requested, boolean ignored_my_follow_request, boolean is_blocked_by_me) {
        this.id = id;
        this.is_followed_by_me = is_followed_by_me;
        this.is_following_me = is_following_me;
        this.follow_requested = follow_requested;
        this.ignored_my_follow_request = ignored_my_follow_request;
        this.is_blocked_by_me = is_blocked_by_me;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getIs_followed_by_me() {
        return is_followed_by_me;
    }

    public void setIs_followed_by_me(boolean is_followed_by_me) {
        this.is_followed_by_me = is_followed_by_me;
    }

    public boolean getIs_following_me() {
        return is_following_me;
    }

    public void setIs_following_me(boolean is_following_me) {
        this.is_following_me = is_following_me;
    }

    public boolean getFollow_requested() {
        return follow_requested;
    }

    public void setFollow_requested(boolean follow_requested) {
        this.follow_requested = follow_requested;
    }

    public boolean getIgnored_my_follow_request() {
        return ignored_my_follow_request;
    }

    public void setIgnored_my_follow_request(boolean ignored_my_follow_request) {
        this.ignored_my_follow_request = ignored_my_follow_request;
    }

    public boolean getIs_blocked_by_me() {
        return is_blocked_by_me;
    }

    public void setIs_blocked_by_me(boolean is_blocked_by_me) {
        this.is_blocked_by_me = is_blocked_by_me;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, which UserRelationshipDao.attachEntity calls; a
        // detached entity fails here before any database work.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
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
        // Passing null detaches the entity: both fields are cleared and the three DAO calls throw
        // again.
        myDao = daoSession != null ? daoSession.getUserRelationshipDao() : null;
    }

}
