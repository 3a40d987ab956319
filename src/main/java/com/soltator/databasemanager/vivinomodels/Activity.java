/*
 * A greenDAO entity for one activity record: a verb, an object type, a creation date, object and
 * subject ids, a context, and the object as a JSON string. It is Serializable, and its transient
 * fields keep the DAO session and the relation caches out of serialized form. __setDaoSession
 * attaches the entity to a session; until then the to-one getters, refresh, update and delete
 * throw DaoException. getUser loads by subject_id, while getUserContext and getActivityStatistics
 * both load by this entity's own id, and each caches its result against the key it was loaded
 * with.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.othermodels.ActivityVerb;
import com.soltator.databasemanager.othermodels.Context;

import java.io.Serializable;
import java.util.Date;

import org.greenrobot.greendao.DaoException;

public class Activity implements Serializable {

    /**
     * A fixed value, so serialized instances keep deserializing for as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 7526472295622776147L;

    /**
     * Boxed so that an unsaved entity can have no id; it also serves as the lookup key for the
     * user context and statistics relations.
     */
    private Long id;

    private ActivityVerb verb;

    private ActivityObjectType object_type;

    private Date created_at;

    private long object_id;

    private long subject_id;

    private User user;

    private ActivityStatistics activityStatistics;

    private UserContext userContext;

    private Context context;

    private String object_json;

    /**
     * Each resolved-key field records the key its cached relation was loaded with. A getter
     * reloads when that field is null or differs from the current key, so changing the key
     * invalidates the cache.
     */
    private transient Long activityStatistics__resolvedKey;

    private transient Long userContext__resolvedKey;

    private transient Long user__resolvedKey;

    /**
     * A long argument selects these primitive overloads and a Long argument selects the boxed ones
     * further down.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setObject_id(long object_id) {
        this.object_id = object_id;
    }

    public void setSubject_id(long subject_id) {
        this.subject_id = subject_id;
    }

    /** Used for active entity operations. */
    private transient ActivityDao myDao;

    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session and is null when the entity is detached; refresh, update and
        // delete check for exactly that.
        myDao = daoSession != null ? daoSession.getActivityDao() : null;
    }
    /**
     * Relations are not set here; they are resolved lazily once a session is attached.
     */
    public Activity(Long id, ActivityVerb verb, ActivityObjectType object_type, Date created_at, long object_id, long subject_id, Context context, String object_json) {
        this.id = id;
        this.verb = verb;
        this.object_type = object_type;
        this.created_at = created_at;
        this.object_id = object_id;
        this.subject_id = subject_id;
        this.context = context;
        this.object_json = object_json;
    }
    public Activity() {
    }
    public Activity(Long id) {
        this.id = id;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public ActivityVerb getVerb() {
        return this.verb;
    }
    public void setVerb(ActivityVerb verb) {
        this.verb = verb;
    }
    public ActivityObjectType getObject_type() {
        return this.object_type;
    }
    public void setObject_type(ActivityObjectType object_type) {
        this.object_type = object_type;
    }
    public Date getCreated_at() {
        return this.created_at;
    }
    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }
    /**
     * The primitive field is returned boxed, so the result is never null and an unset value reads
     * as 0.
     */
    public Long getObject_id() {
        return this.object_id;
    }
    /**
     * Unboxes its argument, so a null Long throws NullPointerException.
     */
    public void setObject_id(Long object_id) {
        this.object_id = object_id;
    }
    public Long getSubject_id() {
        return this.subject_id;
    }
    public void setSubject_id(Long subject_id) {
        this.subject_id = subject_id;
    }
    public Context getContext() {
        return this.context;
    }
    public void setContext(Context context) {
        this.context = context;
    }
    public String getObject_json() {
        return this.object_json;
    }
    public void setObject_json(String object_json) {
        this.object_json = object_json;
    }
    /** To-one relationship, resolved on first access. */
    public User getUser() {
        // Example: with subject_id 42 and user__resolvedKey 42, the cached user is returned
        // without a query; after setSubject_id(43) the keys differ and the user is reloaded. If no
        // row matches, load returns null, and that null is cached as well.
        long __key = this.subject_id;
        if (user__resolvedKey == null || !user__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            // Only the paired assignment of the value and its key is locked; the database load
            // runs outside the lock.
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }
    /** called by internal mechanisms, do not call yourself. */
    public void setUser(User user) {
        // subject_id is a primitive and cannot hold a null key, so a null user is rejected.
        if (user == null) {
            throw new DaoException(
                    "To-one property 'subject_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.user = user;
            // Rewrites subject_id and marks the cache as resolved for it, so the next getUser
            // returns this object without a query.
            subject_id = user.getId();
            user__resolvedKey = subject_id;
        }
    }
    /** To-one relationship, resolved on first access. */
    public UserContext getUserContext() {
        // Uses this activity's own id as the key rather than a separate foreign-key field.
        Long __key = this.id;
        if (userContext__resolvedKey == null
                || !userContext__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserContextDao targetDao = daoSession.getUserContextDao();
            UserContext userContextNew = targetDao.load(__key);
            synchronized (this) {
                userContext = userContextNew;
                userContext__resolvedKey = __key;
            }
        }
        return userContext;
    }
    /** called by internal mechanisms, do not call yourself. */
    public void setUserContext(UserContext userContext) {
        synchronized (this) {
            this.userContext = userContext;
            // Assigning a user context also replaces this activity's id with the context's id, or
            // with null when the context is null.
            id = userContext == null ? null : userContext.getId();
            userContext__resolvedKey = id;
        }
    }
    /**
     * To-one relationship, resolved on first access.
     */
    public ActivityStatistics getActivityStatistics() {
        Long __key = this.id;
        if (activityStatistics__resolvedKey == null
                || !activityStatistics__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ActivityStatisticsDao targetDao = daoSession.getActivityStatisticsDao();
            ActivityStatistics activityStatisticsNew = targetDao.load(__key);
            synchronized (this) {
                activityStatistics = activityStatisticsNew;
                activityStatistics__resolvedKey = __key;
            }
        }
        return activityStatistics;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setActivityStatistics(
            ActivityStatistics activityStatistics) {
        synchronized (this) {
            this.activityStatistics = activityStatistics;
            // Like setUserContext, this overwrites this activity's id with the statistics' id, or
            // with null.
            id = activityStatistics == null ? null : activityStatistics.getId();
            activityStatistics__resolvedKey = id;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Reloads this entity's fields from the database through the attached DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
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
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }
}
