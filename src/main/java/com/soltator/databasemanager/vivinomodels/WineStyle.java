/*
 * Holds one WINE_STYLE row as plain fields and adds lazily loaded links to related rows. While
 * attached to a DaoSession, getLocal_region loads the Region named by region_id and
 * getBackgroundImage the WineImage named by background_image_id. Each of these caches its result
 * together with the key it was loaded for. The three list getters query grape links, style facts
 * and foods on first use and keep the list until its reset method clears it. Every lookup that has
 * to reach the database throws DaoException when the entity is detached, and delete, update and
 * refresh go through the WineStyleDao that __setDaoSession installs.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.WineType;
import java.io.Serializable;
import java.util.List;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity mapped to table "WINE_STYLE".
 */
public class WineStyle implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All column fields are nullable wrappers; a null value is written as SQL NULL and read back
     * as null.
     */
    private Long id;
    private String name;
    private String seo_name;
    private String regional_name;
    private String varietal_name;
    private String description;
    private String blurb;
    private String body_description;
    private Integer body;
    private Integer acidity;
    /**
     * Held as a WineType but stored in an integer column: WineStyleDao writes number() and reads
     * it back through WineType.get.
     */
    private WineType wine_type_id;
    private Long region_id;
    private String country;
    private String background_image_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WineStyleDao myDao;

    /**
     * Cached Region plus the region_id it was loaded for; getLocal_region compares the two to
     * decide whether to query again.
     */
    private transient Region local_region;
    private transient Object local_region__resolvedKey;

    /**
     * Lazily filled lists, transient like the session fields, so a deserialized copy starts with
     * no cached lists and no session.
     */
    private transient List<GrapeToWineStyle> grapeToWineStyleList;
    private transient List<WineStyleFacts> wineStyleFactsList;

    public WineStyle() {
    }

    public WineStyle(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows the table's column order, which WineStyleDao.readEntity relies on
     * when it passes cursor columns 0 to 13 in sequence.
     */
    public WineStyle(Long id, String name, String seo_name, String regional_name, String varietal_name, String description, String blurb, String body_description, Integer body, Integer acidity, WineType wine_type_id, Long region_id, String country, String background_image_id) {
        this.id = id;
        this.name = name;
        this.seo_name = seo_name;
        this.regional_name = regional_name;
        this.varietal_name = varietal_name;
        this.description = description;
        this.blurb = blurb;
        this.body_description = body_description;
        this.body = body;
        this.acidity = acidity;
        this.wine_type_id = wine_type_id;
        this.region_id = region_id;
        this.country = country;
        this.background_image_id = background_image_id;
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

    public String getSeo_name() {
        return seo_name;
    }

    public void setSeo_name(String seo_name) {
        this.seo_name = seo_name;
    }

    public String getRegional_name() {
        return regional_name;
    }

    public void setRegional_name(String regional_name) {
        this.regional_name = regional_name;
    }

    public String getVarietal_name() {
        return varietal_name;
    }

    public void setVarietal_name(String varietal_name) {
        this.varietal_name = varietal_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBlurb() {
        return blurb;
    }

    public void setBlurb(String blurb) {
        this.blurb = blurb;
    }

    public String getBody_description() {
        return body_description;
    }

    public void setBody_description(String body_description) {
        this.body_description = body_description;
    }

    public Integer getBody() {
        return body;
    }

    public void setBody(Integer body) {
        this.body = body;
    }

    public Integer getAcidity() {
        return acidity;
    }

    public void setAcidity(Integer acidity) {
        this.acidity = acidity;
    }

    public WineType getWine_type_id() {
        return wine_type_id;
    }

    public void setWine_type_id(WineType wine_type_id) {
        this.wine_type_id = wine_type_id;
    }

    public Long getRegion_id() {
        return region_id;
    }

    public void setRegion_id(Long region_id) {
        this.region_id = region_id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBackground_image_id() {
        return background_image_id;
    }

    public void setBackground_image_id(String background_image_id) {
        this.background_image_id = background_image_id;
    }

    /** To-one relationship, resolved on first access. */
    public Region getLocal_region() {
        // Example: after setLocal_region with a Region whose id is 7, region_id and the cached key
        // are both 7, so the check below skips the query; calling setRegion_id(9) afterwards makes
        // them differ, and the next call loads Region 9.
        Object __key = this.region_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (local_region__resolvedKey != null) {
                // Reached only when the cached key is non-null, left from an earlier load or from
                // a Region with an id; that cache is stale now that region_id is null, so both
                // fields are cleared together.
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
            // The query runs outside the lock; if no Region has this id, load returns null and
            // that null is cached under the key, so the missing row is not queried again until
            // region_id changes.
            Region local_regionNew = targetDao.load((Long) __key);
            // The entity and its key are written as a pair under the lock so another thread never
            // sees one without the other.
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
            // Keeps region_id and the cache in step: the foreign key follows the given object, and
            // because the cached key equals it, the next getLocal_region returns this object
            // without a query.
            region_id = local_region == null ? null : local_region.getId();
            local_region__resolvedKey = region_id;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<GrapeToWineStyle> getGrapeToWineStyleList() {
        if (grapeToWineStyleList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The cached list reflects the database at the moment of the first call; rows added
            // later stay invisible until resetGrapeToWineStyleList.
            List<GrapeToWineStyle> grapeToWineStyleListNew = daoSession.getGrapeToWineStyleDao().queryBuilder().where(GrapeToWineStyleDao.Properties.WineStyleId.eq(id)).list();
            // Checked again under the lock so that if two threads queried at once, the first
            // stored list wins and callers keep sharing one instance.
            synchronized (this) {
                if (grapeToWineStyleList == null) {
                    grapeToWineStyleList = grapeToWineStyleListNew;
                }
            }
        }
        return grapeToWineStyleList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGrapeToWineStyleList() {
        grapeToWineStyleList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<WineStyleFacts> getWineStyleFactsList() {
        if (wineStyleFactsList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Matches facts on their Style_id column; as with the grape list, the result is kept
            // until resetWineStyleFactsList.
            List<WineStyleFacts> wineStyleFactsListNew = daoSession.getWineStyleFactsDao().queryBuilder().where(WineStyleFactsDao.Properties.Style_id.eq(id)).list();
            synchronized (this) {
                if (wineStyleFactsList == null) {
                    wineStyleFactsList = wineStyleFactsListNew;
                }
            }
        }
        return wineStyleFactsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWineStyleFactsList() {
        wineStyleFactsList = null;
    }

    /** Foods this style goes with, through FOOD_TO_WINE_STYLE. */
    public List<Food> getFoodList() {
        if (foodList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            QueryBuilder<Food> builder = daoSession.getFoodDao().queryBuilder();
            // join(Class, Property) links the join table's FoodId to the primary key of Food, and
            // the where clause applies to the joined FoodToWineStyle rows, so the result is every
            // Food named in a link row whose WineStyleId is this style's id.
            builder.join(FoodToWineStyle.class, FoodToWineStyleDao.Properties.FoodId)
                    .where(FoodToWineStyleDao.Properties.WineStyleId.eq(id));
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
     * Lazy cache fields for getFoodList and getBackgroundImage, with the same roles as the list
     * and to-one caches above.
     */
    private transient List<Food> foodList;
    private transient WineImage backgroundImage;
    private transient Object backgroundImage__resolvedKey;

    /** To-one relationship to the stored image whose location is background_image_id, resolved on first access. */
    public WineImage getBackgroundImage() {
        // Same caching scheme as getLocal_region, but keyed by the String background_image_id and
        // loaded through WineImageDao; there is no setter, so the cache changes only when
        // background_image_id does.
        Object __key = this.background_image_id;
        if (__key == null) {
            if (backgroundImage__resolvedKey != null) {
                synchronized (this) {
                    backgroundImage = null;
                    backgroundImage__resolvedKey = null;
                }
            }
            return backgroundImage;
        }
        // String.equals compares contents, so assigning an equal but distinct string does not
        // trigger a reload.
        if (backgroundImage__resolvedKey == null || !backgroundImage__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineImage backgroundImageNew = daoSession.getWineImageDao().load((String) __key);
            synchronized (this) {
                backgroundImage = backgroundImageNew;
                backgroundImage__resolvedKey = __key;
            }
        }
        return backgroundImage;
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
        // Passing null detaches the entity: myDao becomes null, and delete, update and refresh
        // then throw.
        myDao = daoSession != null ? daoSession.getWineStyleDao() : null;
    }

}
