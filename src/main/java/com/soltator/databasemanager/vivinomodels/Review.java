/*
 * Holds one review row and lazily resolves the vintage, user and activity it points to. The plain
 * fields mirror the table columns that ReviewDao reads and binds. Each of the foreign-key fields
 * vintageId, userId and activityId is paired with a cached object and the key that object was
 * loaded for. A relation getter loads through the DaoSession only when the foreign key differs
 * from that cached key, and a relation setter writes the object, the foreign key and the cached
 * key together. The session and this entity's own DAO arrive through __setDaoSession, which
 * ReviewDao calls when it attaches the entity; until then, relation loads and delete, update and
 * refresh throw DaoException.
 */
package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import java.util.Date;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "REVIEW".
 */
public class Review implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary key of the local table. ReviewDao fills it with the row id after an insert and tests
     * it in hasKey, so null means the review is not stored yet.
     */
    private Long local_id;
    /**
     * A plain nullable column, separate from local_id; the table is not keyed by it.
     */
    private Long id;
    private Long vintageId;
    private Long userId;
    private Long user_vintage_id;
    private Long activityId;
    private Float rating;
    private String note;
    private String language;
    /**
     * Stored as the millisecond value from getTime() and rebuilt with new Date(long).
     */
    private Date created_at;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ReviewDao myDao;

    private transient Vintage review_vintage;
    /**
     * Key that review_vintage was loaded or set for; the getter compares it with vintageId to
     * decide whether the cached object is stale. Because these fields are transient, the cache and
     * the session are not serialized, so a deserialized copy is detached until it is attached
     * again.
     */
    private transient Object review_vintage__resolvedKey;

    private transient User review_user;
    private transient Object review_user__resolvedKey;

    private transient Activity review_activity;
    private transient Object review_activity__resolvedKey;


    public Review() {
    }

    public Review(Long local_id) {
        this.local_id = local_id;
    }

    /**
     * Argument order matches column order 0 to 9, which readEntity relies on when it builds an
     * entity from a cursor row.
     */
    public Review(Long local_id, Long id, Long vintageId, Long userId, Long user_vintage_id, Long activityId, Float rating, String note, String language, Date created_at) {
        this.local_id = local_id;
        this.id = id;
        this.vintageId = vintageId;
        this.userId = userId;
        this.user_vintage_id = user_vintage_id;
        this.activityId = activityId;
        this.rating = rating;
        this.note = note;
        this.language = language;
        this.created_at = created_at;
    }

    public Long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(Long local_id) {
        this.local_id = local_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVintageId() {
        return vintageId;
    }

    public void setVintageId(Long vintageId) {
        this.vintageId = vintageId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getUser_vintage_id() {
        return user_vintage_id;
    }

    public void setUser_vintage_id(Long user_vintage_id) {
        this.user_vintage_id = user_vintage_id;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    /** To-one relationship, resolved on first access. */
    public Vintage getReview_vintage() {
        // Reads vintageId once, so the rest of the method works on a single value.
        Object __key = this.vintageId;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (review_vintage__resolvedKey != null) {
                // A cached key with a now-null foreign key means the key was cleared after a load,
                // for example vintageId set from 5 to null. The stale object and key are dropped,
                // so null is returned.
                synchronized (this) {
                    review_vintage = null;
                    review_vintage__resolvedKey = null;
                }
            }
            // If the setter was given a Vintage whose getId() was null, the resolved key stayed
            // null, so that object is returned here unchanged.
            return review_vintage;
        }
        // Loads only when the key has changed: vintageId 7 with cached key 3 triggers a load,
        // while vintageId 7 with cached key 7 returns the cache.
        if (review_vintage__resolvedKey == null || !review_vintage__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VintageDao targetDao = daoSession.getVintageDao();
            // load may return null when no row has that key. The null is still cached under the
            // key, so the next call does not query again.
            Vintage review_vintageNew = targetDao.load((Long) __key);
            // Object and key are written as a pair under the lock, so other synchronized code
            // never sees one updated without the other.
            synchronized (this) {
                review_vintage = review_vintageNew;
                review_vintage__resolvedKey = __key;
            }
        }
        return review_vintage;
    }

    public void setReview_vintage(Vintage review_vintage) {
        synchronized (this) {
            this.review_vintage = review_vintage;
            // A null argument clears the foreign key; otherwise the key is taken from the object's
            // getId(), which may itself be null.
            vintageId = review_vintage == null ? null : review_vintage.getId();
            // Recording the new key as resolved makes the getter return this object instead of
            // loading again.
            review_vintage__resolvedKey = vintageId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public User getReview_user() {
        Object __key = this.userId;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (review_user__resolvedKey != null) {
                synchronized (this) {
                    review_user = null;
                    review_user__resolvedKey = null;
                }
            }
            return review_user;
        }
        // Same rule as for the vintage: a load happens only when userId differs from the key the
        // cached user was resolved for.
        if (review_user__resolvedKey == null || !review_user__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User review_userNew = targetDao.load((Long) __key);
            synchronized (this) {
                review_user = review_userNew;
                review_user__resolvedKey = __key;
            }
        }
        return review_user;
    }

    public void setReview_user(User review_user) {
        synchronized (this) {
            this.review_user = review_user;
            userId = review_user == null ? null : review_user.getId();
            review_user__resolvedKey = userId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Activity getReview_activity() {
        Object __key = this.activityId;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (review_activity__resolvedKey != null) {
                synchronized (this) {
                    review_activity = null;
                    review_activity__resolvedKey = null;
                }
            }
            return review_activity;
        }
        // A key change since the last resolution forces a fresh load of the activity.
        if (review_activity__resolvedKey == null || !review_activity__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ActivityDao targetDao = daoSession.getActivityDao();
            Activity review_activityNew = targetDao.load((Long) __key);
            synchronized (this) {
                review_activity = review_activityNew;
                review_activity__resolvedKey = __key;
            }
        }
        return review_activity;
    }

    public void setReview_activity(Activity review_activity) {
        synchronized (this) {
            this.review_activity = review_activity;
            activityId = review_activity == null ? null : review_activity.getId();
            review_activity__resolvedKey = activityId;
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
        // A null session detaches the entity. myDao becomes null, so delete, update and refresh
        // throw, and the relation getters throw as soon as they need a load.
        myDao = daoSession != null ? daoSession.getReviewDao() : null;
    }

}
