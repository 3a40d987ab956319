/*
 * Holds one WINE_CRITIC_REVIEW row and lazily resolves the WineCritic named by wine_critic_id.
 * getWineCritic loads the critic through the session's WineCriticDao only when wine_critic_id
 * differs from the key cached with the last result. setWineCritic updates the object, the id and
 * the cached key together. delete, update and refresh forward to this entity's own DAO and throw
 * DaoException until __setDaoSession has been given a non-null session.
 */
package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import java.util.Date;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE_CRITIC_REVIEW".
 */
public class WineCriticReview implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long vintage_id;
    private Long wine_critic_id;
    private String score;
    private String note;
    private Date reviewed_at;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WineCriticReviewDao myDao;

    /**
     * Valid only while wineCritic__resolvedKey equals wine_critic_id; transient, so serialization
     * drops the cache along with the session.
     */
    private transient WineCritic wineCritic;
    private transient Object wineCritic__resolvedKey;


    public WineCriticReview() {
    }

    public WineCriticReview(Long id) {
        this.id = id;
    }

    public WineCriticReview(Long id, Long vintage_id, Long wine_critic_id, String score, String note, Date reviewed_at) {
        this.id = id;
        this.vintage_id = vintage_id;
        this.wine_critic_id = wine_critic_id;
        this.score = score;
        this.note = note;
        this.reviewed_at = reviewed_at;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVintage_id() {
        return vintage_id;
    }

    public void setVintage_id(Long vintage_id) {
        this.vintage_id = vintage_id;
    }

    public Long getWine_critic_id() {
        return wine_critic_id;
    }

    public void setWine_critic_id(Long wine_critic_id) {
        this.wine_critic_id = wine_critic_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Date getReviewed_at() {
        return reviewed_at;
    }

    public void setReviewed_at(Date reviewed_at) {
        this.reviewed_at = reviewed_at;
    }

    /** To-one relationship, resolved on first access. */
    public WineCritic getWineCritic() {
        // Copied once so that the null test, the comparison and the load all use the same id.
        Object __key = this.wine_critic_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (wineCritic__resolvedKey != null) {
                synchronized (this) {
                    wineCritic = null;
                    wineCritic__resolvedKey = null;
                }
            }
            return wineCritic;
        }
        // Long keys compare by value, so an id of 7 matches a cached 7 and no query runs; after
        // setWine_critic_id(8) the next call loads critic 8, caching null if no row has that id.
        if (wineCritic__resolvedKey == null || !wineCritic__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // Only a load needs the session; a detached review can still return a cached or
            // setter-given critic.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineCriticDao targetDao = daoSession.getWineCriticDao();
            WineCritic wineCriticNew = targetDao.load((Long) __key);
            synchronized (this) {
                wineCritic = wineCriticNew;
                wineCritic__resolvedKey = __key;
            }
        }
        return wineCritic;
    }

    public void setWineCritic(WineCritic wineCritic) {
        synchronized (this) {
            this.wineCritic = wineCritic;
            // A critic not yet inserted has a null id, so the review keeps a null wine_critic_id
            // and the getter returns that object; setting the critic again after its insert stores
            // the real id.
            wine_critic_id = wineCritic == null ? null : wineCritic.getId();
            wineCritic__resolvedKey = wine_critic_id;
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
        myDao = daoSession != null ? daoSession.getWineCriticReviewDao() : null;
    }

}
