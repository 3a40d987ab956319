/*
 * Holds one stored notification row plus three lazily loaded to-one links, and carries it through
 * Java serialization. Plain fields mirror table columns and are filled by UserNotificationDao.
 * __setDaoSession attaches a session, which the relation getters use to load
 * NotificationParameters, NotificationStatus and User by key; each result is cached together with
 * the key it was loaded for. delete, update and refresh forward to the DAO and need that
 * attachment first. Serialization writes the listed fields and then the icon as text, and reads
 * them back in the same order.
 */
package com.soltator.databasemanager.vivinomodels;

import android.net.Uri;
import com.soltator.databasemanager.othermodels.NotificationCategory;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.Date;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_NOTIFICATION".
 */
public class UserNotification implements Serializable {

    /**
     * Fixed at 1, so streams written by this class stay readable; changing it makes existing
     * serialized objects fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /** Java serialization keeps these by default; largeIcon, a Uri, is written as text below. */
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("id", Long.class),
            new ObjectStreamField("category", NotificationCategory.class),
            new ObjectStreamField("message", String.class),
            new ObjectStreamField("formatted_message", String.class),
            new ObjectStreamField("created_at", Date.class),
            new ObjectStreamField("related_user_id", Long.class),
            new ObjectStreamField("notification_parameters_id", Long.class)
    };

    /**
     * Primary key, null until the row is inserted and then set from the row id. It is also the key
     * used to load NotificationStatus, and setNotificationStatus overwrites it.
     */
    private Long id;
    private NotificationCategory category;
    private String message;
    private String formatted_message;
    /**
     * Left out of serialPersistentFields because the Uri is carried as its string form, the same
     * way it is stored in the LARGE_ICON text column.
     */
    private Uri largeIcon;
    private Date created_at;
    /**
     * Foreign key read by getRelatedUser; changing it directly makes the next getRelatedUser call
     * reload, since the cached key no longer matches.
     */
    private Long related_user_id;
    /**
     * Foreign key read by getNotificationParameters; as with related_user_id, changing it makes
     * the getter reload on its next call.
     */
    private Long notification_parameters_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserNotificationDao myDao;

    /**
     * Cached parameters object and the key it was loaded or set for; the getter compares this key
     * with notification_parameters_id to decide whether to query again.
     */
    private transient NotificationParameters notificationParameters;
    private transient Object notificationParameters__resolvedKey;

    /**
     * Cached status and its key; here the getter compares the key with id rather than with a
     * separate foreign key.
     */
    private transient NotificationStatus notificationStatus;
    private transient Object notificationStatus__resolvedKey;

    private transient User relatedUser;
    private transient Object relatedUser__resolvedKey;


    public UserNotification() {
    }

    public UserNotification(Long id) {
        this.id = id;
    }

    /**
     * Full constructor used by UserNotificationDao.readEntity, with its arguments in column order.
     */
    public UserNotification(Long id, NotificationCategory category, String message, String formatted_message, Uri largeIcon, Date created_at, Long related_user_id, Long notification_parameters_id) {
        this.id = id;
        this.category = category;
        this.message = message;
        this.formatted_message = formatted_message;
        this.largeIcon = largeIcon;
        this.created_at = created_at;
        this.related_user_id = related_user_id;
        this.notification_parameters_id = notification_parameters_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public NotificationCategory getCategory() {
        return category;
    }

    public void setCategory(NotificationCategory category) {
        this.category = category;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFormatted_message() {
        return formatted_message;
    }

    public void setFormatted_message(String formatted_message) {
        this.formatted_message = formatted_message;
    }

    public Uri getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(Uri largeIcon) {
        this.largeIcon = largeIcon;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public Long getRelated_user_id() {
        return related_user_id;
    }

    public void setRelated_user_id(Long related_user_id) {
        this.related_user_id = related_user_id;
    }

    public Long getNotification_parameters_id() {
        return notification_parameters_id;
    }

    public void setNotification_parameters_id(Long notification_parameters_id) {
        this.notification_parameters_id = notification_parameters_id;
    }

    /** To-one relationship, resolved on first access. */
    public NotificationParameters getNotificationParameters() {
        // Example: with notification_parameters_id 5 and nothing cached, the DAO loads row 5 and
        // caches it under key 5; after setNotification_parameters_id(7), 5 no longer equals 7, so
        // the next call loads row 7.
        Object __key = this.notification_parameters_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (notificationParameters__resolvedKey != null) {
                // The key was cleared after an earlier resolve, so the stale object is dropped and
                // null is returned.
                synchronized (this) {
                    notificationParameters = null;
                    notificationParameters__resolvedKey = null;
                }
            }
            return notificationParameters;
        }
        // A query runs only when the cached key is missing or different. A matching key returns
        // the cached object, which is null if no row had that key.
        if (notificationParameters__resolvedKey == null || !notificationParameters__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Relations can load only through a session set by __setDaoSession, so a detached
                // entity with an unresolved key throws here.
                throw new DaoException("Entity is detached from DAO context");
            }
            NotificationParametersDao targetDao = daoSession.getNotificationParametersDao();
            NotificationParameters notificationParametersNew = targetDao.load((Long) __key);
            // The query above runs outside the lock; the object and its key are then replaced as a
            // pair.
            synchronized (this) {
                notificationParameters = notificationParametersNew;
                notificationParameters__resolvedKey = __key;
            }
        }
        return notificationParameters;
    }

    public void setNotificationParameters(NotificationParameters notificationParameters) {
        synchronized (this) {
            this.notificationParameters = notificationParameters;
            // The key comes from the given object. An unsaved object with a null id leaves the
            // foreign key null, while the getter still returns that object.
            notification_parameters_id = notificationParameters == null ? null : notificationParameters.getId();
            // Recording the same key marks the object as resolved, so the getter does not query
            // the database for it.
            notificationParameters__resolvedKey = notification_parameters_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public NotificationStatus getNotificationStatus() {
        // The key is this notification's own id, so the status row is looked up by the same
        // primary key value.
        Object __key = this.id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (notificationStatus__resolvedKey != null) {
                synchronized (this) {
                    notificationStatus = null;
                    notificationStatus__resolvedKey = null;
                }
            }
            return notificationStatus;
        }
        if (notificationStatus__resolvedKey == null || !notificationStatus__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NotificationStatusDao targetDao = daoSession.getNotificationStatusDao();
            NotificationStatus notificationStatusNew = targetDao.load((Long) __key);
            synchronized (this) {
                notificationStatus = notificationStatusNew;
                notificationStatus__resolvedKey = __key;
            }
        }
        return notificationStatus;
    }

    public void setNotificationStatus(NotificationStatus notificationStatus) {
        synchronized (this) {
            this.notificationStatus = notificationStatus;
            // Replaces this notification's id with the status id, because this relation is keyed
            // by id; passing null clears the id.
            id = notificationStatus == null ? null : notificationStatus.getId();
            notificationStatus__resolvedKey = id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public User getRelatedUser() {
        Object __key = this.related_user_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (relatedUser__resolvedKey != null) {
                synchronized (this) {
                    relatedUser = null;
                    relatedUser__resolvedKey = null;
                }
            }
            return relatedUser;
        }
        if (relatedUser__resolvedKey == null || !relatedUser__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User relatedUserNew = targetDao.load((Long) __key);
            synchronized (this) {
                relatedUser = relatedUserNew;
                relatedUser__resolvedKey = __key;
            }
        }
        return relatedUser;
    }

    public void setRelatedUser(User relatedUser) {
        synchronized (this) {
            this.relatedUser = relatedUser;
            related_user_id = relatedUser == null ? null : relatedUser.getId();
            relatedUser__resolvedKey = related_user_id;
        }
    }

    /**
     * Returns formatted_message when it is present and message otherwise, so the result is null
     * only when both are null.
     */
    public String getFormattedMessage() {
        return formatted_message != null ? formatted_message : message;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession with a non-null session, so entities that were
        // never attached, or were detached, fail here.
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
        // A null session detaches the entity: myDao becomes null, so delete, update, refresh and
        // any relation load that needs a query throw DaoException.
        myDao = daoSession != null ? daoSession.getUserNotificationDao() : null;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Written after the default fields, so readObject must read it at the same position; a
        // null icon is written as null.
        out.writeObject(largeIcon != null ? largeIcon.toString() : null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Read after defaultReadObject to match the order in writeObject. The string is parsed
        // back into a Uri, and null stays null.
        String icon = (String) in.readObject();
        largeIcon = icon != null ? Uri.parse(icon) : null;
    }

}
