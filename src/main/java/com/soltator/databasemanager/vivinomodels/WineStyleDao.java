/*
 * Maps WineStyle objects to the fourteen columns of WINE_STYLE for greenDAO's AbstractDao. One
 * fixed column order ties everything together: the Properties ordinals, the CREATE TABLE
 * statement, the bind indexes in bindValues (ordinal plus one) and the cursor offsets in
 * readEntity all follow it. A column added or moved must therefore change in each place. Entities
 * that AbstractDao attaches receive this DAO's session through attachEntity, which their lazy
 * relation getters and active methods need. loadDeep and loadAllDeepFromCursor also resolve each
 * entity's Region before returning.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import com.soltator.databasemanager.othermodels.WineType;
import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "WINE_STYLE".
 */
public class WineStyleDao extends AbstractDao<WineStyle, Long> {

    public static final String TABLENAME = "WINE_STYLE";

    /**
     * Properties of entity WineStyle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor offset n and bind index n+1; for example Region_id, ordinal 11, is
         * read from offset+11 and bound as parameter 12.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Seo_name = new Property(2, String.class, "seo_name", false, "SEO_NAME");
        public static final Property Regional_name = new Property(3, String.class, "regional_name", false, "REGIONAL_NAME");
        public static final Property Varietal_name = new Property(4, String.class, "varietal_name", false, "VARIETAL_NAME");
        public static final Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public static final Property Blurb = new Property(6, String.class, "blurb", false, "BLURB");
        public static final Property Body_description = new Property(7, String.class, "body_description", false, "BODY_DESCRIPTION");
        public static final Property Body = new Property(8, Integer.class, "body", false, "BODY");
        public static final Property Acidity = new Property(9, Integer.class, "acidity", false, "ACIDITY");
        /**
         * Declared as Integer because the column stores the WineType's number, not the WineType
         * value the entity holds.
         */
        public static final Property Wine_type_id = new Property(10, Integer.class, "wine_type_id", false, "WINE_TYPE_ID");
        public static final Property Region_id = new Property(11, Long.class, "region_id", false, "REGION_ID");
        public static final Property Country = new Property(12, String.class, "country", false, "COUNTRY");
        public static final Property Background_image_id = new Property(13, String.class, "background_image_id", false, "BACKGROUND_IMAGE_ID");
    }

    /**
     * Null when the one-argument constructor was used; entities attached by such a DAO cannot
     * resolve relations, so getLocal_region throws DaoException for any non-null region_id.
     */
    private DaoSession daoSession;

    public WineStyleDao(DaoConfig config) {
        super(config);
    }

    public WineStyleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID as INTEGER PRIMARY KEY becomes SQLite's row id. REGION_ID and BACKGROUND_IMAGE_ID are
        // plain columns with no foreign-key constraint, so a row may name a region or image that
        // does not exist, and the entity's getters then cache null.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_STYLE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"SEO_NAME\" TEXT ," + // 2: seo_name
                "\"REGIONAL_NAME\" TEXT ," + // 3: regional_name
                "\"VARIETAL_NAME\" TEXT ," + // 4: varietal_name
                "\"DESCRIPTION\" TEXT ," + // 5: description
                "\"BLURB\" TEXT ," + // 6: blurb
                "\"BODY_DESCRIPTION\" TEXT ," + // 7: body_description
                "\"BODY\" INTEGER ," + // 8: body
                "\"ACIDITY\" INTEGER ," + // 9: acidity
                "\"WINE_TYPE_ID\" INTEGER ," + // 10: wine_type_id
                "\"REGION_ID\" INTEGER ," + // 11: region_id
                "\"COUNTRY\" TEXT ," + // 12: country
                "\"BACKGROUND_IMAGE_ID\" TEXT);"); // 13: background_image_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes the statement fail with
        // SQLite's no-such-table error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_STYLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WineStyle entity) {
        // Clearing first is required because the compiled statement is reused between entities:
        // every null field below is skipped, so it must already be unbound to go in as NULL.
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

        String regional_name = entity.getRegional_name();
        if (regional_name != null) {
            stmt.bindString(4, regional_name);
        }

        String varietal_name = entity.getVarietal_name();
        if (varietal_name != null) {
            stmt.bindString(5, varietal_name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }

        String blurb = entity.getBlurb();
        if (blurb != null) {
            stmt.bindString(7, blurb);
        }

        String body_description = entity.getBody_description();
        if (body_description != null) {
            stmt.bindString(8, body_description);
        }

        Integer body = entity.getBody();
        if (body != null) {
            stmt.bindLong(9, body);
        }

        Integer acidity = entity.getAcidity();
        if (acidity != null) {
            stmt.bindLong(10, acidity);
        }

        WineType wine_type_id = entity.getWine_type_id();
        if (wine_type_id != null) {
            // Stores the integer from number(); readEntity turns it back with WineType.get, so the
            // two must agree for a style to read back with the same type.
            stmt.bindLong(11, wine_type_id.number());
        }

        Long region_id = entity.getRegion_id();
        if (region_id != null) {
            stmt.bindLong(12, region_id);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(13, country);
        }

        String background_image_id = entity.getBackground_image_id();
        if (background_image_id != null) {
            stmt.bindString(14, background_image_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WineStyle entity) {
        // Same bindings as the DatabaseStatement overload, for the plain Android statement; any
        // change to one must be copied to the other.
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

        String regional_name = entity.getRegional_name();
        if (regional_name != null) {
            stmt.bindString(4, regional_name);
        }

        String varietal_name = entity.getVarietal_name();
        if (varietal_name != null) {
            stmt.bindString(5, varietal_name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }

        String blurb = entity.getBlurb();
        if (blurb != null) {
            stmt.bindString(7, blurb);
        }

        String body_description = entity.getBody_description();
        if (body_description != null) {
            stmt.bindString(8, body_description);
        }

        Integer body = entity.getBody();
        if (body != null) {
            stmt.bindLong(9, body);
        }

        Integer acidity = entity.getAcidity();
        if (acidity != null) {
            stmt.bindLong(10, acidity);
        }

        WineType wine_type_id = entity.getWine_type_id();
        if (wine_type_id != null) {
            stmt.bindLong(11, wine_type_id.number());
        }

        Long region_id = entity.getRegion_id();
        if (region_id != null) {
            stmt.bindLong(12, region_id);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(13, country);
        }

        String background_image_id = entity.getBackground_image_id();
        if (background_image_id != null) {
            stmt.bindString(14, background_image_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the first of this entity's columns is read, at the given offset, which lets the DAO
        // find the key when WineStyle's columns start partway through a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WineStyle readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so SQL NULL becomes a Java null instead of
        // whatever getInt or getLong yield for NULL; for example, a NULL ACIDITY gives a null
        // acidity.
        WineStyle entity = new WineStyle( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // seo_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // regional_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // varietal_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // blurb
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // body_description
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // body
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // acidity
            cursor.isNull(offset + 10) ? null : WineType.get(cursor.getInt(offset + 10)), // wine_type_id
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // region_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // country
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // background_image_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WineStyle entity, int offset) {
        // Fills an existing instance in place from the same offsets. Setting region_id or
        // background_image_id here leaves the cached Region or WineImage in place, but their
        // getters compare the cached key with the new value and reload when it differs.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSeo_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRegional_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVarietal_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBlurb(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBody_description(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBody(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setAcidity(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setWine_type_id(cursor.isNull(offset + 10) ? null : WineType.get(cursor.getInt(offset + 10)));
        entity.setRegion_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setCountry(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBackground_image_id(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(WineStyle entity, long rowId) {
        // rowId is what SQLite returned for the insert; with a null id bound, ID takes the
        // generated row id, e.g. 15, which becomes the entity's id and the key returned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WineStyle entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WineStyle entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(WineStyle entity) {
        // The base call runs first, then the entity receives the session; until then its relation
        // getters throw DaoException.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public WineStyle loadDeep(Long key) {
        // load returns null when no row has this key, and the null check keeps resolveToOne from
        // being called on it.
        WineStyle entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<WineStyle> loadAllDeepFromCursor(Cursor cursor) {
        // loadAllFromCursor reads every row with this table's columns at the start; each entity is
        // then resolved one by one, so a list of n styles with distinct unresolved region ids
        // issues up to n Region loads.
        List<WineStyle> list = loadAllFromCursor(cursor);
        for (WineStyle entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    private void resolveToOne(WineStyle entity) {
        // Called only for its side effect: getLocal_region loads and caches the Region, so later
        // calls return it without a query; the lists and the background image stay lazy.
        entity.getLocal_region();
    }

}
