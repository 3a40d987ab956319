/*
 * Holds one winery, read either from the WINERY table or from server JSON, together with three
 * lazily loaded to-one links: a Region keyed by region_id, a WineImage keyed by image_id and a
 * WineryStatistics keyed by statistics_id. WineryDao.attachEntity supplies the session. Each link
 * getter then loads its target through that session on first use and caches it with the key it was
 * loaded for. Each link setter replaces both the object and the key under the same lock.
 * background_image is skipped by Gson, but it is still written to the database and, through
 * writeObject and readObject, to Java serialization streams.
 */
package com.soltator.databasemanager.vivinomodels;

import android.net.Uri;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.othermodels.WineryReviewStatus;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINERY".
 */
public class Winery implements Serializable {

    /**
     * Fixed at 1, so changing fields does not make older streams fail on a version mismatch;
     * readObject copes with streams that lack the trailing background image.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String seo_name;
    private Long region_id;
    private String description;
    /**
     * Not a plain column value: WineryDao writes it as Gson JSON text and parses it back into the
     * same class.
     */
    private Address address;
    private String twitter;
    private Integer status;
    private Double latitude;
    private Double longitude;
    private String image_id;
    // transient for Gson only: WineryBackend reads the JSON "background_image" object into its own field
    private transient String background_image;
    /**
     * Stored by its constant name, so renaming a constant makes rows that hold the old name fail
     * to load.
     */
    private WineryReviewStatus review_status;
    /**
     * Stored as the Gson JSON of the nested class below.
     */
    private Winery.WineryGroup winery_group;
    private Long statistics_id;
    // Not a database column: read from the server's JSON (WineryBackend) for the winery screen.
    private String winemaker;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WineryDao myDao;

    /**
     * Cache for getLocal_region. The paired resolved key records which region_id the cached object
     * belongs to, so a changed region_id forces a reload.
     */
    private transient Region local_region;
    private transient Object local_region__resolvedKey;

    private transient WineImage wineImage;
    private transient Object wineImage__resolvedKey;

    private transient WineryStatistics wineryStatistics;
    private transient Object wineryStatistics__resolvedKey;


    public Winery() {
    }

    public Winery(Long id) {
        this.id = id;
    }

    /**
     * The argument order follows the table's column order and is what WineryDao.readEntity calls;
     * winemaker is not a parameter and starts null.
     */
    public Winery(Long id, String name, String seo_name, Long region_id, String description, Address address, String twitter, Integer status, Double latitude, Double longitude, String image_id, String background_image, WineryReviewStatus review_status, Winery.WineryGroup winery_group, Long statistics_id) {
        this.id = id;
        this.name = name;
        this.seo_name = seo_name;
        this.region_id = region_id;
        this.description = description;
        this.address = address;
        this.twitter = twitter;
        this.status = status;
        this.latitude = latitude;
        this.longitude = longitude;
        this.image_id = image_id;
        this.background_image = background_image;
        this.review_status = review_status;
        this.winery_group = winery_group;
        this.statistics_id = statistics_id;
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

    public Long getRegion_id() {
        return region_id;
    }

    public void setRegion_id(Long region_id) {
        this.region_id = region_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWinemaker() {
        return winemaker;
    }

    public void setWinemaker(String winemaker) {
        this.winemaker = winemaker;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getBackground_image() {
        return background_image;
    }

    public void setBackground_image(String background_image) {
        this.background_image = background_image;
    }

    public WineryReviewStatus getReview_status() {
        return review_status;
    }

    public void setReview_status(WineryReviewStatus review_status) {
        this.review_status = review_status;
    }

    public Winery.WineryGroup getWinery_group() {
        return winery_group;
    }

    public void setWinery_group(Winery.WineryGroup winery_group) {
        this.winery_group = winery_group;
    }

    public Long getStatistics_id() {
        return statistics_id;
    }

    public void setStatistics_id(Long statistics_id) {
        this.statistics_id = statistics_id;
    }

    /** To-one relationship, resolved on first access. */
    public Region getLocal_region() {
        // Example: with region_id 7 and nothing cached, the first call loads Region 7 through
        // RegionDao and stores it with resolved key 7. Later calls return it without a query until
        // setRegion_id(9) makes the keys differ; the next call then loads 9. A missing row is
        // cached as null with its key, so it is not queried again.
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
        // The load runs outside the lock, so two threads may both query. The lock only keeps the
        // object and its resolved key updated as a pair.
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

    /**
     * The key comes from the region's id. A Region not yet inserted therefore leaves region_id
     * null and is held only in memory until it is saved and set again.
     */
    public void setLocal_region(Region local_region) {
        synchronized (this) {
            this.local_region = local_region;
            region_id = local_region == null ? null : local_region.getId();
            local_region__resolvedKey = region_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public WineImage getWineImage() {
        // Same caching as getLocal_region, but the key is the String image_id and the target is
        // loaded through WineImageDao.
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
            // image_id is taken from getLocation(), so a WineImage with a null location clears the
            // key while the object is still held in memory.
            image_id = wineImage == null ? null : wineImage.getLocation();
            wineImage__resolvedKey = image_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public WineryStatistics getWineryStatistics() {
        // Same pattern again, keyed by the Long statistics_id and loaded through
        // WineryStatisticsDao.
        Object __key = this.statistics_id;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (wineryStatistics__resolvedKey != null) {
                synchronized (this) {
                    wineryStatistics = null;
                    wineryStatistics__resolvedKey = null;
                }
            }
            return wineryStatistics;
        }
        if (wineryStatistics__resolvedKey == null || !wineryStatistics__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineryStatisticsDao targetDao = daoSession.getWineryStatisticsDao();
            WineryStatistics wineryStatisticsNew = targetDao.load((Long) __key);
            synchronized (this) {
                wineryStatistics = wineryStatisticsNew;
                wineryStatistics__resolvedKey = __key;
            }
        }
        return wineryStatistics;
    }

    public void setWineryStatistics(WineryStatistics wineryStatistics) {
        synchronized (this) {
            this.wineryStatistics = wineryStatistics;
            // statistics_id follows the object's id; it is null when no object is given or the
            // object has no id yet.
            statistics_id = wineryStatistics == null ? null : wineryStatistics.getId();
            wineryStatistics__resolvedKey = statistics_id;
        }
    }

    /**
     * Returns the same field as getWinery_group.
     */
    public WineryGroup getWineryGroup() {
        return winery_group;
    }

    public Uri getBackgroundImage() {
        // Parses whatever string is stored, video or not; getBackgroundVideo narrows this to video
        // paths.
        return background_image == null ? null : Uri.parse(background_image);
    }

    /** The background when it is a video file (mp4, webm, an HLS list), else null. */
    public Uri getBackgroundVideo() {
        if (background_image == null) {
            return null;
        }
        // Only the path is tested, so a query string does not hide the extension:
        // "media/Clip.MP4?v=2" has the path "media/Clip.MP4", which lowercased ends in .mp4, and
        // the whole stored string is returned as a Uri. A value whose parsed Uri has no path
        // yields null.
        String path = Uri.parse(background_image).getPath();
        if (path == null) {
            return null;
        }
        // Locale.ROOT keeps lowercasing the same whatever the device locale, so the extension
        // checks do not depend on the user's language.
        String lower = path.toLowerCase(java.util.Locale.ROOT);
        return lower.endsWith(".mp4") || lower.endsWith(".webm") || lower.endsWith(".m3u8") ? Uri.parse(background_image) : null;
    }

    /** Java serialization keeps the background image, which is transient only for Gson. */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Non-transient fields are written first, then background_image as one extra object;
        // readObject must read in the same order.
        out.defaultWriteObject();
        out.writeObject(background_image);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            // The session, the DAO and the cached links are transient and stay null after reading,
            // so the object is detached until __setDaoSession is called again.
            background_image = (String) in.readObject();
        } catch (OptionalDataException e) {
            // Streams written before this field was kept carry no background image.
            background_image = null;
        }
    }

    /** Group a winery belongs to, kept as JSON in the WINERY_GROUP column. */
    public static class WineryGroup implements Serializable {
        /**
         * Gson reads and writes these public fields; JSON with no id leaves id at 0.
         */
        public long id;
        public String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only through __setDaoSession, so a Winery made with new or deserialized
        // must be attached before these three calls.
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
        // Passing null detaches the entity: both the session and the DAO become null.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWineryDao() : null;
    }

}
