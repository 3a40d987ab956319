/*
 * Holds one USER_VINTAGE row: two Long ids, nullable foreign keys to a vintage, label scan, price,
 * review, drinking window and scan place, a note, a cellar count and four dates. Each of the six
 * to-one getters compares the key it last resolved with the current foreign key, calls the target
 * DAO's load only when they differ, and caches the result. Each setter stores an object and copies
 * one of its ids into the foreign key. Corrections are found instead by a query on local_id.
 * Lookups and delete, update and refresh need the session from __setDaoSession.
 */
package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import java.util.Date;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_VINTAGE".
 */
public class UserVintage implements Serializable {

    /**
     * Version tag for Java serialization; the transient session, DAO and relation caches are not
     * serialized, so a deserialized entity starts detached.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Matched against CorrectionsDao's UserVintageId by getLocal_corrections; while it is null, no
     * query runs.
     */
    private Long local_id;
    private Long id;
    /**
     * Foreign key read by getLocal_vintage; while it is null no load happens.
     */
    private Long vintage_id;
    /**
     * Primitive, so it never holds null and is 0 after the no-argument constructor; cellar_count
     * behaves the same way.
     */
    private long user_id;
    private Long local_label_id;
    private Long price_id;
    private Long review_id;
    private Long drinking_window_id;
    private Long scan_location_id;
    private String personal_note;
    private int cellar_count;
    private Date created_at;
    private Date scanned_at;
    private Date cellared_at;
    private Date wishlisted_at;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserVintageDao myDao;

    /**
     * Each relation keeps a pair: the loaded object and the key it was loaded for, both null until
     * the first resolution. The pair lets a getter notice that the foreign key has changed.
     */
    private transient Vintage local_vintage;
    private transient Object local_vintage__resolvedKey;

    private transient LabelScan labelScan;
    private transient Object labelScan__resolvedKey;

    private transient Price local_price;
    private transient Object local_price__resolvedKey;

    private transient Review local_review;
    private transient Object local_review__resolvedKey;

    private transient DrinkingWindow drinkingWindow;
    private transient Object drinkingWindow__resolvedKey;

    private transient Place place;
    private transient Object place__resolvedKey;


    public UserVintage() {
    }

    /**
     * Sets only local_id, so every foreign key is null and each to-one getter returns null without
     * touching the database.
     */
    public UserVintage(Long local_id) {
        this.local_id = local_id;
    }

    /**
     * Parameter order matches field order; absent keys, the note and the dates are passed as null.
     */
    public UserVintage(Long local_id, Long id, Long vintage_id, long user_id, Long local_label_id, Long price_id, Long review_id, Long drinking_window_id, Long scan_location_id, String personal_note, int cellar_count, Date created_at, Date scanned_at, Date cellared_at, Date wishlisted_at) {
        this.local_id = local_id;
        this.id = id;
        this.vintage_id = vintage_id;
        this.user_id = user_id;
        this.local_label_id = local_label_id;
        this.price_id = price_id;
        this.review_id = review_id;
        this.drinking_window_id = drinking_window_id;
        this.scan_location_id = scan_location_id;
        this.personal_note = personal_note;
        this.cellar_count = cellar_count;
        this.created_at = created_at;
        this.scanned_at = scanned_at;
        this.cellared_at = cellared_at;
        this.wishlisted_at = wishlisted_at;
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

    public Long getVintage_id() {
        return vintage_id;
    }

    public void setVintage_id(Long vintage_id) {
        this.vintage_id = vintage_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public Long getLocal_label_id() {
        return local_label_id;
    }

    public void setLocal_label_id(Long local_label_id) {
        this.local_label_id = local_label_id;
    }

    public Long getPrice_id() {
        return price_id;
    }

    public void setPrice_id(Long price_id) {
        this.price_id = price_id;
    }

    public Long getReview_id() {
        return review_id;
    }

    public void setReview_id(Long review_id) {
        this.review_id = review_id;
    }

    public Long getDrinking_window_id() {
        return drinking_window_id;
    }

    public void setDrinking_window_id(Long drinking_window_id) {
        this.drinking_window_id = drinking_window_id;
    }

    public Long getScan_location_id() {
        return scan_location_id;
    }

    public void setScan_location_id(Long scan_location_id) {
        this.scan_location_id = scan_location_id;
    }

    public String getPersonal_note() {
        return personal_note;
    }

    public void setPersonal_note(String personal_note) {
        this.personal_note = personal_note;
    }

    public int getCellar_count() {
        return cellar_count;
    }

    public void setCellar_count(int cellar_count) {
        this.cellar_count = cellar_count;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public Date getScanned_at() {
        return scanned_at;
    }

    public void setScanned_at(Date scanned_at) {
        this.scanned_at = scanned_at;
    }

    public Date getCellared_at() {
        return cellared_at;
    }

    public void setCellared_at(Date cellared_at) {
        this.cellared_at = cellared_at;
    }

    public Date getWishlisted_at() {
        return wishlisted_at;
    }

    public void setWishlisted_at(Date wishlisted_at) {
        this.wishlisted_at = wishlisted_at;
    }

    /** To-one relationship, resolved on first access. */
    public Vintage getLocal_vintage() {
        // vintage_id is a Long and may be null; in that case the getter never loads and returns
        // whatever object is cached.
        Object __key = this.vintage_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (local_vintage__resolvedKey != null) {
                synchronized (this) {
                    local_vintage = null;
                    local_vintage__resolvedKey = null;
                }
            }
            return local_vintage;
        }
        // Example: the first call with vintage_id 5 finds no cached key and loads vintage 5, and
        // repeated calls return the cached object. After setVintage_id(9), the keys 5 and 9 differ
        // and vintage 9 is loaded.
        if (local_vintage__resolvedKey == null || !local_vintage__resolvedKey.equals(__key)) {
            // Copies the session to a local so a concurrent __setDaoSession(null) cannot change it
            // between the check and its use.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VintageDao targetDao = daoSession.getVintageDao();
            // load looks the target up by its primary key and can return null when no row has that
            // key; the null is then cached against the key, so it is not retried until the key
            // changes.
            Vintage local_vintageNew = targetDao.load((Long) __key);
            // The load runs outside the lock, and only the paired write is guarded, so object and
            // key are never seen half-updated.
            synchronized (this) {
                local_vintage = local_vintageNew;
                local_vintage__resolvedKey = __key;
            }
        }
        return local_vintage;
    }

    public void setLocal_vintage(Vintage local_vintage) {
        synchronized (this) {
            this.local_vintage = local_vintage;
            // Copies the vintage's getId() into vintage_id, or null for a null vintage. A vintage
            // without an id gives a null key while the object stays cached, which the null-key
            // branch then returns.
            vintage_id = local_vintage == null ? null : local_vintage.getId();
            // Making the cached key equal to the new foreign key stops the next getLocal_vintage
            // from reloading what was just set.
            local_vintage__resolvedKey = vintage_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LabelScan getLabelScan() {
        Object __key = this.local_label_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (labelScan__resolvedKey != null) {
                synchronized (this) {
                    labelScan = null;
                    labelScan__resolvedKey = null;
                }
            }
            return labelScan;
        }
        if (labelScan__resolvedKey == null || !labelScan__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LabelScanDao targetDao = daoSession.getLabelScanDao();
            // Looks the label scan up by local_label_id through LabelScanDao, caching the result
            // the same way as getLocal_vintage.
            LabelScan labelScanNew = targetDao.load((Long) __key);
            synchronized (this) {
                labelScan = labelScanNew;
                labelScan__resolvedKey = __key;
            }
        }
        return labelScan;
    }

    public void setLabelScan(LabelScan labelScan) {
        synchronized (this) {
            this.labelScan = labelScan;
            // The key comes from the label scan's getLocal_id, not getId, and is stored in
            // local_label_id.
            local_label_id = labelScan == null ? null : labelScan.getLocal_id();
            labelScan__resolvedKey = local_label_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Price getLocal_price() {
        Object __key = this.price_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (local_price__resolvedKey != null) {
                synchronized (this) {
                    local_price = null;
                    local_price__resolvedKey = null;
                }
            }
            return local_price;
        }
        if (local_price__resolvedKey == null || !local_price__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PriceDao targetDao = daoSession.getPriceDao();
            Price local_priceNew = targetDao.load((Long) __key);
            synchronized (this) {
                local_price = local_priceNew;
                local_price__resolvedKey = __key;
            }
        }
        return local_price;
    }

    public void setLocal_price(Price local_price) {
        synchronized (this) {
            this.local_price = local_price;
            // price_id receives the price's getId, so getLocal_price loads by that value.
            price_id = local_price == null ? null : local_price.getId();
            local_price__resolvedKey = price_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Review getLocal_review() {
        Object __key = this.review_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (local_review__resolvedKey != null) {
                synchronized (this) {
                    local_review = null;
                    local_review__resolvedKey = null;
                }
            }
            return local_review;
        }
        if (local_review__resolvedKey == null || !local_review__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReviewDao targetDao = daoSession.getReviewDao();
            Review local_reviewNew = targetDao.load((Long) __key);
            synchronized (this) {
                local_review = local_reviewNew;
                local_review__resolvedKey = __key;
            }
        }
        return local_review;
    }

    public void setLocal_review(Review local_review) {
        synchronized (this) {
            this.local_review = local_review;
            // review_id receives the review's getLocal_id, so getLocal_review loads the review by
            // that value.
            review_id = local_review == null ? null : local_review.getLocal_id();
            local_review__resolvedKey = review_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public DrinkingWindow getDrinkingWindow() {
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
            // drinking_window_id receives the drinking window's getId.
            drinking_window_id = drinkingWindow == null ? null : drinkingWindow.getId();
            drinkingWindow__resolvedKey = drinking_window_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Place getPlace() {
        Object __key = this.scan_location_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (place__resolvedKey != null) {
                synchronized (this) {
                    place = null;
                    place__resolvedKey = null;
                }
            }
            return place;
        }
        if (place__resolvedKey == null || !place__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlaceDao targetDao = daoSession.getPlaceDao();
            // Same resolution as the other relations, keyed by scan_location_id and loaded through
            // PlaceDao.
            Place placeNew = targetDao.load((Long) __key);
            synchronized (this) {
                place = placeNew;
                place__resolvedKey = __key;
            }
        }
        return place;
    }

    public void setPlace(Place place) {
        synchronized (this) {
            this.place = place;
            // scan_location_id receives the place's getLocal_id, not getId.
            scan_location_id = place == null ? null : place.getLocal_id();
            place__resolvedKey = scan_location_id;
        }
    }

    /**
     * Cached result of the corrections lookup; it has no resolved-key partner, so it is not tied
     * to a particular local_id.
     */
    private transient Corrections local_corrections;

    /** The corrections the user sent for this vintage, looked up by this row's local id. */
    public Corrections getLocal_corrections() {
        // Queries only while nothing is cached and local_id is set; a query that finds no row
        // leaves the cache null, so the next call queries again.
        if (local_corrections == null && local_id != null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // limit(1) keeps unique() to at most one row, and unique() returns null when no
            // correction has this UserVintageId.
            local_corrections = daoSession.getCorrectionsDao().queryBuilder()
                    .where(CorrectionsDao.Properties.UserVintageId.eq(local_id)).limit(1).unique();
        }
        return local_corrections;
    }

    public void setLocal_corrections(Corrections local_corrections) {
        // Stores the object only; no key field changes, and later getLocal_corrections calls
        // return a non-null value here without any query.
        this.local_corrections = local_corrections;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity that has not been through it throws
        // here instead of deleting.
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
        // Goes through the entity's own DAO, which requires the session to have been set.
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
        // Passing null detaches the entity. Later relation loads and delete, update and refresh
        // then throw DaoException, while relation objects already cached for the current keys are
        // still returned.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserVintageDao() : null;
    }

}
