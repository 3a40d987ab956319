/*
 * Maps Wine objects to and from the WINE table for greenDAO's AbstractDao, which calls these
 * overrides when it inserts, updates and loads rows. Each field has a fixed column position. The
 * order in createTable, the Properties ordinals, the 1-based bind indexes in bindValues and the
 * 0-based cursor offsets in readEntity must all agree. Type and sweetness are stored as integers
 * from number() and rebuilt with get(int), and vintage type is stored as text from name() and
 * rebuilt with valueOf. Entities receive the DAO's session in attachEntity, and loadDeep and
 * loadAllDeepFromCursor then call Wine's relation getters on the result.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.soltator.databasemanager.othermodels.VintageType;
import com.soltator.databasemanager.othermodels.WineSweetness;
import com.soltator.databasemanager.othermodels.WineType;
import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "WINE".
 */
public class WineDao extends AbstractDao<Wine, Long> {

    /**
     * The same table name is hard-coded in createTable and dropTable, so all three must change
     * together.
     */
    public static final String TABLENAME = "WINE";

    /**
     * Properties of entity Wine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 give each property's column position and match the cursor offsets in
         * readEntity. Each bind index in bindValues is the ordinal plus one: for example, Seo_name
         * is ordinal 8, is read from cursor offset+8 and is bound at index 9.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Winery_id = new Property(2, Long.class, "winery_id", false, "WINERY_ID");
        public static final Property Region_id = new Property(3, Long.class, "region_id", false, "REGION_ID");
        public static final Property Style_id = new Property(4, Long.class, "style_id", false, "STYLE_ID");
        /**
         * Declared as Integer because the column holds WineType.number(), not the WineType object,
         * so a query condition on this property compares against that number.
         */
        public static final Property Type_id = new Property(5, Integer.class, "type_id", false, "TYPE_ID");
        /**
         * The column is TEXT and holds the value's name() as written by bindValues, even though
         * the property is declared with VintageType.class.
         */
        public static final Property Vintage_type = new Property(6, VintageType.class, "vintage_type", false, "VINTAGE_TYPE");
        public static final Property Light_winery_id = new Property(7, Long.class, "light_winery_id", false, "LIGHT_WINERY_ID");
        public static final Property Seo_name = new Property(8, String.class, "seo_name", false, "SEO_NAME");
        public static final Property Sweetness_id = new Property(9, Integer.class, "sweetness_id", false, "SWEETNESS_ID");
    }

    /**
     * Session handed to each entity in attachEntity. It stays null when the DAO is built with the
     * single-argument constructor, and then entities receive a null session.
     */
    private DaoSession daoSession;

    public WineDao(DaoConfig config) {
        super(config);
    }

    public WineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "WINE" (...),
        // which does nothing when the table already exists. With false, it fails on an existing
        // table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only ID carries a constraint. Every other column accepts NULL, which is how a null field
        // is stored.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"WINERY_ID\" INTEGER ," + // 2: winery_id
                "\"REGION_ID\" INTEGER ," + // 3: region_id
                "\"STYLE_ID\" INTEGER ," + // 4: style_id
                "\"TYPE_ID\" INTEGER ," + // 5: type_id
                "\"VINTAGE_TYPE\" TEXT ," + // 6: vintage_type
                "\"LIGHT_WINERY_ID\" INTEGER ," + // 7: light_winery_id
                "\"SEO_NAME\" TEXT ," + // 8: seo_name
                "\"SWEETNESS_ID\" INTEGER);"); // 9: sweetness_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of being
        // ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity into a prepared statement in column order, using 1-based parameter indexes
     * one above each Properties ordinal.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Wine entity) {
        // Statements are reused across rows, so old bindings are cleared first. A null field then
        // skips its bind and its parameter stays NULL instead of keeping the previous row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so SQLite assigns the rowid on insert, and
            // updateKeyAfterInsert copies it back.
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long winery_id = entity.getWinery_id();
        if (winery_id != null) {
            stmt.bindLong(3, winery_id);
        }

        Long region_id = entity.getRegion_id();
        if (region_id != null) {
            stmt.bindLong(4, region_id);
        }

        Long style_id = entity.getStyle_id();
        if (style_id != null) {
            stmt.bindLong(5, style_id);
        }

        WineType type_id = entity.getType_id();
        if (type_id != null) {
            // The type is stored as its number(). readEntity rebuilds it with WineType.get on the
            // same integer, so number() and get must stay inverse.
            stmt.bindLong(6, type_id.number());
        }

        VintageType vintage_type = entity.getVintage_type();
        if (vintage_type != null) {
            // Stored as the text from name(). readEntity turns it back with VintageType.valueOf,
            // which must accept exactly this text.
            stmt.bindString(7, vintage_type.name());
        }

        Long light_winery_id = entity.getLight_winery_id();
        if (light_winery_id != null) {
            stmt.bindLong(8, light_winery_id);
        }

        String seo_name = entity.getSeo_name();
        if (seo_name != null) {
            stmt.bindString(9, seo_name);
        }

        WineSweetness sweetness_id = entity.getSweetness_id();
        if (sweetness_id != null) {
            // Index 10 is the last column, and sweetness is encoded through number() the same way
            // as the type column.
            stmt.bindLong(10, sweetness_id.number());
        }
    }

    /**
     * Same bindings as the DatabaseStatement version, for the platform SQLiteStatement. Both must
     * change together, or the two write paths would store different data.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Wine entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long winery_id = entity.getWinery_id();
        if (winery_id != null) {
            stmt.bindLong(3, winery_id);
        }

        Long region_id = entity.getRegion_id();
        if (region_id != null) {
            stmt.bindLong(4, region_id);
        }

        Long style_id = entity.getStyle_id();
        if (style_id != null) {
            stmt.bindLong(5, style_id);
        }

        WineType type_id = entity.getType_id();
        if (type_id != null) {
            stmt.bindLong(6, type_id.number());
        }

        VintageType vintage_type = entity.getVintage_type();
        if (vintage_type != null) {
            stmt.bindString(7, vintage_type.name());
        }

        Long light_winery_id = entity.getLight_winery_id();
        if (light_winery_id != null) {
            stmt.bindLong(8, light_winery_id);
        }

        String seo_name = entity.getSeo_name();
        if (seo_name != null) {
            stmt.bindString(9, seo_name);
        }

        WineSweetness sweetness_id = entity.getSweetness_id();
        if (sweetness_id != null) {
            stmt.bindLong(10, sweetness_id.number());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset+0. offset is where this table's columns start in the cursor,
        // which is nonzero when other columns come before them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Wine readEntity(Cursor cursor, int offset) {
        // Builds a new Wine from ten consecutive cursor columns. Each column is checked with
        // isNull first, so SQL NULL becomes a Java null instead of the 0 that getLong or getInt
        // would return.
        Wine entity = new Wine( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // winery_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // region_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // style_id
            cursor.isNull(offset + 5) ? null : WineType.get(cursor.getInt(offset + 5)), // type_id
            cursor.isNull(offset + 6) ? null : VintageType.valueOf(cursor.getString(offset + 6)), // vintage_type
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // light_winery_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // seo_name
        );
        // The constructor used takes only the first nine fields, so sweetness is set afterwards
        // from column offset+9.
        entity.setSweetness_id(cursor.isNull(offset + 9) ? null : WineSweetness.get(cursor.getInt(offset + 9)));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Wine entity, int offset) {
        // Overwrites every field of an existing Wine from the same columns, which lets an entity
        // be refreshed in place. A NULL column sets its field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWinery_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setRegion_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setStyle_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setType_id(cursor.isNull(offset + 5) ? null : WineType.get(cursor.getInt(offset + 5)));
        entity.setVintage_type(cursor.isNull(offset + 6) ? null : VintageType.valueOf(cursor.getString(offset + 6)));
        entity.setLight_winery_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setSeo_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSweetness_id(cursor.isNull(offset + 9) ? null : WineSweetness.get(cursor.getInt(offset + 9)));
    }

    @Override
    protected final Long updateKeyAfterInsert(Wine entity, long rowId) {
        // ID is the INTEGER PRIMARY KEY, so the new rowId is the row's id. Writing it into the
        // entity lets a later update or delete find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Wine entity) {
        // Returns null both for a null entity and for one that has no id yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Wine entity) {
        // Unlike getKey, this needs a non-null entity. It is true once an id has been set, by the
        // caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this table may be updated and refreshed by their key.
        return true;
    }

    @Override
    protected final void attachEntity(Wine entity) {
        // The base call registers the entity first, then this DAO's session is passed to the Wine
        // itself. With the single-argument constructor that session is null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public Wine loadDeep(Long key) {
        // load returns null when no row has this key, and the relation getters are called only for
        // an entity that was found.
        Wine entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<Wine> loadAllDeepFromCursor(Cursor cursor) {
        // Reads all rows first, then calls the relation getters entity by entity. An empty cursor
        // yields an empty list and no getter calls.
        List<Wine> list = loadAllFromCursor(cursor);
        for (Wine entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    private void resolveToOne(Wine entity) {
        // Each getter's result is discarded, so the calls matter only for what the getters do when
        // invoked. All five run, in this order, for every entity passed in.
        entity.getLocal_winery();
        entity.getLocal_region();
        entity.getWineStyle();
        entity.getLightWinery();
        entity.getWineRanking();
    }

}
