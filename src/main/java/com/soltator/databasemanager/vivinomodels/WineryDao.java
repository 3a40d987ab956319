/*
 * Maps Winery objects to the fifteen-column WINERY table for greenDAO. bindValues writes each
 * field at bind index ordinal plus one, and readEntity reads it from the cursor at offset plus
 * ordinal. Three fields are converted on the way: Address and WineryGroup are stored as JSON text
 * through one shared Gson, and the review status by its enum name. attachEntity gives each loaded
 * entity the session its lazy region, image and statistics getters need. loadDeep and
 * loadAllDeepFromCursor call those getters straight after loading.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.List;
import android.net.Uri;
import com.google.gson.Gson;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.othermodels.WineryReviewStatus;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WINERY".
 */
public class WineryDao extends AbstractDao<Winery, Long> {

    public static final String TABLENAME = "WINERY";

    /**
     * Properties of entity Winery.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 14 are shared by createTable's column order, the bind indexes (ordinal
         * plus one) and the readEntity cursor offsets. Address and Winery_group are typed String
         * because their columns hold JSON.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Seo_name = new Property(2, String.class, "seo_name", false, "SEO_NAME");
        public static final Property Region_id = new Property(3, Long.class, "region_id", false, "REGION_ID");
        public static final Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public static final Property Address = new Property(5, String.class, "address", false, "ADDRESS");
        public static final Property Twitter = new Property(6, String.class, "twitter", false, "TWITTER");
        public static final Property Status = new Property(7, Integer.class, "status", false, "STATUS");
        public static final Property Latitude = new Property(8, Double.class, "latitude", false, "LATITUDE");
        public static final Property Longitude = new Property(9, Double.class, "longitude", false, "LONGITUDE");
        public static final Property Image_id = new Property(10, String.class, "image_id", false, "IMAGE_ID");
        public static final Property Background_image = new Property(11, String.class, "background_image", false, "BACKGROUND_IMAGE");
        public static final Property Review_status = new Property(12, WineryReviewStatus.class, "review_status", false, "REVIEW_STATUS");
        public static final Property Winery_group = new Property(13, String.class, "winery_group", false, "WINERY_GROUP");
        public static final Property Statistics_id = new Property(14, Long.class, "statistics_id", false, "STATISTICS_ID");
    }

    /**
     * One static Gson serves every DAO instance, which is fine because Gson instances are
     * thread-safe. It only ever sees Address and WineryGroup, so Winery's transient marker plays
     * no part here.
     */
    private static final Gson GSON = new Gson();

    private DaoSession daoSession;

    public WineryDao(DaoConfig config) {
        super(config);
    }

    public WineryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The three link keys are plain columns with no foreign keys. A key can point at no row,
        // and the matching getter then yields null.
        db.execSQL("CREATE TABLE " + constraint + "\"WINERY\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"SEO_NAME\" TEXT ," + // 2: seo_name
                "\"REGION_ID\" INTEGER ," + // 3: region_id
                "\"DESCRIPTION\" TEXT ," + // 4: description
                "\"ADDRESS\" TEXT ," + // 5: address
                "\"TWITTER\" TEXT ," + // 6: twitter
                "\"STATUS\" INTEGER ," + // 7: status
                "\"LATITUDE\" REAL ," + // 8: latitude
                "\"LONGITUDE\" REAL ," + // 9: longitude
                "\"IMAGE_ID\" TEXT ," + // 10: image_id
                "\"BACKGROUND_IMAGE\" TEXT ," + // 11: background_image
                "\"REVIEW_STATUS\" TEXT ," + // 12: review_status
                "\"WINERY_GROUP\" TEXT ," + // 13: winery_group
                "\"STATISTICS_ID\" INTEGER);"); // 14: statistics_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINERY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Winery entity) {
        // greenDAO reuses prepared statements across entities. Clearing first makes each skipped
        // null field bind as SQL NULL instead of keeping the previous winery's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String seo_name = entity.getSeo_name();
        if (seo_name != null) {
            stmt.bindString(3, seo_name);
        }

        Long region_id = entity.getRegion_id();
        if (region_id != null) {
            stmt.bindLong(4, region_id);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        Address address = entity.getAddress();
        if (address != null) {
            // The whole Address goes into one TEXT value as JSON; readEntity turns it back with
            // fromJson on Address.class.
            stmt.bindString(6, GSON.toJson(address));
        }

        String twitter = entity.getTwitter();
        if (twitter != null) {
            stmt.bindString(7, twitter);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            // The Integer widens to long here; readEntity reads it back with getInt.
            stmt.bindLong(8, status);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(9, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(10, longitude);
        }

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(11, image_id);
        }

        String background_image = entity.getBackground_image();
        if (background_image != null) {
            // Written even though the field is transient: transient affects only Gson and Java
            // serialization, not these getter-based bindings.
            stmt.bindString(12, background_image);
        }

        WineryReviewStatus review_status = entity.getReview_status();
        if (review_status != null) {
            // Stores the constant's name. readEntity uses valueOf, which throws
            // IllegalArgumentException for text that no longer names a constant.
            stmt.bindString(13, review_status.name());
        }

        Winery.WineryGroup winery_group = entity.getWinery_group();
        if (winery_group != null) {
            // Example: a group with id 3 and name North is stored as {"id":3,"name":"North"}.
            stmt.bindString(14, GSON.toJson(winery_group));
        }

        Long statistics_id = entity.getStatistics_id();
        if (statistics_id != null) {
            stmt.bindLong(15, statistics_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Winery entity) {
        // Same bindings for the platform statement type; any change above must be repeated here.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String seo_name = entity.getSeo_name();
        if (seo_name != null) {
            stmt.bindString(3, seo_name);
        }

        Long region_id = entity.getRegion_id();
        if (region_id != null) {
            stmt.bindLong(4, region_id);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        Address address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, GSON.toJson(address));
        }

        String twitter = entity.getTwitter();
        if (twitter != null) {
            stmt.bindString(7, twitter);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(9, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(10, longitude);
        }

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(11, image_id);
        }

        String background_image = entity.getBackground_image();
        if (background_image != null) {
            stmt.bindString(12, background_image);
        }

        WineryReviewStatus review_status = entity.getReview_status();
        if (review_status != null) {
            stmt.bindString(13, review_status.name());
        }

        Winery.WineryGroup winery_group = entity.getWinery_group();
        if (winery_group != null) {
            stmt.bindString(14, GSON.toJson(winery_group));
        }

        Long statistics_id = entity.getStatistics_id();
        if (statistics_id != null) {
            stmt.bindLong(15, statistics_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key from the table's first column, with offset shifted for joins.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Winery readEntity(Cursor cursor, int offset) {
        // Builds a new entity in column order through the full constructor; offset lets this
        // table's columns start later in a joined row. Malformed JSON in ADDRESS or WINERY_GROUP,
        // or an unknown review-status name, throws from here.
        Winery entity = new Winery( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // seo_name
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // region_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : GSON.fromJson(cursor.getString(offset + 5), Address.class), // address
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // twitter
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // latitude
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // longitude
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // image_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // background_image
            cursor.isNull(offset + 12) ? null : WineryReviewStatus.valueOf(cursor.getString(offset + 12)), // review_status
            cursor.isNull(offset + 13) ? null : GSON.fromJson(cursor.getString(offset + 13), Winery.WineryGroup.class), // winery_group
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14) // statistics_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Winery entity, int offset) {
        // Overwrites an existing entity's column fields, nulls included, and leaves winemaker
        // untouched. A changed key such as a new region_id no longer matches the cached resolved
        // key, so the next getter call reloads the link.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSeo_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRegion_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : GSON.fromJson(cursor.getString(offset + 5), Address.class));
        entity.setTwitter(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setLatitude(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setLongitude(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setImage_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBackground_image(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReview_status(cursor.isNull(offset + 12) ? null : WineryReviewStatus.valueOf(cursor.getString(offset + 12)));
        entity.setWinery_group(cursor.isNull(offset + 13) ? null : GSON.fromJson(cursor.getString(offset + 13), Winery.WineryGroup.class));
        entity.setStatistics_id(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(Winery entity, long rowId) {
        // Because ID is an INTEGER PRIMARY KEY and so the rowid, the insert's row id is the key.
        // Writing it back lets later update and delete find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Winery entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Winery entity) {
        // Calls getId directly, so unlike getKey it needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(Winery entity) {
        super.attachEntity(entity);
        // Runs after the base attach, so the entity gets the session needed by its three link
        // getters and its delete, update and refresh calls.
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public Winery loadDeep(Long key) {
        // Not a join: one query for the winery, then one for each non-null link key, so up to four
        // in all.
        Winery entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<Winery> loadAllDeepFromCursor(Cursor cursor) {
        // The cursor's first fifteen columns must be WINERY's, in Properties order. n rows can
        // lead to up to 3n extra queries.
        List<Winery> list = loadAllFromCursor(cursor);
        for (Winery entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    private void resolveToOne(Winery entity) {
        // The return values are dropped; each call only fills its cache. With no session, the
        // first call whose key is set throws DaoException before the later calls run.
        entity.getLocal_region();
        entity.getWineImage();
        entity.getWineryStatistics();
    }

}
