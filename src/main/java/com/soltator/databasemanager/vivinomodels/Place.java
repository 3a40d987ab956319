/*
 * Holds one PLACE row in memory: a nullable local_id used as the table key, a separate nullable
 * id, descriptive text and coordinates that may be null, an Address object, and int and boolean
 * counters and flags that default to 0 and false. delete, update and refresh forward to the
 * PlaceDao obtained from the DaoSession set by __setDaoSession, and they throw DaoException while
 * none is set. The session and DAO fields are transient, so a deserialized copy is detached until
 * a session is set again.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.Address;
import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PLACE".
 */
public class Place implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Table key; null until the entity is inserted, when PlaceDao.updateKeyAfterInsert stores the
     * new row id here.
     */
    private Long local_id;
    /**
     * A plain nullable column, not the key; PlaceDao's getKey and hasKey look only at local_id.
     */
    private Long id;
    private String name;
    private String category;
    /**
     * Boxed so that a missing coordinate stays null instead of becoming 0.0.
     */
    private Double lat;
    private Double lng;
    /**
     * PlaceDao saves this as JSON text with Gson and parses it back on read.
     */
    private Address address;
    private String website;
    private String foursquare;
    /**
     * Primitive, like the other counters and flags, so it is always written to its NOT NULL column
     * and is 0 unless set.
     */
    private int bought_vintages_count;
    private boolean has_verified_wine_list;
    private boolean online;
    private String google_places;
    private int vintages_count;
    private int user_vintages_count;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PlaceDao myDao;


    public Place() {
    }

    /**
     * Leaves every other field at null, 0 or false.
     */
    public Place(Long local_id) {
        this.local_id = local_id;
    }

    /**
     * Parameter order follows the PLACE column order that PlaceDao.readEntity relies on when it
     * passes cursor values positionally.
     */
    public Place(Long local_id, Long id, String name, String category, Double lat, Double lng, Address address, String website, String foursquare, int bought_vintages_count, boolean has_verified_wine_list, boolean online, String google_places, int vintages_count, int user_vintages_count) {
        this.local_id = local_id;
        this.id = id;
        this.name = name;
        this.category = category;
        this.lat = lat;
        this.lng = lng;
        this.address = address;
        this.website = website;
        this.foursquare = foursquare;
        this.bought_vintages_count = bought_vintages_count;
        this.has_verified_wine_list = has_verified_wine_list;
        this.online = online;
        this.google_places = google_places;
        this.vintages_count = vintages_count;
        this.user_vintages_count = user_vintages_count;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getFoursquare() {
        return foursquare;
    }

    public void setFoursquare(String foursquare) {
        this.foursquare = foursquare;
    }

    public int getBought_vintages_count() {
        return bought_vintages_count;
    }

    public void setBought_vintages_count(int bought_vintages_count) {
        this.bought_vintages_count = bought_vintages_count;
    }

    public boolean getHas_verified_wine_list() {
        return has_verified_wine_list;
    }

    public void setHas_verified_wine_list(boolean has_verified_wine_list) {
        this.has_verified_wine_list = has_verified_wine_list;
    }

    public boolean getOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getGoogle_places() {
        return google_places;
    }

    public void setGoogle_places(String google_places) {
        this.google_places = google_places;
    }

    public int getVintages_count() {
        return vintages_count;
    }

    public void setVintages_count(int vintages_count) {
        this.vintages_count = vintages_count;
    }

    public int getUser_vintages_count() {
        return user_vintages_count;
    }

    public void setUser_vintages_count(int user_vintages_count) {
        this.user_vintages_count = user_vintages_count;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is non-null only after __setDaoSession has run with a non-null session.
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
        // The DAO finds the row through local_id, the key column, and writes every column.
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
        // Passing null detaches the entity, so delete, update and refresh throw again.
        myDao = daoSession != null ? daoSession.getPlaceDao() : null;
    }

}
