/*
 * Holds one USER_WINE_STYLE row as plain fields plus four lazily resolved to-one links: style_id
 * to WineStyle, level_id to WineStyleLevel, and both country_ranking_id and friends_ranking_id to
 * Ranking. Each link caches an object together with the key it was loaded for. Its getter compares
 * that key with the current id field and loads through the DaoSession only when the two differ,
 * while its setter stores the object and copies the object's id into the id field. The session and
 * the entity's own DAO arrive through __setDaoSession, and until then delete, update, refresh and
 * any getter that must load throw DaoException.
 */
package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_WINE_STYLE".
 */
public class UserWineStyle implements Serializable {

    /**
     * Fixed serial version; the transient session, DAO and relation caches are not serialized, so
     * a deserialized copy stays detached until __setDaoSession is called again.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key, null until the row is inserted, after which UserWineStyleDao writes the row id
     * back.
     */
    private Long local_id;
    /**
     * Primitive, so it is never null and starts at 0 in the no-arg and key-only constructors.
     */
    private long user_id;
    /**
     * Foreign key read by getWineStyle; changing it with setStyle_id makes the next getWineStyle
     * call reload, because the cached key no longer matches.
     */
    private Long style_id;
    private Long level_id;
    private Float ratings_average;
    private Integer ratings_count;
    private Long country_ranking_id;
    private Long friends_ranking_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserWineStyleDao myDao;

    /**
     * A cached related object and the key it was loaded for; every write to the pair happens
     * together inside synchronized(this).
     */
    private transient WineStyle wineStyle;
    private transient Object wineStyle__resolvedKey;

    private transient WineStyleLevel wineStyleLevel;
    private transient Object wineStyleLevel__resolvedKey;

    /**
     * Both ranking links load from the same RankingDao and differ only in the id field that
     * supplies the key.
     */
    private transient Ranking countryRanking;
    private transient Object countryRanking__resolvedKey;

    private transient Ranking friendsRanking;
    private transient Object friendsRanking__resolvedKey;


    /**
     * Every id starts null and user_id starts at 0.
     */
    public UserWineStyle() {
    }

    public UserWineStyle(Long local_id) {
        this.local_id = local_id;
    }

    /**
     * Sets the column fields only; the relation caches stay empty, so each getter loads on its
     * first call.
     */
    public UserWineStyle(Long local_id, long user_id, Long style_id, Long level_id, Float ratings_average, Integer ratings_count, Long country_ranking_id, Long friends_ranking_id) {
        this.local_id = local_id;
        this.user_id = user_id;
        this.style_id = style_id;
        this.level_id = level_id;
        this.ratings_average = ratings_average;
        this.ratings_count = ratings_count;
        this.country_ranking_id = country_ranking_id;
        this.friends_ranking_id = friends_ranking_id;
    }

    public Long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(Long local_id) {
        this.local_id = local_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public Long getStyle_id() {
        return style_id;
    }

    public void setStyle_id(Long style_id) {
        this.style_id = style_id;
    }

    public Long getLevel_id() {
        return level_id;
    }

    public void setLevel_id(Long level_id) {
        this.level_id = level_id;
    }

    public Float getRatings_average() {
        return ratings_average;
    }

    public void setRatings_average(Float ratings_average) {
        this.ratings_average = ratings_average;
    }

    public Integer getRatings_count() {
        return ratings_count;
    }

    public void setRatings_count(Integer ratings_count) {
        this.ratings_count = ratings_count;
    }

    public Long getCountry_ranking_id() {
        return country_ranking_id;
    }

    public void setCountry_ranking_id(Long country_ranking_id) {
        this.country_ranking_id = country_ranking_id;
    }

    public Long getFriends_ranking_id() {
        return friends_ranking_id;
    }

    public void setFriends_ranking_id(Long friends_ranking_id) {
        this.friends_ranking_id = friends_ranking_id;
    }

    /** To-one relationship, resolved on first access. */
    public WineStyle getWineStyle() {
        // Example: with style_id 5 and no resolved key, WineStyle 5 is loaded and cached under key
        // 5; a later call with style_id still 5 returns the cache without a query, and after
        // setStyle_id(7) the keys differ and row 7 is loaded.
        Object __key = this.style_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (wineStyle__resolvedKey != null) {
                // Drops a cache left over from an earlier key after the id has been set to null,
                // so a stale object is not returned.
                synchronized (this) {
                    wineStyle = null;
                    wineStyle__resolvedKey = null;
                }
            }
            return wineStyle;
        }
        if (wineStyle__resolvedKey == null || !wineStyle__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineStyleDao targetDao = daoSession.getWineStyleDao();
            // load runs outside the lock; if no row has this key it returns null, and that null is
            // cached under the key, so later calls return null without querying until the id
            // changes.
            WineStyle wineStyleNew = targetDao.load((Long) __key);
            synchronized (this) {
                wineStyle = wineStyleNew;
                wineStyle__resolvedKey = __key;
            }
        }
        return wineStyle;
    }

    public void setWineStyle(WineStyle wineStyle) {
        synchronized (this) {
            this.wineStyle = wineStyle;
            // A null object, or one whose getId() is null because it was never saved, sets
            // style_id to null; the getter then takes its null-key branch and returns the object
            // given here.
            style_id = wineStyle == null ? null : wineStyle.getId();
            // Recording the copied id as the resolved key stops the getter from reloading and
            // replacing the object that was just set.
            wineStyle__resolvedKey = style_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public WineStyleLevel getWineStyleLevel() {
        // Same lookup as getWineStyle, keyed by level_id and loaded from WineStyleLevelDao.
        Object __key = this.level_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (wineStyleLevel__resolvedKey != null) {
                synchronized (this) {
                    wineStyleLevel = null;
                    wineStyleLevel__resolvedKey = null;
                }
            }
            return wineStyleLevel;
        }
        if (wineStyleLevel__resolvedKey == null || !wineStyleLevel__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineStyleLevelDao targetDao = daoSession.getWineStyleLevelDao();
            WineStyleLevel wineStyleLevelNew = targetDao.load((Long) __key);
            synchronized (this) {
                wineStyleLevel = wineStyleLevelNew;
                wineStyleLevel__resolvedKey = __key;
            }
        }
        return wineStyleLevel;
    }

    public void setWineStyleLevel(WineStyleLevel wineStyleLevel) {
        synchronized (this) {
            this.wineStyleLevel = wineStyleLevel;
            // Same key sync as setWineStyle: the level's id, or null for a null or unsaved level,
            // goes into level_id.
            level_id = wineStyleLevel == null ? null : wineStyleLevel.getId();
            wineStyleLevel__resolvedKey = level_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Ranking getCountryRanking() {
        // Keyed by country_ranking_id, which UserWineStyleDao stores in the column
        // RANKING_COUNTRY_ID.
        Object __key = this.country_ranking_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (countryRanking__resolvedKey != null) {
                synchronized (this) {
                    countryRanking = null;
                    countryRanking__resolvedKey = null;
                }
            }
            return countryRanking;
        }
        if (countryRanking__resolvedKey == null || !countryRanking__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RankingDao targetDao = daoSession.getRankingDao();
            Ranking countryRankingNew = targetDao.load((Long) __key);
            synchronized (this) {
                countryRanking = countryRankingNew;
                countryRanking__resolvedKey = __key;
            }
        }
        return countryRanking;
    }

    public void setCountryRanking(Ranking countryRanking) {
        synchronized (this) {
            this.countryRanking = countryRanking;
            country_ranking_id = countryRanking == null ? null : countryRanking.getId();
            countryRanking__resolvedKey = country_ranking_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Ranking getFriendsRanking() {
        // Same as getCountryRanking but keyed by friends_ranking_id, with a separate cache so the
        // two rankings never overwrite each other.
        Object __key = this.friends_ranking_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (friendsRanking__resolvedKey != null) {
                synchronized (this) {
                    friendsRanking = null;
                    friendsRanking__resolvedKey = null;
                }
            }
            return friendsRanking;
        }
        if (friendsRanking__resolvedKey == null || !friendsRanking__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RankingDao targetDao = daoSession.getRankingDao();
            Ranking friendsRankingNew = targetDao.load((Long) __key);
            synchronized (this) {
                friendsRanking = friendsRankingNew;
                friendsRanking__resolvedKey = __key;
            }
        }
        return friendsRanking;
    }

    public void setFriendsRanking(Ranking friendsRanking) {
        synchronized (this) {
            this.friendsRanking = friendsRanking;
            friends_ranking_id = friendsRanking == null ? null : friendsRanking.getId();
            friendsRanking__resolvedKey = friends_ranking_id;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, which UserWineStyleDao calls when it attaches the
        // entity.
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
        // Passing null detaches the entity: myDao becomes null, so delete, update, refresh and any
        // relation load throw DaoException.
        myDao = daoSession != null ? daoSession.getUserWineStyleDao() : null;
    }

}
