/*
 * Holds one row of the USER table and three lazily loaded links: a WineImage found by image_id,
 * and a UserStatistics and a UserRelationship both found by this user's own id. Each link keeps a
 * cached object and the key it was loaded for, read and written under the object's lock. A getter
 * reloads through the session when the current key differs from that stored key, and a setter
 * writes the linked object's key back into this user's field. The DAO attaches a session through
 * __setDaoSession, which delete, update, refresh and every reload need.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.othermodels.UserRanking;
import com.soltator.databasemanager.othermodels.UserVisibility;
import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER".
 */
public class User implements Serializable {

    /**
     * The transient fields (session, DAO and cached links) are dropped on serialization, so a
     * restored copy must be attached again before it can load any link.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String seo_name;
    private String alias;
    /**
     * A primitive boolean, so unlike the other fields it has no null state and defaults to false.
     */
    private boolean is_featured;
    private String image_id;
    private String bio;
    private String website;
    private Address address;
    private Integer purchase_order_count;
    private UserVisibility visibility;
    private UserRanking ranking;
    private String background_image_id;
    private String language;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserDao myDao;

    /**
     * Cache for the image link, paired with the image_id it was loaded for.
     */
    private transient WineImage wineImage;
    private transient Object wineImage__resolvedKey;

    /**
     * The statistics and relationship caches are both keyed by id, so a change of id makes both
     * reload on their next access.
     */
    private transient UserStatistics userStatistics;
    private transient Object userStatistics__resolvedKey;

    private transient UserRelationship userRelationship;
    private transient Object userRelationship__resolvedKey;


    public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    public User(Long id, String seo_name, String alias, boolean is_featured, String image_id, String bio, String website, Address address, Integer purchase_order_count, UserVisibility visibility, UserRanking ranking, String background_image_id, String language) {
        this.id = id;
        this.seo_name = seo_name;
        this.alias = alias;
        this.is_featured = is_featured;
        this.image_id = image_id;
        this.bio = bio;
        this.website = website;
        this.address = address;
        this.purchase_order_count = purchase_order_count;
        this.visibility = visibility;
        this.ranking = ranking;
        this.background_image_id = background_image_id;
        this.language = language;
    }

    public Long getId() {
        return id;
    }

    /**
     * Changing the id leaves the cached statistics and relationship in place until their getters
     * notice the new key and reload.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getSeo_name() {
        return seo_name;
    }

    public void setSeo_name(String seo_name) {
        this.seo_name = seo_name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean getIs_featured() {
        return is_featured;
    }

    public void setIs_featured(boolean is_featured) {
        this.is_featured = is_featured;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Integer getPurchase_order_count() {
        return purchase_order_count;
    }

    public void setPurchase_order_count(Integer purchase_order_count) {
        this.purchase_order_count = purchase_order_count;
    }

    public UserVisibility getVisibility() {
        return visibility;
    }

    public void setVisibility(UserVisibility visibility) {
        this.visibility = visibility;
    }

    public UserRanking getRanking() {
        return ranking;
    }

    public void setRanking(UserRanking ranking) {
        this.ranking = ranking;
    }

    public String getBackground_image_id() {
        return background_image_id;
    }

    public void setBackground_image_id(String background_image_id) {
        this.background_image_id = background_image_id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /** To-one relationship, resolved on first access. */
    public WineImage getWineImage() {
        // Same pattern as the other links: a key equal to the resolved key returns the cache
        // without a query, and a different key triggers a load.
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
            // The image's location is its key, so it becomes both image_id and the resolved key,
            // sparing the next get a query.
            image_id = wineImage == null ? null : wineImage.getLocation();
            wineImage__resolvedKey = image_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserStatistics getUserStatistics() {
        // This user's own id serves as the key, so the statistics row is looked up under the
        // user's id; for example, a user with id 7 loads statistics row 7.
        Object __key = this.id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (userStatistics__resolvedKey != null) {
                synchronized (this) {
                    userStatistics = null;
                    userStatistics__resolvedKey = null;
                }
            }
            return userStatistics;
        }
        // A reload happens when nothing has been resolved yet or when the id has changed; a
        // missing statistics row yields null, which stays cached until the id changes.
        if (userStatistics__resolvedKey == null || !userStatistics__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // The session is checked only when a load is needed, so a detached user with a current
            // cache still returns it.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserStatisticsDao targetDao = daoSession.getUserStatisticsDao();
            UserStatistics userStatisticsNew = targetDao.load((Long) __key);
            synchronized (this) {
                userStatistics = userStatisticsNew;
                userStatistics__resolvedKey = __key;
            }
        }
        return userStatistics;
    }

    public void setUserStatistics(UserStatistics userStatistics) {
        synchronized (this) {
            this.userStatistics = userStatistics;
            // This writes the statistics' id into the user's own id, so after the call the user's
            // key is the statistics' id; passing null clears the user's id, leaving it without a
            // key.
            id = userStatistics == null ? null : userStatistics.getId();
            userStatistics__resolvedKey = id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserRelationship getUserRelationship() {
        // Keyed by the same id as the statistics link, so both reload together when the id
        // changes, each with its own query.
        Object __key = this.id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (userRelationship__resolvedKey != null) {
                synchronized (this) {
                    userRelationship = null;
                    userRelationship__resolvedKey = null;
                }
            }
            return userRelationship;
        }
        if (userRelationship__resolvedKey == null || !userRelationship__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserRelationshipDao targetDao = daoSession.getUserRelationshipDao();
            UserRelationship userRelationshipNew = targetDao.load((Long) __key);
            synchronized (this) {
                userRelationship = userRelationshipNew;
                userRelationship__resolvedKey = __key;
            }
        }
        return userRelationship;
    }

    public void setUserRelationship(UserRelationship userRelationship) {
        synchronized (this) {
            this.userRelationship = userRelationship;
            // As with setUserStatistics, this overwrites the user's id with the relationship's id;
            // if the ids differ, the statistics link reloads on its next access.
            id = userRelationship == null ? null : userRelationship.getId();
            userRelationship__resolvedKey = id;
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
        // A null session detaches the user: myDao becomes null and the three active methods throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getUserDao() : null;
    }

}
