/*
 * Holds one row of the WINE table together with lazily loaded relations reached through a greenDAO
 * session. Plain columns are foreign key ids and enum-typed values; each to-one getter loads its
 * target by one of those ids through the session's DAO and caches the result with the key it was
 * loaded for, reloading only when the id changes. The to-many getters query once, keep the list,
 * and query again only after the matching reset call. Any getter that has to query needs
 * __setDaoSession to have run first, otherwise it throws DaoException; getVintage_mask turns the
 * vintage list into a comma-separated year mask.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.VintageType;
import com.soltator.databasemanager.othermodels.WineSweetness;
import com.soltator.databasemanager.othermodels.WineType;
import java.io.Serializable;
import java.util.List;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity mapped to table "WINE".
 */
public class Wine implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    /**
     * Foreign key read by getLocal_winery and rewritten by setLocal_winery.
     */
    private Long winery_id;
    private Long region_id;
    private Long style_id;
    private WineType type_id;
    private VintageType vintage_type;
    private Long light_winery_id;
    private String seo_name;
    private WineSweetness sweetness_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WineDao myDao;

    /**
     * Cached winery plus the winery_id it was loaded for; a difference between the two makes the
     * getter load again.
     */
    private transient Winery local_winery;
    /**
     * Transient like the other caches, so a deserialized Wine starts with empty caches and no
     * session.
     */
    private transient Object local_winery__resolvedKey;

    private transient Region local_region;
    private transient Object local_region__resolvedKey;

    private transient WineStyle wineStyle;
    private transient Object wineStyle__resolvedKey;

    private transient LightWinery lightWinery;
    private transient Object lightWinery__resolvedKey;

    /**
     * Looked up by this wine's own id, not by a separate foreign key.
     */
    private transient WineRanking wineRanking;
    private transient Object wineRanking__resolvedKey;

    /**
     * Null means not loaded yet or reset; an empty list means loaded with no vintages.
     */
    private transient List<Vintage> vintageList;

    public Wine() {
    }

    public Wine(Long id) {
        this.id = id;
    }

    /**
     * Takes no sweetness, so sweetness_id stays null until setSweetness_id is called.
     */
    public Wine(Long id, String name, Long winery_id, Long region_id, Long style_id, WineType type_id, VintageType vintage_type, Long light_winery_id, String seo_name) {
        this.id = id;
        this.name = name;
        this.winery_id = winery_id;
        this.region_id = region_id;
        this.style_id = style_id;
        this.type_id = type_id;
        this.vintage_type = vintage_type;
        this.light_winery_id = light_winery_id;
        this.seo_name = seo_name;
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

    public Long getWinery_id() {
        return winery_id;
    }

    public void setWinery_id(Long winery_id) {
        this.winery_id = winery_id;
    }

    public Long getRegion_id() {
        return region_id;
    }

    public void setRegion_id(Long region_id) {
        this.region_id = region_id;
    }

    public Long getStyle_id() {
        return style_id;
    }

    public void setStyle_id(Long style_id) {
        this.style_id = style_id;
    }

    public WineType getType_id() {
        return type_id;
    }

    public void setType_id(WineType type_id) {
        this.type_id = type_id;
    }

    public VintageType getVintage_type() {
        return vintage_type;
    }

    public void setVintage_type(VintageType vintage_type) {
        this.vintage_type = vintage_type;
    }

    public Long getLight_winery_id() {
        return light_winery_id;
    }

    public void setLight_winery_id(Long light_winery_id) {
        this.light_winery_id = light_winery_id;
    }

    public String getSeo_name() {
        return seo_name;
    }

    public void setSeo_name(String seo_name) {
        this.seo_name = seo_name;
    }

    /** How sweet the wine is; null when the backend gave no sweetness. */
    public WineSweetness getSweetness_id() {
        return sweetness_id;
    }

    public void setSweetness_id(WineSweetness sweetness_id) {
        this.sweetness_id = sweetness_id;
    }

    /** To-one relationship, resolved on first access. */
    public Winery getLocal_winery() {
        // Trace: winery_id 7 and nothing cached loads winery 7 and remembers key 7; a second call
        // with 7 returns the cache; after setWinery_id(9) the keys differ and winery 9 is loaded.
        Object __key = this.winery_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (local_winery__resolvedKey != null) {
                synchronized (this) {
                    local_winery = null;
                    local_winery__resolvedKey = null;
                }
            }
            return local_winery;
        }
        if (local_winery__resolvedKey == null || !local_winery__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // The session is needed only when a load is due, so a cached value is still returned
            // on a detached wine.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineryDao targetDao = daoSession.getWineryDao();
            // When no row has this key, load gives null and that null is cached with the key, so
            // the same missing id is not queried again.
            Winery local_wineryNew = targetDao.load((Long) __key);
            // The load runs outside the lock; only the paired write of object and key is
            // synchronized so no thread sees one without the other.
            synchronized (this) {
                local_winery = local_wineryNew;
                local_winery__resolvedKey = __key;
            }
        }
        return local_winery;
    }

    public void setLocal_winery(Winery local_winery) {
        synchronized (this) {
            this.local_winery = local_winery;
            // The foreign key follows the object's id; an object with a null id clears winery_id
            // and leaves a null resolved key, so the getter returns this object as is.
            winery_id = local_winery == null ? null : local_winery.getId();
            local_winery__resolvedKey = winery_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Region getLocal_region() {
        // Same caching scheme as getLocal_winery, keyed by region_id.
        Object __key = this.region_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (local_region__resolvedKey != null) {
                synchronized (this) {
                    local_region = null;
                    local_region__resolvedKey = null;
                }
            }
            return local_region;
        }
        if (local_region__resolvedKey == null || !local_region__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RegionDao targetDao = daoSession.getRegionDao();
            Region local_regionNew = targetDao.load((Long) __key);
            synchronized (this) {
                local_region = local_regionNew;
                local_region__resolvedKey = __key;
            }
        }
        return local_region;
    }

    public void setLocal_region(Region local_region) {
        synchronized (this) {
            this.local_region = local_region;
            // Keeps region_id and the resolved key equal, so the next get returns this object
            // without a query.
            region_id = local_region == null ? null : local_region.getId();
            local_region__resolvedKey = region_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public WineStyle getWineStyle() {
        // Same caching scheme, keyed by style_id.
        Object __key = this.style_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (wineStyle__resolvedKey != null) {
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
            style_id = wineStyle == null ? null : wineStyle.getId();
            wineStyle__resolvedKey = style_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LightWinery getLightWinery() {
        // Same caching scheme, keyed by light_winery_id.
        Object __key = this.light_winery_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (lightWinery__resolvedKey != null) {
                synchronized (this) {
                    lightWinery = null;
                    lightWinery__resolvedKey = null;
                }
            }
            return lightWinery;
        }
        if (lightWinery__resolvedKey == null || !lightWinery__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LightWineryDao targetDao = daoSession.getLightWineryDao();
            LightWinery lightWineryNew = targetDao.load((Long) __key);
            synchronized (this) {
                lightWinery = lightWineryNew;
                lightWinery__resolvedKey = __key;
            }
        }
        return lightWinery;
    }

    public void setLightWinery(LightWinery lightWinery) {
        synchronized (this) {
            this.lightWinery = lightWinery;
            light_winery_id = lightWinery == null ? null : lightWinery.getId();
            lightWinery__resolvedKey = light_winery_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public WineRanking getWineRanking() {
        // The key is this wine's own id, so the ranking row shares the wine's primary key.
        Object __key = this.id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (wineRanking__resolvedKey != null) {
                synchronized (this) {
                    wineRanking = null;
                    wineRanking__resolvedKey = null;
                }
            }
            return wineRanking;
        }
        if (wineRanking__resolvedKey == null || !wineRanking__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineRankingDao targetDao = daoSession.getWineRankingDao();
            WineRanking wineRankingNew = targetDao.load((Long) __key);
            synchronized (this) {
                wineRanking = wineRankingNew;
                wineRanking__resolvedKey = __key;
            }
        }
        return wineRanking;
    }

    public void setWineRanking(WineRanking wineRanking) {
        synchronized (this) {
            this.wineRanking = wineRanking;
            // Setting a ranking replaces this wine's own id with the ranking's id, and passing
            // null clears the wine's id.
            id = wineRanking == null ? null : wineRanking.getId();
            wineRanking__resolvedKey = id;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<Vintage> getVintageList() {
        if (vintageList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Vintages whose Wine_id equals this wine's id; the query runs outside the lock.
            List<Vintage> vintageListNew = daoSession.getVintageDao().queryBuilder().where(VintageDao.Properties.Wine_id.eq(id)).list();
            synchronized (this) {
                // Checked again under the lock so a list stored by another thread in the meantime
                // is kept and returned.
                if (vintageList == null) {
                    vintageList = vintageListNew;
                }
            }
        }
        return vintageList;
    }

    /**
     * The years of the wine's stored vintages as a vintage mask, e.g. "2018,>0,2015" (">0" for a
     * vintage without a year); empty for a wine outside the database.
     */
    public String getVintage_mask() {
        // Returns empty only when there is neither a session nor a cached list; a cached list
        // still yields a mask without a session.
        if (daoSession == null && vintageList == null) {
            return "";
        }
        StringBuilder mask = new StringBuilder();
        for (Vintage vintage : getVintageList()) {
            String year = vintage.getYear();
            // A year of digits only and above zero is used as is; null, "0", "NV" or "-3" become
            // ">0", and a digit string beyond int range makes parseInt throw
            // NumberFormatException.
            String entry = year != null && year.matches("\\d+") && Integer.parseInt(year) > 0 ? year : ">0";
            // Wrapping both sides in commas matches whole entries only, so "201" is not found
            // inside "2018"; with mask "2018,>0" a second "2018" is skipped, and entries keep
            // first-seen order.
            if (!("," + mask + ",").contains("," + entry + ",")) {
                if (mask.length() > 0) {
                    mask.append(',');
                }
                mask.append(entry);
            }
        }
        return mask.toString();
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVintageList() {
        // The next getVintageList queries the database again.
        vintageList = null;
    }

    /** Grapes of this wine, through GRAPE_TO_WINE. */
    public List<Grape> getGrapeList() {
        if (grapeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            QueryBuilder<Grape> builder = daoSession.getGrapeDao().queryBuilder();
            // Joins GrapeToWine rows whose GrapeId equals the grape's primary key and keeps those
            // whose WineId is this wine's id.
            builder.join(GrapeToWine.class, GrapeToWineDao.Properties.GrapeId)
                    .where(GrapeToWineDao.Properties.WineId.eq(id));
            List<Grape> grapeListNew = builder.list();
            // Same double check as getVintageList: only the first list stored is kept.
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
     * Null until first loaded or after resetGrapeList.
     */
    private transient List<Grape> grapeList;
    /** Foods this wine goes with, through FOOD_TO_WINE. */
    public List<Food> getFoodList() {
        if (foodList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            QueryBuilder<Food> builder = daoSession.getFoodDao().queryBuilder();
            // Joins FoodToWine rows whose FoodId equals the food's primary key, filtered to this
            // wine's id.
            builder.join(FoodToWine.class, FoodToWineDao.Properties.FoodId)
                    .where(FoodToWineDao.Properties.WineId.eq(id));
            List<Food> foodListNew = builder.list();
            synchronized (this) {
                if (foodList == null) {
                    foodList = foodListNew;
                }
            }
        }
        return foodList;
    }

    /** Resets the to-many relationship, so the next get queries it again. */
    public synchronized void resetFoodList() {
        foodList = null;
    }

    /**
     * Null until first loaded or after resetFoodList.
     */
    private transient List<Food> foodList;

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so a wine built by hand and never attached throws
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
        // Passing null detaches the wine: myDao becomes null and every query-backed getter and
        // active method throws until a session is set again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWineDao() : null;
    }

}
