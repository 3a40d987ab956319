/*
 * Maps Place entities to the PLACE table through greenDAO's AbstractDao, using LOCAL_ID as the key
 * rather than the id field. bindValues writes the fifteen fields at indexes 1 to 15, and
 * readEntity reads each field at the column offset plus its Property ordinal. The Address object
 * has no column type of its own, so a shared Gson instance serializes it to JSON text on write and
 * parses it on read. Booleans are stored as 1 or 0, and nullable fields are left unbound so they
 * become NULL.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.google.gson.Gson;
import com.soltator.databasemanager.othermodels.Address;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLACE".
 */
public class PlaceDao extends AbstractDao<Place, Long> {

    public static final String TABLENAME = "PLACE";

    /**
     * Properties of entity Place.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Local_id carries the primary-key flag; Id is an ordinary column. Ordinals must
         * match the column order in createTable; for example Online, ordinal 11, binds at 12 and
         * is read from offset + 11.
         */
        public static final Property Local_id = new Property(0, Long.class, "local_id", true, "LOCAL_ID");
        public static final Property Id = new Property(1, Long.class, "id", false, "ID");
        public static final Property Name = new Property(2, String.class, "name", false, "NAME");
        public static final Property Category = new Property(3, String.class, "category", false, "CATEGORY");
        public static final Property Lat = new Property(4, Double.class, "lat", false, "LAT");
        public static final Property Lng = new Property(5, Double.class, "lng", false, "LNG");
        /**
         * Declared as String because the column holds the Address as JSON text.
         */
        public static final Property Address = new Property(6, String.class, "address", false, "ADDRESS");
        public static final Property Website = new Property(7, String.class, "website", false, "WEBSITE");
        public static final Property Foursquare = new Property(8, String.class, "foursquare", false, "FOURSQUARE");
        public static final Property Bought_vintages_count = new Property(9, int.class, "bought_vintages_count", false, "BOUGHT_VINTAGES_COUNT");
        public static final Property Has_verified_wine_list = new Property(10, boolean.class, "has_verified_wine_list", false, "HAS_VERIFIED_WINE_LIST");
        public static final Property Online = new Property(11, boolean.class, "online", false, "ONLINE");
        public static final Property Google_places = new Property(12, String.class, "google_places", false, "GOOGLE_PLACES");
        public static final Property Vintages_count = new Property(13, int.class, "vintages_count", false, "VINTAGES_COUNT");
        public static final Property User_vintages_count = new Property(14, int.class, "user_vintages_count", false, "USER_VINTAGES_COUNT");
    }

    /**
     * One static Gson shared by every PlaceDao; the same instance serializes and parses Address,
     * so both directions use the same field mapping.
     */
    private static final Gson GSON = new Gson();

    /**
     * Null with the one-argument constructor, so attachEntity then hands null to entities.
     */
    private DaoSession daoSession;

    public PlaceDao(DaoConfig config) {
        super(config);
    }

    public PlaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on LOCAL_ID makes SQLite issue keys larger than any used before, so a
        // deleted row's key is not reused. The ID, text, coordinate and ADDRESS columns allow
        // NULL, while the counters and flags are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PLACE\" (" + //
                "\"LOCAL_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: local_id
                "\"ID\" INTEGER ," + // 1: id
                "\"NAME\" TEXT ," + // 2: name
                "\"CATEGORY\" TEXT ," + // 3: category
                "\"LAT\" REAL ," + // 4: lat
                "\"LNG\" REAL ," + // 5: lng
                "\"ADDRESS\" TEXT ," + // 6: address
                "\"WEBSITE\" TEXT ," + // 7: website
                "\"FOURSQUARE\" TEXT ," + // 8: foursquare
                "\"BOUGHT_VINTAGES_COUNT\" INTEGER NOT NULL ," + // 9: bought_vintages_count
                "\"HAS_VERIFIED_WINE_LIST\" INTEGER NOT NULL ," + // 10: has_verified_wine_list
                "\"ONLINE\" INTEGER NOT NULL ," + // 11: online
                "\"GOOGLE_PLACES\" TEXT ," + // 12: google_places
                "\"VINTAGES_COUNT\" INTEGER NOT NULL ," + // 13: vintages_count
                "\"USER_VINTAGES_COUNT\" INTEGER NOT NULL);"); // 14: user_vintages_count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLACE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Place entity) {
        // Bindings persist on a reused statement, so clearing first ensures that each slot skipped
        // for a null field is NULL and not the previous entity's value.
        stmt.clearBindings();
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(4, category);
        }

        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(5, lat);
        }

        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(6, lng);
        }

        Address address = entity.getAddress();
        if (address != null) {
            // Address becomes JSON text; a null Address leaves index 7 unbound, so ADDRESS is
            // NULL.
            stmt.bindString(7, GSON.toJson(address));
        }

        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(8, website);
        }

        String foursquare = entity.getFoursquare();
        if (foursquare != null) {
            stmt.bindString(9, foursquare);
        }

        // The counters are ints widened to long; they and the two flags are always bound.
        stmt.bindLong(10, entity.getBought_vintages_count());

        // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(11, entity.getHas_verified_wine_list() ? 1L : 0L);

        stmt.bindLong(12, entity.getOnline() ? 1L : 0L);

        String google_places = entity.getGoogle_places();
        if (google_places != null) {
            stmt.bindString(13, google_places);
        }
        stmt.bindLong(14, entity.getVintages_count());
        stmt.bindLong(15, entity.getUser_vintages_count());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Place entity) {
        // Mirrors the DatabaseStatement overload for a raw SQLiteStatement; indexes and
        // conversions must stay identical.
        stmt.clearBindings();
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(4, category);
        }

        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(5, lat);
        }

        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(6, lng);
        }

        Address address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, GSON.toJson(address));
        }

        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(8, website);
        }

        String foursquare = entity.getFoursquare();
        if (foursquare != null) {
            stmt.bindString(9, foursquare);
        }

        stmt.bindLong(10, entity.getBought_vintages_count());

        stmt.bindLong(11, entity.getHas_verified_wine_list() ? 1L : 0L);

        stmt.bindLong(12, entity.getOnline() ? 1L : 0L);

        String google_places = entity.getGoogle_places();
        if (google_places != null) {
            stmt.bindString(13, google_places);
        }
        stmt.bindLong(14, entity.getVintages_count());
        stmt.bindLong(15, entity.getUser_vintages_count());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads LOCAL_ID at the offset; a NULL value gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Place readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally in the Place constructor's order. A row with LAT NULL,
        // for example, gives a null lat rather than 0.0 because of the isNull check, while the NOT
        // NULL counters are read directly with getInt. ADDRESS text is parsed by Gson into a new
        // Address, and text that Gson cannot parse makes it throw.
        Place entity = new Place( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // local_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // category
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // lat
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // lng
            cursor.isNull(offset + 6) ? null : GSON.fromJson(cursor.getString(offset + 6), Address.class), // address
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // website
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // foursquare
            cursor.getInt(offset + 9), // bought_vintages_count
            cursor.getShort(offset + 10) != 0, // has_verified_wine_list
            cursor.getShort(offset + 11) != 0, // online
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // google_places
            cursor.getInt(offset + 13), // vintages_count
            cursor.getInt(offset + 14) // user_vintages_count
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Place entity, int offset) {
        // Refills an existing instance field by field in the same order, including overwriting
        // local_id.
        entity.setLocal_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLat(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLng(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        // A fresh Address is parsed each time, so the entity's previous Address object is replaced
        // rather than updated.
        entity.setAddress(cursor.isNull(offset + 6) ? null : GSON.fromJson(cursor.getString(offset + 6), Address.class));
        entity.setWebsite(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFoursquare(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBought_vintages_count(cursor.getInt(offset + 9));
        entity.setHas_verified_wine_list(cursor.getShort(offset + 10) != 0);
        entity.setOnline(cursor.getShort(offset + 11) != 0);
        entity.setGoogle_places(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVintages_count(cursor.getInt(offset + 13));
        entity.setUser_vintages_count(cursor.getInt(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(Place entity, long rowId) {
        // The new rowid goes into local_id, the key column; the id field is left as it was.
        entity.setLocal_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Place entity) {
        if (entity != null) {
            // This DAO identifies rows by local_id, so two Place objects with the same id but
            // different local_id are different rows.
            return entity.getLocal_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Place entity) {
        // A null local_id counts as having no key.
        return entity.getLocal_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(Place entity) {
        super.attachEntity(entity);
        // Hands the session to the entity after the base class has attached it; Place then looks
        // up its PlaceDao from that session.
        entity.__setDaoSession(daoSession);
    }

}
