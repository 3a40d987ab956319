/*
 * Maps WineExplorerSearch objects to the WINE_EXPLORER_SEARCH table for greenDAO's AbstractDao,
 * which calls bindValues when writing and readKey and readEntity when reading. Values that SQLite
 * has no column type for are encoded on the way in and decoded on the way out. Dates become epoch
 * milliseconds, Booleans become 1 or 0, Floats become REAL, and the PairF values and lists become
 * JSON text through one shared Gson instance. Column order is fixed in four places that must
 * agree: createTable, the Properties ordinals, the 1-based bind indexes and the 0-based cursor
 * offsets. Entities receive this DAO's session in attachEntity, so their own delete, update and
 * refresh calls reach this DAO.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.models.PairF;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WINE_EXPLORER_SEARCH".
 */
public class WineExplorerSearchDao extends AbstractDao<WineExplorerSearch, Long> {

    /**
     * The same name is hard-coded in createTable and dropTable, so all three must change together.
     */
    public static final String TABLENAME = "WINE_EXPLORER_SEARCH";

    /**
     * Properties of entity WineExplorerSearch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor offset+n in readEntity and bind index n+1 in bindValues. For
         * example, Tannin is ordinal 13, cursor offset+13 and bind index 14.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * Declared as Date, but the INTEGER column holds Date.getTime() milliseconds.
         */
        public static final Property Created_at = new Property(1, Date.class, "created_at", false, "CREATED_AT");
        public static final Property Currency = new Property(2, String.class, "currency", false, "CURRENCY");
        public static final Property Average_rating = new Property(3, Float.class, "average_rating", false, "AVERAGE_RATING");
        public static final Property Price_range_minimum = new Property(4, Float.class, "price_range_minimum", false, "PRICE_RANGE_MINIMUM");
        public static final Property Price_range_maximum = new Property(5, Float.class, "price_range_maximum", false, "PRICE_RANGE_MAXIMUM");
        /**
         * Both Boolean properties live in INTEGER columns holding 1 or 0.
         */
        public static final Property Natural = new Property(6, Boolean.class, "natural", false, "NATURAL");
        public static final Property Wsa = new Property(7, Boolean.class, "wsa", false, "WSA");
        public static final Property Wsa_year = new Property(8, Integer.class, "wsa_year", false, "WSA_YEAR");
        /**
         * The five PairF properties are declared as String because their columns hold JSON text,
         * so a query condition on them compares text, not numbers.
         */
        public static final Property Acidity = new Property(9, String.class, "acidity", false, "ACIDITY");
        public static final Property Fizziness = new Property(10, String.class, "fizziness", false, "FIZZINESS");
        public static final Property Intensity = new Property(11, String.class, "intensity", false, "INTENSITY");
        public static final Property Sweetness = new Property(12, String.class, "sweetness", false, "SWEETNESS");
        public static final Property Tannin = new Property(13, String.class, "tannin", false, "TANNIN");
        /**
         * The eight list properties are also String, because each column holds a JSON array such
         * as "[4,9]". A condition on one of them matches that whole text, not individual members.
         */
        public static final Property Country_codes = new Property(14, String.class, "country_codes", false, "COUNTRY_CODES");
        public static final Property Region_ids = new Property(15, String.class, "region_ids", false, "REGION_IDS");
        public static final Property Grape_ids = new Property(16, String.class, "grape_ids", false, "GRAPE_IDS");
        public static final Property Wine_style_ids = new Property(17, String.class, "wine_style_ids", false, "WINE_STYLE_IDS");
        public static final Property Food_pairing_ids = new Property(18, String.class, "food_pairing_ids", false, "FOOD_PAIRING_IDS");
        public static final Property Bottle_size_ids = new Property(19, String.class, "bottle_size_ids", false, "BOTTLE_SIZE_IDS");
        public static final Property Wine_types = new Property(20, String.class, "wine_types", false, "WINE_TYPES");
        public static final Property Wine_years = new Property(21, String.class, "wine_years", false, "WINE_YEARS");
    }

    /**
     * One Gson instance is shared by all instances and calls of this DAO. Gson instances are
     * thread-safe, so concurrent loads can use it.
     */
    private static final Gson GSON = new Gson();

    /**
     * Session handed to each entity in attachEntity. It stays null with the single-argument
     * constructor, and then entities cannot delete, update or refresh themselves.
     */
    private DaoSession daoSession;

    public WineExplorerSearchDao(DaoConfig config) {
        super(config);
    }

    public WineExplorerSearchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "WINE_EXPLORER_SEARCH" (...), which does nothing if the table exists. With false it
        // fails on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column types mirror the encodings in bindValues: INTEGER for the id, millisecond dates,
        // flags and year, REAL for the three Floats, and TEXT for currency and every JSON-encoded
        // value.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_EXPLORER_SEARCH\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CREATED_AT\" INTEGER ," + // 1: created_at
                "\"CURRENCY\" TEXT ," + // 2: currency
                "\"AVERAGE_RATING\" REAL ," + // 3: average_rating
                "\"PRICE_RANGE_MINIMUM\" REAL ," + // 4: price_range_minimum
                "\"PRICE_RANGE_MAXIMUM\" REAL ," + // 5: price_range_maximum
                "\"NATURAL\" INTEGER ," + // 6: natural
                "\"WSA\" INTEGER ," + // 7: wsa
                "\"WSA_YEAR\" INTEGER ," + // 8: wsa_year
                "\"ACIDITY\" TEXT ," + // 9: acidity
                "\"FIZZINESS\" TEXT ," + // 10: fizziness
                "\"INTENSITY\" TEXT ," + // 11: intensity
                "\"SWEETNESS\" TEXT ," + // 12: sweetness
                "\"TANNIN\" TEXT ," + // 13: tannin
                "\"COUNTRY_CODES\" TEXT ," + // 14: country_codes
                "\"REGION_IDS\" TEXT ," + // 15: region_ids
                "\"GRAPE_IDS\" TEXT ," + // 16: grape_ids
                "\"WINE_STYLE_IDS\" TEXT ," + // 17: wine_style_ids
                "\"FOOD_PAIRING_IDS\" TEXT ," + // 18: food_pairing_ids
                "\"BOTTLE_SIZE_IDS\" TEXT ," + // 19: bottle_size_ids
                "\"WINE_TYPES\" TEXT ," + // 20: wine_types
                "\"WINE_YEARS\" TEXT);"); // 21: wine_years
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of being
        // ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_EXPLORER_SEARCH\"";
        db.execSQL(sql);
    }

    /**
     * Converts each non-null field into its stored form and binds it at its 1-based index. Null
     * fields are skipped and stay NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WineExplorerSearch entity) {
        // The statement may be reused for another entity, so this clears every earlier binding.
        // Without it, a field that is null now would silently keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            // Stores the instant as milliseconds since the epoch. For example, new Date(1500)
            // binds 1500, and readEntity rebuilds new Date(1500).
            stmt.bindLong(2, created_at.getTime());
        }

        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(3, currency);
        }

        Float average_rating = entity.getAverage_rating();
        if (average_rating != null) {
            // The float is widened to double for REAL storage. For example, 0.1f is stored as
            // 0.10000000149011612, and getFloat in readEntity narrows it back to exactly 0.1f.
            stmt.bindDouble(4, average_rating);
        }

        Float price_range_minimum = entity.getPrice_range_minimum();
        if (price_range_minimum != null) {
            stmt.bindDouble(5, price_range_minimum);
        }

        Float price_range_maximum = entity.getPrice_range_maximum();
        if (price_range_maximum != null) {
            stmt.bindDouble(6, price_range_maximum);
        }

        Boolean natural = entity.getNatural();
        if (natural != null) {
            // true binds 1 and false binds 0. readEntity treats any nonzero value as true, so a
            // stored 2 would also read as true.
            stmt.bindLong(7, natural ? 1L : 0L);
        }

        Boolean wsa = entity.getWsa();
        if (wsa != null) {
            stmt.bindLong(8, wsa ? 1L : 0L);
        }

        Integer wsa_year = entity.getWsa_year();
        if (wsa_year != null) {
            // The Integer is widened to a long for binding and read back with getInt.
            stmt.bindLong(9, wsa_year);
        }

        PairF acidity = entity.getAcidity();
        if (acidity != null) {
            // Gson serializes the PairF from its fields, and readEntity parses it back with
            // fromJson(..., PairF.class). The JSON shape therefore has to survive that round trip.
            stmt.bindString(10, GSON.toJson(acidity));
        }

        PairF fizziness = entity.getFizziness();
        if (fizziness != null) {
            stmt.bindString(11, GSON.toJson(fizziness));
        }

        PairF intensity = entity.getIntensity();
        if (intensity != null) {
            stmt.bindString(12, GSON.toJson(intensity));
        }

        PairF sweetness = entity.getSweetness();
        if (sweetness != null) {
            stmt.bindString(13, GSON.toJson(sweetness));
        }

        PairF tannin = entity.getTannin();
        if (tannin != null) {
            stmt.bindString(14, GSON.toJson(tannin));
        }

        ArrayList<String> country_codes = entity.getCountry_codes();
        if (country_codes != null) {
            // A list such as ["IT","FR"] is stored as the text ["IT","FR"], and an empty list as
            // "[]".
            stmt.bindString(15, GSON.toJson(country_codes));
        }

        ArrayList<Long> region_ids = entity.getRegion_ids();
        if (region_ids != null) {
            stmt.bindString(16, GSON.toJson(region_ids));
        }

        ArrayList<Long> grape_ids = entity.getGrape_ids();
        if (grape_ids != null) {
            stmt.bindString(17, GSON.toJson(grape_ids));
        }

        ArrayList<Long> wine_style_ids = entity.getWine_style_ids();
        if (wine_style_ids != null) {
            stmt.bindString(18, GSON.toJson(wine_style_ids));
        }

        ArrayList<Long> food_pairing_ids = entity.getFood_pairing_ids();
        if (food_pairing_ids != null) {
            stmt.bindString(19, GSON.toJson(food_pairing_ids));
        }

        ArrayList<Long> bottle_size_ids = entity.getBottle_size_ids();
        if (bottle_size_ids != null) {
            stmt.bindString(20, GSON.toJson(bottle_size_ids));
        }

        ArrayList<WineType> wine_types = entity.getWine_types();
        if (wine_types != null) {
            // wine_types is written as whatever JSON Gson produces for WineType, unlike the WINE
            // table, which stores WineType.number() in an integer column.
            stmt.bindString(21, GSON.toJson(wine_types));
        }

        ArrayList<Integer> wine_years = entity.getWine_years();
        if (wine_years != null) {
            // Index 22 is the last column. Each index here must stay one above the matching
            // Properties ordinal.
            stmt.bindString(22, GSON.toJson(wine_years));
        }
    }

    /**
     * Same conversions as the DatabaseStatement version, for the platform SQLiteStatement. The two
     * must change together, or the two write paths would store different data.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WineExplorerSearch entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindLong(2, created_at.getTime());
        }

        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(3, currency);
        }

        Float average_rating = entity.getAverage_rating();
        if (average_rating != null) {
            stmt.bindDouble(4, average_rating);
        }

        Float price_range_minimum = entity.getPrice_range_minimum();
        if (price_range_minimum != null) {
            stmt.bindDouble(5, price_range_minimum);
        }

        Float price_range_maximum = entity.getPrice_range_maximum();
        if (price_range_maximum != null) {
            stmt.bindDouble(6, price_range_maximum);
        }

        Boolean natural = entity.getNatural();
        if (natural != null) {
            stmt.bindLong(7, natural ? 1L : 0L);
        }

        Boolean wsa = entity.getWsa();
        if (wsa != null) {
            stmt.bindLong(8, wsa ? 1L : 0L);
        }

        Integer wsa_year = entity.getWsa_year();
        if (wsa_year != null) {
            stmt.bindLong(9, wsa_year);
        }

        PairF acidity = entity.getAcidity();
        if (acidity != null) {
            stmt.bindString(10, GSON.toJson(acidity));
        }

        PairF fizziness = entity.getFizziness();
        if (fizziness != null) {
            stmt.bindString(11, GSON.toJson(fizziness));
        }

        PairF intensity = entity.getIntensity();
        if (intensity != null) {
            stmt.bindString(12, GSON.toJson(intensity));
        }

        PairF sweetness = entity.getSweetness();
        if (sweetness != null) {
            stmt.bindString(13, GSON.toJson(sweetness));
        }

        PairF tannin = entity.getTannin();
        if (tannin != null) {
            stmt.bindString(14, GSON.toJson(tannin));
        }

        ArrayList<String> country_codes = entity.getCountry_codes();
        if (country_codes != null) {
            stmt.bindString(15, GSON.toJson(country_codes));
        }

        ArrayList<Long> region_ids = entity.getRegion_ids();
        if (region_ids != null) {
            stmt.bindString(16, GSON.toJson(region_ids));
        }

        ArrayList<Long> grape_ids = entity.getGrape_ids();
        if (grape_ids != null) {
            stmt.bindString(17, GSON.toJson(grape_ids));
        }

        ArrayList<Long> wine_style_ids = entity.getWine_style_ids();
        if (wine_style_ids != null) {
            stmt.bindString(18, GSON.toJson(wine_style_ids));
        }

        ArrayList<Long> food_pairing_ids = entity.getFood_pairing_ids();
        if (food_pairing_ids != null) {
            stmt.bindString(19, GSON.toJson(food_pairing_ids));
        }

        ArrayList<Long> bottle_size_ids = entity.getBottle_size_ids();
        if (bottle_size_ids != null) {
            stmt.bindString(20, GSON.toJson(bottle_size_ids));
        }

        ArrayList<WineType> wine_types = entity.getWine_types();
        if (wine_types != null) {
            stmt.bindString(21, GSON.toJson(wine_types));
        }

        ArrayList<Integer> wine_years = entity.getWine_years();
        if (wine_years != null) {
            stmt.bindString(22, GSON.toJson(wine_years));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset+0. offset is where this table's columns begin in the cursor, so
        // it is nonzero when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WineExplorerSearch readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 22 consecutive columns. Each column is checked with isNull
        // first, so NULL becomes a Java null instead of 0, false or an empty value. Malformed JSON
        // in any text column makes Gson throw, which aborts the read of this row.
        WineExplorerSearch entity = new WineExplorerSearch( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)), // created_at
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // currency
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // average_rating
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // price_range_minimum
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // price_range_maximum
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // natural
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // wsa
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // wsa_year
            cursor.isNull(offset + 9) ? null : GSON.fromJson(cursor.getString(offset + 9), PairF.class), // acidity
            cursor.isNull(offset + 10) ? null : GSON.fromJson(cursor.getString(offset + 10), PairF.class), // fizziness
            cursor.isNull(offset + 11) ? null : GSON.fromJson(cursor.getString(offset + 11), PairF.class), // intensity
            cursor.isNull(offset + 12) ? null : GSON.fromJson(cursor.getString(offset + 12), PairF.class), // sweetness
            cursor.isNull(offset + 13) ? null : GSON.fromJson(cursor.getString(offset + 13), PairF.class), // tannin
            cursor.isNull(offset + 14) ? null : (ArrayList<String>) GSON.fromJson(cursor.getString(offset + 14), new TypeToken<ArrayList<String>>() {}.getType()), // country_codes
            cursor.isNull(offset + 15) ? null : (ArrayList<Long>) GSON.fromJson(cursor.getString(offset + 15), new TypeToken<ArrayList<Long>>() {}.getType()), // region_ids
            cursor.isNull(offset + 16) ? null : (ArrayList<Long>) GSON.fromJson(cursor.getString(offset + 16), new TypeToken<ArrayList<Long>>() {}.getType()), // grape_ids
            cursor.isNull(offset + 17) ? null : (ArrayList<Long>) GSON.fromJson(cursor.getString(offset + 17), new TypeToken<ArrayList<Long>>() {}.getType()), // wine_style_ids
            cursor.isNull(offset + 18) ? null : (ArrayList<Long>) GSON.fromJson(cursor.getString(offset + 18), new TypeToken<ArrayList<Long>>() {}.getType()), // food_pairing_ids
            cursor.isNull(offset + 19) ? null : (ArrayList<Long>) GSON.fromJson(cursor.getString(offset + 19), new TypeToken<ArrayList<Long>>() {}.getType()), // bottle_size_ids
            cursor.isNull(offset + 20) ? null : (ArrayList<WineType>) GSON.fromJson(cursor.getString(offset + 20), new TypeToken<ArrayList<WineType>>() {}.getType()), // wine_types
            cursor.isNull(offset + 21) ? null : (ArrayList<Integer>) GSON.fromJson(cursor.getString(offset + 21), new TypeToken<ArrayList<Integer>>() {}.getType()) // wine_years
        );
        // The full constructor sets every field, so, unlike WineDao, nothing is assigned after
        // construction.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WineExplorerSearch entity, int offset) {
        // Overwrites every field of an existing entity from the same columns, which is used when
        // an entity is refreshed in place. A NULL column clears its field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The stored milliseconds become a new Date, so the entity never shares a Date with an
        // earlier read.
        entity.setCreated_at(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setCurrency(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // REAL values are narrowed to float, which restores exactly the float that bindValues
        // widened.
        entity.setAverage_rating(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setPrice_range_minimum(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setPrice_range_maximum(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        // The flag is read as a short and compared with 0, so 1 gives true and 0 gives false.
        entity.setNatural(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setWsa(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setWsa_year(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        // Parses the JSON text back into a new PairF, so each load produces fresh objects.
        entity.setAcidity(cursor.isNull(offset + 9) ? null : GSON.fromJson(cursor.getString(offset + 9), PairF.class));
        entity.setFizziness(cursor.isNull(offset + 10) ? null : GSON.fromJson(cursor.getString(offset + 10), PairF.class));
        entity.setIntensity(cursor.isNull(offset + 11) ? null : GSON.fromJson(cursor.getString(offset + 11), PairF.class));
        entity.setSweetness(cursor.isNull(offset + 12) ? null : GSON.fromJson(cursor.getString(offset + 12), PairF.class));
        entity.setTannin(cursor.isNull(offset + 13) ? null : GSON.fromJson(cursor.getString(offset + 13), PairF.class));
        // A TypeToken keeps the element type that Java erases from generics. With it, Gson turns
        // "[4,9]" into Long 4 and Long 9 for the id lists. Without it, Gson would produce Doubles
        // in a plain list.
        entity.setCountry_codes(cursor.isNull(offset + 14) ? null : (ArrayList<String>) GSON.fromJson(cursor.getString(offset + 14), new TypeToken<ArrayList<String>>() {}.getType()));
        entity.setRegion_ids(cursor.isNull(offset + 15) ? null : (ArrayList<Long>) GSON.fromJson(cursor.getString(offset + 15), new TypeToken<ArrayList<Long>>() {}.getType()));
        entity.setGrape_ids(cursor.isNull(offset + 16) ? null : (ArrayList<Long>) GSON.fromJson(cursor.getString(offset + 16), new TypeToken<ArrayList<Long>>() {}.getType()));
        entity.setWine_style_ids(cursor.isNull(offset + 17) ? null : (ArrayList<Long>) GSON.fromJson(cursor.getString(offset + 17), new TypeToken<ArrayList<Long>>() {}.getType()));
        entity.setFood_pairing_ids(cursor.isNull(offset + 18) ? null : (ArrayList<Long>) GSON.fromJson(cursor.getString(offset + 18), new TypeToken<ArrayList<Long>>() {}.getType()));
        entity.setBottle_size_ids(cursor.isNull(offset + 19) ? null : (ArrayList<Long>) GSON.fromJson(cursor.getString(offset + 19), new TypeToken<ArrayList<Long>>() {}.getType()));
        // Relies on Gson parsing back the same JSON it wrote for WineType in bindValues.
        entity.setWine_types(cursor.isNull(offset + 20) ? null : (ArrayList<WineType>) GSON.fromJson(cursor.getString(offset + 20), new TypeToken<ArrayList<WineType>>() {}.getType()));
        entity.setWine_years(cursor.isNull(offset + 21) ? null : (ArrayList<Integer>) GSON.fromJson(cursor.getString(offset + 21), new TypeToken<ArrayList<Integer>>() {}.getType()));
    }

    @Override
    protected final Long updateKeyAfterInsert(WineExplorerSearch entity, long rowId) {
        // ID is the INTEGER PRIMARY KEY, so the SQLite rowId is the id. Copying it into the entity
        // lets later update, delete and refresh find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WineExplorerSearch entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WineExplorerSearch entity) {
        // Unlike getKey, this needs a non-null entity. It is true once an id has been set by the
        // caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this table may be updated and refreshed by their key.
        return true;
    }

    @Override
    protected final void attachEntity(WineExplorerSearch entity) {
        // The base call registers the entity first. The session then passed sets the entity's own
        // DAO reference, and a null session leaves that reference null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
