/*
 * Holds one NOTIFICATION_PARAMETERS row of ids plus a lazily loaded to-one link to an Activity
 * keyed by activity_id. __setDaoSession supplies the session that getActivityEntity uses to load
 * through ActivityDao, and that delete, update and refresh use to reach NotificationParametersDao.
 * The loaded Activity and the key it was loaded for change together under the entity's lock, so a
 * reload happens only after activity_id changes. The activity field of type
 * NotificationActivityType is separate from that link and is set only through the seven-argument
 * constructor and its own setter.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.NotificationActivityType;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "NOTIFICATION_PARAMETERS".
 */
public class NotificationParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * These four ids are primitive longs, so they default to 0 and cannot be null.
     */
    private long vintage_id;
    private long user_vintage_id;
    private long cart_id;
    private long club_id;
    /**
     * Nullable key of the Activity link; null means no Activity is linked.
     */
    private Long activity_id;
    /** What the notification is about (a like, a comment, a comment after yours, a mention). */
    private NotificationActivityType activity;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient NotificationParametersDao myDao;

    private transient Activity activityEntity;
    /**
     * The activity_id value that activityEntity belongs to; null means nothing is cached.
     */
    private transient Object activity__resolvedKey;


    public NotificationParameters() {
    }

    public NotificationParameters(Long id) {
        this.id = id;
    }

    /**
     * Leaves activity null; the seven-argument constructor below chains here and then sets it.
     */
    public NotificationParameters(Long id, long vintage_id, long user_vintage_id, long cart_id, long club_id, Long activity_id) {
        this.id = id;
        this.vintage_id = vintage_id;
        this.user_vintage_id = user_vintage_id;
        this.cart_id = cart_id;
        this.club_id = club_id;
        this.activity_id = activity_id;
    }

    public NotificationParameters(Long id, long vintage_id, long user_vintage_id, long cart_id, long club_id, Long activity_id, NotificationActivityType activity) {
        this(id, vintage_id, user_vintage_id, cart_id, club_id, activity_id);
        this.activity = activity;
    }

    public NotificationActivityType getActivity() {
        return activity;
    }

    public void setActivity(NotificationActivityType activity) {
        this.activity = activity;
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

    public Long getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(Long activity_id) {
        this.activity_id = activity_id;
    }

    /** To-one relationship, resolved on first access. */
    public Activity getActivityEntity() {
        Object __key = this.activity_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (activity__resolvedKey != null) {
                synchronized (this) {
                    activityEntity = null;
                    activity__resolvedKey = null;
                }
            }
            return activityEntity;
        }
        // Example: with 7 cached, setActivity_id(8) makes the keys differ, so the next call loads
        // Activity 8. While the keys match, no session is needed and no query runs. A load that
        // finds no row caches null under the key until the key changes.
        if (activity__resolvedKey == null || !activity__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ActivityDao targetDao = daoSession.getActivityDao();
            // The load runs outside the lock; only the paired assignment below is synchronized.
            Activity activityNew = targetDao.load((Long) __key);
            synchronized (this) {
                activityEntity = activityNew;
                activity__resolvedKey = __key;
            }
        }
        return activityEntity;
    }

    /**
     * The parameter named activity hides the field of that name, so this method sets the Activity
     * link and never touches the NotificationActivityType field.
     */
    public void setActivityEntity(Activity activity) {
        synchronized (this) {
            this.activityEntity = activity;
            activity_id = activity == null ? null : activity.getId();
            // Marking the new key as resolved stops the next getActivityEntity from reloading the
            // Activity just set.
            activity__resolvedKey = activity_id;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao stays null until __setDaoSession gets a non-null session. Because the field is
        // transient, this also holds after deserialization.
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
        // A null session clears both fields, after which the active methods throw DaoException.
        myDao = daoSession != null ? daoSession.getNotificationParametersDao() : null;
    }

}
