/*
 * Holds one row of the WINE_EXPLORER_SEARCH table: a Long id, scalar values, five PairF values and
 * eight lists, every one of them nullable. WineExplorerSearchDao fills it through the 22-argument
 * constructor or the setters, and writes it back by reading the getters. The getters and setters
 * hand over references to the stored objects, with no copying. After the DAO attaches the entity,
 * __setDaoSession stores the session and its WineExplorerSearchDao, which delete, update and
 * refresh delegate to. Before attachment, or after Java deserialization leaves the transient
 * fields null, those three methods throw DaoException.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.models.PairF;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE_EXPLORER_SEARCH".
 */
public class WineExplorerSearch implements Serializable {

    /**
     * Fixed serialization version. Changing it makes objects serialized under the old value fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until the row is inserted. The DAO then sets it from the SQLite row id, and update,
     * delete and refresh locate the row by it.
     */
    private Long id;
    /**
     * Persisted as epoch milliseconds, so only the instant is stored and no time zone.
     */
    private Date created_at;
    private String currency;
    /**
     * Stored in REAL columns and read back as float.
     */
    private Float average_rating;
    private Float price_range_minimum;
    private Float price_range_maximum;
    /**
     * Stored as 1 or 0, and null stays NULL, so three states survive a round trip.
     */
    private Boolean natural;
    private Boolean wsa;
    private Integer wsa_year;
    /**
     * Each PairF is stored as JSON text made by Gson.
     */
    private PairF acidity;
    private PairF fizziness;
    private PairF intensity;
    private PairF sweetness;
    private PairF tannin;
    /**
     * Lists are stored as JSON arrays. A null list becomes NULL while an empty list becomes "[]",
     * so the two stay distinct after reloading.
     */
    private ArrayList<String> country_codes;
    private ArrayList<Long> region_ids;
    private ArrayList<Long> grape_ids;
    private ArrayList<Long> wine_style_ids;
    private ArrayList<Long> food_pairing_ids;
    private ArrayList<Long> bottle_size_ids;
    private ArrayList<WineType> wine_types;
    private ArrayList<Integer> wine_years;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WineExplorerSearchDao myDao;


    /**
     * Leaves every field null, including id, so an insert lets SQLite assign the key.
     */
    public WineExplorerSearch() {
    }

    public WineExplorerSearch(Long id) {
        this.id = id;
    }

    /**
     * Parameter order equals columns 0 to 21 as read in WineExplorerSearchDao.readEntity, so
     * adding a field means changing both in step. The lists are kept by reference, so later
     * changes by the caller show up in this entity.
     */
    public WineExplorerSearch(Long id, Date created_at, String currency, Float average_rating, Float price_range_minimum, Float price_range_maximum, Boolean natural, Boolean wsa, Integer wsa_year, PairF acidity, PairF fizziness, PairF intensity, PairF sweetness, PairF tannin, ArrayList<String> country_codes, ArrayList<Long> region_ids, ArrayList<Long> grape_ids, ArrayList<Long> wine_style_ids, ArrayList<Long> food_pairing_ids, ArrayList<Long> bottle_size_ids, ArrayList<WineType> wine_types, ArrayList<Integer> wine_years) {
        this.id = id;
        this.created_at = created_at;
        this.currency = currency;
        this.average_rating = average_rating;
        this.price_range_minimum = price_range_minimum;
        this.price_range_maximum = price_range_maximum;
        this.natural = natural;
        this.wsa = wsa;
        this.wsa_year = wsa_year;
        this.acidity = acidity;
        this.fizziness = fizziness;
        this.intensity = intensity;
        this.sweetness = sweetness;
        this.tannin = tannin;
        this.country_codes = country_codes;
        this.region_ids = region_ids;
        this.grape_ids = grape_ids;
        this.wine_style_ids = wine_style_ids;
        this.food_pairing_ids = food_pairing_ids;
        this.bottle_size_ids = bottle_size_ids;
        this.wine_types = wine_types;
        this.wine_years = wine_years;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Float getAverage_rating() {
        return average_rating;
    }

    public void setAverage_rating(Float average_rating) {
        this.average_rating = average_rating;
    }

    public Float getPrice_range_minimum() {
        return price_range_minimum;
    }

    public void setPrice_range_minimum(Float price_range_minimum) {
        this.price_range_minimum = price_range_minimum;
    }

    public Float getPrice_range_maximum() {
        return price_range_maximum;
    }

    public void setPrice_range_maximum(Float price_range_maximum) {
        this.price_range_maximum = price_range_maximum;
    }

    public Boolean getNatural() {
        return natural;
    }

    public void setNatural(Boolean natural) {
        this.natural = natural;
    }

    public Boolean getWsa() {
        return wsa;
    }

    public void setWsa(Boolean wsa) {
        this.wsa = wsa;
    }

    public Integer getWsa_year() {
        return wsa_year;
    }

    public void setWsa_year(Integer wsa_year) {
        this.wsa_year = wsa_year;
    }

    public PairF getAcidity() {
        return acidity;
    }

    public void setAcidity(PairF acidity) {
        this.acidity = acidity;
    }

    public PairF getFizziness() {
        return fizziness;
    }

    public void setFizziness(PairF fizziness) {
        this.fizziness = fizziness;
    }

    public PairF getIntensity() {
        return intensity;
    }

    public void setIntensity(PairF intensity) {
        this.intensity = intensity;
    }

    public PairF getSweetness() {
        return sweetness;
    }

    public void setSweetness(PairF sweetness) {
        this.sweetness = sweetness;
    }

    public PairF getTannin() {
        return tannin;
    }

    public void setTannin(PairF tannin) {
        this.tannin = tannin;
    }

    /**
     * Returns the stored list itself. Changing it changes this entity, but the database sees the
     * change only after update().
     */
    public ArrayList<String> getCountry_codes() {
        return country_codes;
    }

    public void setCountry_codes(ArrayList<String> country_codes) {
        this.country_codes = country_codes;
    }

    public ArrayList<Long> getRegion_ids() {
        return region_ids;
    }

    public void setRegion_ids(ArrayList<Long> region_ids) {
        this.region_ids = region_ids;
    }

    public ArrayList<Long> getGrape_ids() {
        return grape_ids;
    }

    public void setGrape_ids(ArrayList<Long> grape_ids) {
        this.grape_ids = grape_ids;
    }

    public ArrayList<Long> getWine_style_ids() {
        return wine_style_ids;
    }

    public void setWine_style_ids(ArrayList<Long> wine_style_ids) {
        this.wine_style_ids = wine_style_ids;
    }

    public ArrayList<Long> getFood_pairing_ids() {
        return food_pairing_ids;
    }

    public void setFood_pairing_ids(ArrayList<Long> food_pairing_ids) {
        this.food_pairing_ids = food_pairing_ids;
    }

    public ArrayList<Long> getBottle_size_ids() {
        return bottle_size_ids;
    }

    public void setBottle_size_ids(ArrayList<Long> bottle_size_ids) {
        this.bottle_size_ids = bottle_size_ids;
    }

    public ArrayList<WineType> getWine_types() {
        return wine_types;
    }

    public void setWine_types(ArrayList<WineType> wine_types) {
        this.wine_types = wine_types;
    }

    public ArrayList<Integer> getWine_years() {
        return wine_years;
    }

    public void setWine_years(ArrayList<Integer> wine_years) {
        this.wine_years = wine_years;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession with a non-null session, so an entity built with
        // new, or one that was deserialized, fails here.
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
        // Writes every column from the current fields, so a field left null overwrites the stored
        // value with NULL.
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
        // Re-reads the row with this id and overwrites the fields of this same object.
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, which makes delete, update and refresh throw again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWineExplorerSearchDao() : null;
    }

}
