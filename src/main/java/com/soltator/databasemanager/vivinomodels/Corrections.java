/*
 * Holds one row of the CORRECTIONS table: a user's proposed year, wine, winery, region, country,
 * wine type and comment for a vintage, keyed by a Long id. CorrectionsDao fills the fields from a
 * cursor. When the DAO attaches the entity it calls __setDaoSession, which gives the entity the
 * session and its own DAO. Only after that do delete, update, refresh and the lazily loaded grape
 * list work. Each of those throws DaoException on a detached object. The grape list is read once
 * through the GRAPE_TO_CORRECTIONS link table and kept until resetGrapeList clears it.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.WineType;
import java.io.Serializable;
import java.util.List;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Entity mapped to table "CORRECTIONS".
 */
public class Corrections implements Serializable {

    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key; null before the first insert, after which CorrectionsDao.updateKeyAfterInsert
     * writes the new row id back here.
     */
    private Long id;
    private Long userVintageId;
    private String vintage_year;
    private String wine_name;
    private String winery_name;
    private String region_name;
    private String country;
    /**
     * Persisted as the integer from WineType.number() and rebuilt with WineType.get on read; null
     * is stored as SQL NULL.
     */
    private WineType wine_type_id;
    private String comment;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CorrectionsDao myDao;


    public Corrections() {
    }

    public Corrections(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order 0 to 8 that CorrectionsDao.readEntity passes in, so
     * the two must change together.
     */
    public Corrections(Long id, Long userVintageId, String vintage_year, String wine_name, String winery_name, String region_name, String country, WineType wine_type_id, String comment) {
        this.id = id;
        this.userVintageId = userVintageId;
        this.vintage_year = vintage_year;
        this.wine_name = wine_name;
        this.winery_name = winery_name;
        this.region_name = region_name;
        this.country = country;
        this.wine_type_id = wine_type_id;
        this.comment = comment;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserVintageId() {
        return userVintageId;
    }

    public void setUserVintageId(Long userVintageId) {
        this.userVintageId = userVintageId;
    }

    public String getVintage_year() {
        return vintage_year;
    }

    public void setVintage_year(String vintage_year) {
        this.vintage_year = vintage_year;
    }

    public String getWine_name() {
        return wine_name;
    }

    public void setWine_name(String wine_name) {
        this.wine_name = wine_name;
    }

    public String getWinery_name() {
        return winery_name;
    }

    public void setWinery_name(String winery_name) {
        this.winery_name = winery_name;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public WineType getWine_type_id() {
        return wine_type_id;
    }

    public void setWine_type_id(WineType wine_type_id) {
        this.wine_type_id = wine_type_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /** Grapes the user named in these corrections, through GRAPE_TO_CORRECTIONS. */
    public List<Grape> getGrapeList() {
        // A null list means it has not been loaded since construction or the last resetGrapeList.
        if (grapeList == null) {
            // Without a session there is no GrapeDao to query, so a detached entity cannot load
            // its grapes.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Selects Grape rows that have a GrapeToCorrections link whose GrapeId matches them
            // and whose CorrectionsId equals this entity's id.
            QueryBuilder<Grape> builder = daoSession.getGrapeDao().queryBuilder();
            builder.join(GrapeToCorrections.class, GrapeToCorrectionsDao.Properties.GrapeId)
                    .where(GrapeToCorrectionsDao.Properties.CorrectionsId.eq(id));
            List<Grape> grapeListNew = builder.list();
            // The query runs outside the lock, so two threads may both query. The second check
            // keeps the first stored list, and every caller then gets that same list.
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
        // Call this after changing the links in GRAPE_TO_CORRECTIONS; otherwise getGrapeList keeps
        // returning the list cached before the change.
        grapeList = null;
    }

    /**
     * Transient, so the cached grapes are not serialized with the entity and must be reloaded
     * after deserialization.
     */
    private transient List<Grape> grapeList;

    /** Grape ids as the server sends them; saved as GrapeToCorrections links, not as a column. */
    public List<Long> grapes;

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity built with new and never loaded or
        // inserted through a session fails here.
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
        // Passing null detaches the entity: myDao becomes null, and delete, update, refresh and a
        // first getGrapeList then throw.
        myDao = daoSession != null ? daoSession.getCorrectionsDao() : null;
    }

}
