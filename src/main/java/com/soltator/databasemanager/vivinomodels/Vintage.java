/*
 * Represents one row of the VINTAGE table as a greenDAO entity. Scalar fields hold the stored
 * values, including the foreign keys of seven to-one relations. Each to-one getter loads its
 * target lazily through the attached DaoSession and caches the result together with the key it was
 * loaded for, so it reloads only when that key changes. Each setter updates the object and its key
 * together. Two to-many lists, user vintages and grapes (joined through GrapeToVintage), are
 * queried on first access and kept until reset. __setDaoSession has to be called before any lazy
 * load or delete, update or refresh, or those calls throw DaoException.
 */
package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import java.util.List;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity mapped to table "VINTAGE".
 */
public class Vintage implements Serializable {

    /**
     * Fixed at 1, so serialized forms stay compatible only while the non-transient fields keep
     * their shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key; the to-many queries filter on this value, so it must be set before their lists
     * are first read.
     */
    private Long id;
    private String name;
    private String year;
    /**
     * Foreign key read by getLocal_wine; setLocal_wine rewrites it from the given Wine's id.
     */
    private Long wine_id;
    /**
     * Unlike the other foreign keys, this one is a String, matched against WineImage's location.
     */
    private String image_id;
    private Long statistics_id;
    private Long drinking_window_id;
    private Long verified_price_id;
    private Long price_availability_id;
    private Long vintage_ranking_id;
    private String winemaker;
    /**
     * Not transient, so serializing a Vintage also writes this WineFacts value, which then has to
     * be serializable itself.
     */
    private WineFacts wine_facts;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient VintageDao myDao;

    /**
     * Each relation keeps the cached object and the key it was resolved for. A resolved key that
     * no longer equals the current foreign key forces a reload. All these fields are transient, so
     * a deserialized copy starts with nothing cached and no session.
     */
    private transient Wine local_wine;
    private transient Object local_wine__resolvedKey;

    private transient WineImage wineImage;
    private transient Object wineImage__resolvedKey;

    private transient VintageStatistics local_statistics;
    private transient Object local_statistics__resolvedKey;

    private transient DrinkingWindow drinkingWindow;
    private transient Object drinkingWindow__resolvedKey;

    private transient Price local_verified_price;
    private transient Object local_verified_price__resolvedKey;

    private transient PriceAvailability priceAvailability;
    private transient Object priceAvailability__resolvedKey;

    private transient VintageRanking vintageRanking;
    private transient Object vintageRanking__resolvedKey;

    /**
     * Null means not loaded yet; once set, the list is returned as is until resetUserVintageList.
     */
    private transient List<UserVintage> userVintageList;

    public Vintage() {
    }

    public Vintage(Long id) {
        this.id = id;
    }

    public Vintage(Long id, String name, String year, Long wine_id, String image_id, Long statistics_id, Long drinking_window_id, Long verified_price_id, Long price_availability_id, Long vintage_ranking_id, String winemaker, WineFacts wine_facts) {
        this.id = id;
        this.name = name;
        this.year = year;
        this.wine_id = wine_id;
        this.image_id = image_id;
        this.statistics_id = statistics_id;
        this.drinking_window_id = drinking_window_id;
        this.verified_price_id = verified_price_id;
        this.price_availability_id = price_availability_id;
        this.vintage_ranking_id = vintage_ranking_id;
        this.winemaker = winemaker;
        this.wine_facts = wine_facts;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public Long getWine_id() {
        return wine_id;
    }

    public void setWine_id(Long wine_id) {
        this.wine_id = wine_id;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public Long getStatistics_id() {
        return statistics_id;
    }

    public void setStatistics_id(Long statistics_id) {
        this.statistics_id = statistics_id;
    }

    public Long getDrinking_window_id() {
        return drinking_window_id;
    }

    public void setDrinking_window_id(Long drinking_window_id) {
        this.drinking_window_id = drinking_window_id;
    }

    public Long getVerified_price_id() {
        return verified_price_id;
    }

    public void setVerified_price_id(Long verified_price_id) {
        this.verified_price_id = verified_price_id;
    }

    public Long getPrice_availability_id() {
        return price_availability_id;
    }

    public void setPrice_availability_id(Long price_availability_id) {
        this.price_availability_id = price_availability_id;
    }

    public Long getVintage_ranking_id() {
        return vintage_ranking_id;
    }

    public void setVintage_ranking_id(Long vintage_ranking_id) {
        this.vintage_ranking_id = vintage_ranking_id;
    }

    public String getWinemaker() {
        return winemaker;
    }

    public void setWinemaker(String winemaker) {
        this.winemaker = winemaker;
    }

    public WineFacts getWine_facts() {
        return wine_facts;
    }

    public void setWine_facts(WineFacts wine_facts) {
        this.wine_facts = wine_facts;
    }

    /** To-one relationship, resolved on first access. */
    public Wine getLocal_wine() {
        // Example: after loading wine 5, setting wine_id to 7 makes the resolved key 5 differ, so
        // the next call loads 7. Setting wine_id to null instead clears the cache and returns
        // null. A Wine passed to the setter with a null id leaves both the key and the resolved
        // key null, so that same object is returned.
        Object __key = this.wine_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (local_wine__resolvedKey != null) {
                synchronized (this) {
                    local_wine = null;
                    local_wine__resolvedKey = null;
                }
            }
            return local_wine;
        }
        // The load runs outside the lock, so two threads can both load; whichever assigns last
        // keeps its result.
        if (local_wine__resolvedKey == null || !local_wine__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineDao targetDao = daoSession.getWineDao();
            // If no row has this key, load gives null, and that null is cached with the key, so
            // later calls return null without querying again.
            Wine local_wineNew = targetDao.load((Long) __key);
            synchronized (this) {
                local_wine = local_wineNew;
                local_wine__resolvedKey = __key;
            }
        }
        return local_wine;
    }

    public void setLocal_wine(Wine local_wine) {
        synchronized (this) {
            this.local_wine = local_wine;
            // The key is taken from the object, so a Wine that is not stored yet (null id) sets
            // wine_id to null, and the relation is lost when this Vintage is saved.
            wine_id = local_wine == null ? null : local_wine.getId();
            local_wine__resolvedKey = wine_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public WineImage getWineImage() {
        // Same caching scheme as getLocal_wine, but keyed by the String image_id.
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
            // The key is cast to String because WineImageDao is keyed by String, unlike the
            // Long-keyed targets.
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
            // The stored key is the image's location, not a numeric id.
            image_id = wineImage == null ? null : wineImage.getLocation();
            wineImage__resolvedKey = image_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public VintageStatistics getLocal_statistics() {
        // Same scheme as getLocal_wine, keyed by statistics_id.
        Object __key = this.statistics_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (local_statistics__resolvedKey != null) {
                synchronized (this) {
                    local_statistics = null;
                    local_statistics__resolvedKey = null;
                }
            }
            return local_statistics;
        }
        if (local_statistics__resolvedKey == null || !local_statistics__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VintageStatisticsDao targetDao = daoSession.getVintageStatisticsDao();
            VintageStatistics local_statisticsNew = targetDao.load((Long) __key);
            synchronized (this) {
                local_statistics = local_statisticsNew;
                local_statistics__resolvedKey = __key;
            }
        }
        return local_statistics;
    }

    public void setLocal_statistics(VintageStatistics local_statistics) {
        synchronized (this) {
            this.local_statistics = local_statistics;
            statistics_id = local_statistics == null ? null : local_statistics.getId();
            local_statistics__resolvedKey = statistics_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public DrinkingWindow getDrinkingWindow() {
        // Same scheme as getLocal_wine, keyed by drinking_window_id.
        Object __key = this.drinking_window_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (drinkingWindow__resolvedKey != null) {
                synchronized (this) {
                    drinkingWindow = null;
                    drinkingWindow__resolvedKey = null;
                }
            }
            return drinkingWindow;
        }
        if (drinkingWindow__resolvedKey == null || !drinkingWindow__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DrinkingWindowDao targetDao = daoSession.getDrinkingWindowDao();
            DrinkingWindow drinkingWindowNew = targetDao.load((Long) __key);
            synchronized (this) {
                drinkingWindow = drinkingWindowNew;
                drinkingWindow__resolvedKey = __key;
            }
        }
        return drinkingWindow;
    }

    public void setDrinkingWindow(DrinkingWindow drinkingWindow) {
        synchronized (this) {
            this.drinkingWindow = drinkingWindow;
            drinking_window_id = drinkingWindow == null ? null : drinkingWindow.getId();
            drinkingWindow__resolvedKey = drinking_window_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Price getLocal_verified_price() {
        // Same scheme as getLocal_wine, keyed by verified_price_id.
        Object __key = this.verified_price_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (local_verified_price__resolvedKey != null) {
                synchronized (this) {
                    local_verified_price = null;
                    local_verified_price__resolvedKey = null;
                }
            }
            return local_verified_price;
        }
        if (local_verified_price__resolvedKey == null || !local_verified_price__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PriceDao targetDao = daoSession.getPriceDao();
            Price local_verified_priceNew = targetDao.load((Long) __key);
            synchronized (this) {
                local_verified_price = local_verified_priceNew;
                local_verified_price__resolvedKey = __key;
            }
        }
        return local_verified_price;
    }

    public void setLocal_verified_price(Price local_verified_price) {
        synchronized (this) {
            this.local_verified_price = local_verified_price;
            verified_price_id = local_verified_price == null ? null : local_verified_price.getId();
            local_verified_price__resolvedKey = verified_price_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public PriceAvailability getPriceAvailability() {
        // Same scheme as getLocal_wine, keyed by price_availability_id.
        Object __key = this.price_availability_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (priceAvailability__resolvedKey != null) {
                synchronized (this) {
                    priceAvailability = null;
                    priceAvailability__resolvedKey = null;
                }
            }
            return priceAvailability;
        }
        if (priceAvailability__resolvedKey == null || !priceAvailability__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PriceAvailabilityDao targetDao = daoSession.getPriceAvailabilityDao();
            PriceAvailability priceAvailabilityNew = targetDao.load((Long) __key);
            synchronized (this) {
                priceAvailability = priceAvailabilityNew;
                priceAvailability__resolvedKey = __key;
            }
        }
        return priceAvailability;
    }

    public void setPriceAvailability(PriceAvailability priceAvailability) {
        synchronized (this) {
            this.priceAvailability = priceAvailability;
            price_availability_id = priceAvailability == null ? null : priceAvailability.getId();
            priceAvailability__resolvedKey = price_availability_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public VintageRanking getVintageRanking() {
        // Same scheme as getLocal_wine, keyed by vintage_ranking_id.
        Object __key = this.vintage_ranking_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (vintageRanking__resolvedKey != null) {
                synchronized (this) {
                    vintageRanking = null;
                    vintageRanking__resolvedKey = null;
                }
            }
            return vintageRanking;
        }
        if (vintageRanking__resolvedKey == null || !vintageRanking__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VintageRankingDao targetDao = daoSession.getVintageRankingDao();
            VintageRanking vintageRankingNew = targetDao.load((Long) __key);
            synchronized (this) {
                vintageRanking = vintageRankingNew;
                vintageRanking__resolvedKey = __key;
            }
        }
        return vintageRanking;
    }

    public void setVintageRanking(VintageRanking vintageRanking) {
        synchronized (this) {
            this.vintageRanking = vintageRanking;
            vintage_ranking_id = vintageRanking == null ? null : vintageRanking.getId();
            vintageRanking__resolvedKey = vintage_ranking_id;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<UserVintage> getUserVintageList() {
        // The first call queries; later calls return the same list, which does not pick up
        // database changes until reset.
        if (userVintageList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Selects every UserVintage whose Vintage_id equals this vintage's id; with no matches
            // the result is an empty list, not null.
            List<UserVintage> userVintageListNew = daoSession.getUserVintageDao().queryBuilder().where(UserVintageDao.Properties.Vintage_id.eq(id)).list();
            synchronized (this) {
                // The second check keeps the list a competing thread stored first, so all callers
                // end up sharing one list.
                if (userVintageList == null) {
                    userVintageList = userVintageListNew;
                }
            }
        }
        return userVintageList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUserVintageList() {
        // Only drops the cached list; the rows themselves are untouched.
        userVintageList = null;
    }

    /** Grapes of this vintage, through GRAPE_TO_VINTAGE. */
    public List<Grape> getGrapeList() {
        // Same lazy and cached behaviour as getUserVintageList, but the session is read from the
        // field directly instead of through a local copy.
        if (grapeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            QueryBuilder<Grape> builder = daoSession.getGrapeDao().queryBuilder();
            // The join links GrapeToVintage.GrapeId to Grape's primary key, and the condition
            // keeps only link rows whose VintageId is this id, giving the grapes of this vintage.
            builder.join(GrapeToVintage.class, GrapeToVintageDao.Properties.GrapeId)
                    .where(GrapeToVintageDao.Properties.VintageId.eq(id));
            List<Grape> grapeListNew = builder.list();
            synchronized (this) {
                if (grapeList == null) {
                    grapeList = grapeListNew;
                }
            }
        }
        return grapeList;
    }

    /** Resets the to-many relationship, so the next get queries it again. */
    public synchronized void resetGrapeList() {
        grapeList = null;
    }

    /**
     * Null until getGrapeList first runs or after resetGrapeList; transient like the other caches.
     */
    private transient List<Grape> grapeList;
    /**
     * Reads the same wine_facts field as getWine_facts, so both getter pairs see and change one
     * value.
     */
    public WineFacts getWineFacts() {
        return wine_facts;
    }

    public void setWineFacts(WineFacts wineFacts) {
        this.wine_facts = wineFacts;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity that was never attached, or was
        // deserialized, cannot delete itself.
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
        // Writes the current field values, including foreign keys changed through the relation
        // setters, back to the row with this id.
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
        // Reloads the fields from the database into this object, replacing any unsaved changes.
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: lazy loads and delete, update and refresh then throw
        // DaoException.
        this.daoSession = daoSession;
        // The VintageDao is taken from the session, so the session and the DAO always change
        // together.
        myDao = daoSession != null ? daoSession.getVintageDao() : null;
    }

}
