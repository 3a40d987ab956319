/*
 * Maps Vintage entities to rows of the VINTAGE table through greenDAO's AbstractDao. The static
 * createTable and dropTable manage the schema. The two bindValues overloads copy an entity's
 * fields into a prepared statement's 12 parameters, and the readEntity methods rebuild or refill
 * an entity from a cursor row. The column order in the CREATE statement, the Property ordinals,
 * the 1-based bind indexes and the 0-based cursor offsets all describe one layout and must change
 * together. Only wine_facts is converted on the way: it is stored as Gson JSON text and parsed
 * back into WineFacts, while loadDeep and loadAllDeepFromCursor also call each to-one getter on
 * what they load.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.google.gson.Gson;
import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "VINTAGE".
 */
public class VintageDao extends AbstractDao<Vintage, Long> {

    /**
     * Table name, matching the name quoted in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "VINTAGE";

    /**
     * Properties of entity Vintage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary-key property; each ordinal equals the column's position
         * in createTable and its cursor offset in readEntity, and is one less than its bind index.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Year = new Property(2, String.class, "year", false, "YEAR");
        public static final Property Wine_id = new Property(3, Long.class, "wine_id", false, "WINE_ID");
        public static final Property Image_id = new Property(4, String.class, "image_id", false, "IMAGE_ID");
        public static final Property Statistics_id = new Property(5, Long.class, "statistics_id", false, "STATISTICS_ID");
        public static final Property Drinking_window_id = new Property(6, Long.class, "drinking_window_id", false, "DRINKING_WINDOW_ID");
        public static final Property Verified_price_id = new Property(7, Long.class, "verified_price_id", false, "VERIFIED_PRICE_ID");
        public static final Property Price_availability_id = new Property(8, Long.class, "price_availability_id", false, "PRICE_AVAILABILITY_ID");
        public static final Property Vintage_ranking_id = new Property(9, Long.class, "vintage_ranking_id", false, "VINTAGE_RANKING_ID");
        public static final Property Winemaker = new Property(10, String.class, "winemaker", false, "WINEMAKER");
        /**
         * Declared as String because the column holds the JSON text of a WineFacts object, not the
         * object itself.
         */
        public static final Property Wine_facts = new Property(11, String.class, "wine_facts", false, "WINE_FACTS");
    }

    /**
     * One shared instance serializes WineFacts in both bindValues overloads and parses it in both
     * readEntity methods, so the stored format is the same in each direction.
     */
    private static final Gson GSON = new Gson();

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null on
     * to every entity.
     */
    private DaoSession daoSession;

    public VintageDao(DaoConfig config) {
        super(config);
    }

    public VintageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid, so inserting a
        // row with no ID yields a new key; the column order here fixes the ordinals used
        // everywhere else.
        db.execSQL("CREATE TABLE " + constraint + "\"VINTAGE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"YEAR\" TEXT ," + // 2: year
                "\"WINE_ID\" INTEGER ," + // 3: wine_id
                "\"IMAGE_ID\" TEXT ," + // 4: image_id
                "\"STATISTICS_ID\" INTEGER ," + // 5: statistics_id
                "\"DRINKING_WINDOW_ID\" INTEGER ," + // 6: drinking_window_id
                "\"VERIFIED_PRICE_ID\" INTEGER ," + // 7: verified_price_id
                "\"PRICE_AVAILABILITY_ID\" INTEGER ," + // 8: price_availability_id
                "\"VINTAGE_RANKING_ID\" INTEGER ," + // 9: vintage_ranking_id
                "\"WINEMAKER\" TEXT ," + // 10: winemaker
                "\"WINE_FACTS\" TEXT);"); // 11: wine_facts
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VINTAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Vintage entity) {
        // Clears values left from the previous entity bound to this reused statement; any
        // parameter not bound below is then NULL, so a null field is stored as NULL rather than a
        // stale value.
        stmt.clearBindings();
        Long id = entity.getId();
        // Example: a new Vintage with id null and name set leaves parameter 1 unbound, so the
        // insert stores NULL in ID, SQLite assigns the next rowid, and updateKeyAfterInsert writes
        // it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(3, year);
        }

        Long wine_id = entity.getWine_id();
        if (wine_id != null) {
            stmt.bindLong(4, wine_id);
        }

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(5, image_id);
        }

        Long statistics_id = entity.getStatistics_id();
        if (statistics_id != null) {
            stmt.bindLong(6, statistics_id);
        }

        Long drinking_window_id = entity.getDrinking_window_id();
        if (drinking_window_id != null) {
            stmt.bindLong(7, drinking_window_id);
        }

        Long verified_price_id = entity.getVerified_price_id();
        if (verified_price_id != null) {
            stmt.bindLong(8, verified_price_id);
        }

        Long price_availability_id = entity.getPrice_availability_id();
        if (price_availability_id != null) {
            stmt.bindLong(9, price_availability_id);
        }

        Long vintage_ranking_id = entity.getVintage_ranking_id();
        if (vintage_ranking_id != null) {
            stmt.bindLong(10, vintage_ranking_id);
        }

        String winemaker = entity.getWinemaker();
        if (winemaker != null) {
            stmt.bindString(11, winemaker);
        }

        // wine_facts is the one field converted before binding: Gson turns the object into JSON
        // text for the TEXT column at index 12.
        WineFacts wine_facts = entity.getWine_facts();
        if (wine_facts != null) {
            stmt.bindString(12, GSON.toJson(wine_facts));
        }
    }

    /**
     * Same binding as the DatabaseStatement overload above, for Android's own SQLiteStatement;
     * both must list the same fields at the same indexes or rows written by one path read back
     * shifted.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Vintage entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(3, year);
        }

        Long wine_id = entity.getWine_id();
        if (wine_id != null) {
            stmt.bindLong(4, wine_id);
        }

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(5, image_id);
        }

        Long statistics_id = entity.getStatistics_id();
        if (statistics_id != null) {
            stmt.bindLong(6, statistics_id);
        }

        Long drinking_window_id = entity.getDrinking_window_id();
        if (drinking_window_id != null) {
            stmt.bindLong(7, drinking_window_id);
        }

        Long verified_price_id = entity.getVerified_price_id();
        if (verified_price_id != null) {
            stmt.bindLong(8, verified_price_id);
        }

        Long price_availability_id = entity.getPrice_availability_id();
        if (price_availability_id != null) {
            stmt.bindLong(9, price_availability_id);
        }

        Long vintage_ranking_id = entity.getVintage_ranking_id();
        if (vintage_ranking_id != null) {
            stmt.bindLong(10, vintage_ranking_id);
        }

        String winemaker = entity.getWinemaker();
        if (winemaker != null) {
            stmt.bindString(11, winemaker);
        }

        WineFacts wine_facts = entity.getWine_facts();
        if (wine_facts != null) {
            stmt.bindString(12, GSON.toJson(wine_facts));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the ID at the given offset, giving null when the column is SQL NULL, without
        // building the rest of the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Vintage readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal so this table's columns can sit anywhere in a
        // wider cursor; for example with offset 3, name comes from cursor column 4 and wine_facts
        // from column 14. Each SQL NULL becomes a Java null, and wine_facts is parsed from JSON
        // back into a WineFacts.
        Vintage entity = new Vintage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // year
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // wine_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // statistics_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // drinking_window_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // verified_price_id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // price_availability_id
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // vintage_ranking_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // winemaker
            cursor.isNull(offset + 11) ? null : GSON.fromJson(cursor.getString(offset + 11), WineFacts.class) // wine_facts
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Vintage entity, int offset) {
        // Refills an existing entity in the same column order as the constructor call above,
        // overwriting every field including the ID, with NULL columns setting fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setYear(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWine_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setImage_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatistics_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setDrinking_window_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setVerified_price_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setPrice_availability_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setVintage_ranking_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setWinemaker(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Only a non-null column reaches Gson, so a NULL WINE_FACTS yields a null field rather
        // than a parse call.
        entity.setWine_facts(cursor.isNull(offset + 11) ? null : GSON.fromJson(cursor.getString(offset + 11), WineFacts.class));
    }

    @Override
    protected final Long updateKeyAfterInsert(Vintage entity, long rowId) {
        // rowId is the value SQLite assigned on insert; since ID aliases the rowid, copying it
        // into the entity keeps the object and its row under the same key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Vintage entity) {
        // A null entity yields a null key here, whereas hasKey below dereferences the entity and
        // so needs a non-null one.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Vintage entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(Vintage entity) {
        // Hands the entity this DAO's session, which is null if the one-argument constructor built
        // the DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public Vintage loadDeep(Long key) {
        // load returns null when no row has the key, and the to-one getters are then skipped.
        Vintage entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<Vintage> loadAllDeepFromCursor(Cursor cursor) {
        // Every row is read into the list first, and only then are the getters called on each
        // entity in list order; an empty cursor gives an empty list with no getter calls.
        List<Vintage> list = loadAllFromCursor(cursor);
        for (Vintage entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    /**
     * Calls the seven to-one getters and discards their results; both deep-loading methods use it
     * after loading.
     */
    private void resolveToOne(Vintage entity) {
        entity.getLocal_wine();
        entity.getWineImage();
        entity.getLocal_statistics();
        entity.getDrinkingWindow();
        entity.getLocal_verified_price();
        entity.getPriceAvailability();
        entity.getVintageRanking();
    }

}
