/*
 * Holds one label scan row: a local id and an id, image and processing ids, match and upload
 * statuses, the ids of a vintage, a user vintage, a user and a location, and a creation time.
 * Three of those ids drive lazily loaded to-one relations to a Vintage, a UserVintage and a
 * WineImage. Each relation is cached together with the key it was loaded for, so its getter
 * reloads only when the id changes. Loading needs the DaoSession set through __setDaoSession,
 * which also supplies the DAO behind delete, update and refresh; without it those calls throw
 * DaoException. The relation setters keep the object, its id field and the cached key in step.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.MatchMessage;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import java.io.Serializable;
import java.util.Date;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "LABEL_SCAN".
 */
public class LabelScan implements Serializable {

    /**
     * Only non-transient fields are serialized. A deserialized scan has no session and no cached
     * relations, so a relation getter whose key is set throws until the scan is attached again.
     */
    private static final long serialVersionUID = 1L;

    private Long local_id;
    private Long id;
    /**
     * Doubles as the key of the WineImage relation; setWineImage fills it from the image's
     * location.
     */
    private String image_id;
    private String processing_id;
    private MatchStatus match_status;
    private MatchMessage match_message;
    private UploadStatus upload_status;
    private Long vintage_id;
    /**
     * Holds a UserVintage's local id, not its id, as setUserVintage shows.
     */
    private Long user_vintage_id;
    /**
     * Primitive, so a scan always has a user id, which is 0 if never set.
     */
    private long user_id;
    private Long location_id;
    private Date created_at;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LabelScanDao myDao;

    private transient Vintage vintage;
    /**
     * The key the cached vintage was loaded or set for; it is compared with vintage_id to tell
     * whether the cache is stale.
     */
    private transient Object vintage__resolvedKey;

    private transient UserVintage userVintage;
    private transient Object userVintage__resolvedKey;

    private transient WineImage wineImage;
    private transient Object wineImage__resolvedKey;


    public LabelScan() {
    }

    public LabelScan(Long local_id) {
        this.local_id = local_id;
    }

    public LabelScan(Long local_id, Long id, String image_id, String processing_id, MatchStatus match_status, MatchMessage match_message, UploadStatus upload_status, Long vintage_id, Long user_vintage_id, long user_id, Long location_id, Date created_at) {
        this.local_id = local_id;
        this.id = id;
        this.image_id = image_id;
        this.processing_id = processing_id;
        this.match_status = match_status;
        this.match_message = match_message;
        this.upload_status = upload_status;
        this.vintage_id = vintage_id;
        this.user_vintage_id = user_vintage_id;
        this.user_id = user_id;
        this.location_id = location_id;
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

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getProcessing_id() {
        return processing_id;
    }

    public void setProcessing_id(String processing_id) {
        this.processing_id = processing_id;
    }

    public MatchStatus getMatch_status() {
        return match_status;
    }

    public void setMatch_status(MatchStatus match_status) {
        this.match_status = match_status;
    }

    public MatchMessage getMatch_message() {
        return match_message;
    }

    public void setMatch_message(MatchMessage match_message) {
        this.match_message = match_message;
    }

    public UploadStatus getUpload_status() {
        return upload_status;
    }

    public void setUpload_status(UploadStatus upload_status) {
        this.upload_status = upload_status;
    }

    public Long getVintage_id() {
        return vintage_id;
    }

    public void setVintage_id(Long vintage_id) {
        this.vintage_id = vintage_id;
    }

    public Long getUser_vintage_id() {
        return user_vintage_id;
    }

    public void setUser_vintage_id(Long user_vintage_id) {
        this.user_vintage_id = user_vintage_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public Long getLocation_id() {
        return location_id;
    }

    public void setLocation_id(Long location_id) {
        this.location_id = location_id;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    /** To-one relationship, resolved on first access. */
    public Vintage getVintage() {
        Object __key = this.vintage_id;
        // Example: setVintage with an unsaved Vintage whose id is null leaves vintage_id and the
        // cached key null, so this branch returns that object. If vintage_id was instead set to
        // null after a load, the stale object is cleared and null is returned.
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (vintage__resolvedKey != null) {
                synchronized (this) {
                    vintage = null;
                    vintage__resolvedKey = null;
                }
            }
            return vintage;
        }
        // Example: the vintage was loaded for id 5, then setVintage_id(7) is called. 5 does not
        // equal 7, so the Vintage for 7 is loaded. A missing row caches null under key 7 and is
        // not queried again until the id changes.
        if (vintage__resolvedKey == null || !vintage__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // A session is needed only when a load happens; a cached result for the current key is
            // returned even when the scan is detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VintageDao targetDao = daoSession.getVintageDao();
            // The load runs outside the lock, so database access does not hold the entity's
            // monitor; two threads may both load, and the last one to assign wins.
            Vintage vintageNew = targetDao.load((Long) __key);
            synchronized (this) {
                vintage = vintageNew;
                vintage__resolvedKey = __key;
            }
        }
        return vintage;
    }

    public void setVintage(Vintage vintage) {
        synchronized (this) {
            this.vintage = vintage;
            // Passing null clears the id as well, so the next getVintage returns null without a
            // query.
            vintage_id = vintage == null ? null : vintage.getId();
            vintage__resolvedKey = vintage_id;
        }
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
        if (userVintage__resolvedKey == null || !userVintage__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserVintageDao targetDao = daoSession.getUserVintageDao();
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
            // The link uses the UserVintage's local id. A UserVintage that has no local id yet
            // sets user_vintage_id to null, and getUserVintage then returns the object passed
            // here.
            user_vintage_id = userVintage == null ? null : userVintage.getLocal_id();
            userVintage__resolvedKey = user_vintage_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public WineImage getWineImage() {
        Object __key = this.image_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (wineImage__resolvedKey != null) {
                synchronized (this) {
                    wineImage = null;
                    wineImage__resolvedKey = null;
                }
            }
            return wineImage;
        }
        if (wineImage__resolvedKey == null || !wineImage__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineImageDao targetDao = daoSession.getWineImageDao();
            // Image keys are strings, so the WineImage DAO is queried with a String key.
            WineImage wineImageNew = targetDao.load((String) __key);
            synchronized (this) {
                wineImage = wineImageNew;
                wineImage__resolvedKey = __key;
            }
        }
        return wineImage;
    }

    public void setWineImage(WineImage wineImage) {
        synchronized (this) {
            this.wineImage = wineImage;
            // Overwrites image_id with the image's location; passing null clears image_id too.
            image_id = wineImage == null ? null : wineImage.getLocation();
            wineImage__resolvedKey = image_id;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so a scan that was never given a session fails
        // here.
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
        // Passing null detaches the scan: relation loads, delete, update and refresh then throw
        // DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLabelScanDao() : null;
    }

}
