/*
 * Maps Corrections objects to the CORRECTIONS table for greenDAO's AbstractDao, with a Long key
 * that doubles as the SQLite row id. Each Properties ordinal fixes one field's position in three
 * places: the CREATE TABLE column order, the 1-based bind slot in bindValues (ordinal plus one),
 * and the cursor offset in readEntity (offset plus ordinal). All three must change together. The
 * wine type is stored as an integer through WineType.number() and read back through WineType.get.
 * attachEntity hands the session to each entity so its active methods and grape relation work.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.soltator.databasemanager.othermodels.WineType;
import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "CORRECTIONS".
 */
public class CorrectionsDao extends AbstractDao<Corrections, Long> {

    public static final String TABLENAME = "CORRECTIONS";

    /**
     * Properties of entity Corrections.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property UserVintageId = new Property(1, Long.class, "userVintageId", false, "USER_VINTAGE_ID");
        public static final Property Vintage_year = new Property(2, String.class, "vintage_year", false, "VINTAGE_YEAR");
        public static final Property Wine_name = new Property(3, String.class, "wine_name", false, "WINE_NAME");
        public static final Property Winery_name = new Property(4, String.class, "winery_name", false, "WINERY_NAME");
        public static final Property Region_name = new Property(5, String.class, "region_name", false, "REGION_NAME");
        public static final Property Country = new Property(6, String.class, "country", false, "COUNTRY");
        /**
         * Declared as Integer although the entity field is a WineType, because the column holds
         * the integer that bindValues writes and readEntity converts.
         */
        public static final Property Wine_type_id = new Property(7, Integer.class, "wine_type_id", false, "WINE_TYPE_ID");
        public static final Property Comment = new Property(8, String.class, "comment", false, "COMMENT");
    }

    /**
     * Kept only to pass to entities in attachEntity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    public CorrectionsDao(DaoConfig config) {
        super(config);
    }

    public CorrectionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: ifNotExists true yields CREATE TABLE IF NOT EXISTS "CORRECTIONS" (...), which
        // does nothing if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CORRECTIONS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_VINTAGE_ID\" INTEGER ," + // 1: userVintageId
                "\"VINTAGE_YEAR\" TEXT ," + // 2: vintage_year
                "\"WINE_NAME\" TEXT ," + // 3: wine_name
                "\"WINERY_NAME\" TEXT ," + // 4: winery_name
                "\"REGION_NAME\" TEXT ," + // 5: region_name
                "\"COUNTRY\" TEXT ," + // 6: country
                "\"WINE_TYPE_ID\" INTEGER ," + // 7: wine_type_id
                "\"COMMENT\" TEXT);"); // 8: comment
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: ifExists true yields DROP TABLE IF EXISTS "CORRECTIONS", which does not fail
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CORRECTIONS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Corrections entity) {
        // Statements are reused across entities. Clearing first makes every slot skipped for a
        // null field bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, which lets SQLite pick the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long userVintageId = entity.getUserVintageId();
        if (userVintageId != null) {
            stmt.bindLong(2, userVintageId);
        }

        String vintage_year = entity.getVintage_year();
        if (vintage_year != null) {
            stmt.bindString(3, vintage_year);
        }

        String wine_name = entity.getWine_name();
        if (wine_name != null) {
            stmt.bindString(4, wine_name);
        }

        String winery_name = entity.getWinery_name();
        if (winery_name != null) {
            stmt.bindString(5, winery_name);
        }

        String region_name = entity.getRegion_name();
        if (region_name != null) {
            stmt.bindString(6, region_name);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(7, country);
        }

        WineType wine_type_id = entity.getWine_type_id();
        if (wine_type_id != null) {
            // Slot 8 holds the enum's number, not its name or ordinal, matching the WineType.get
            // lookup used when reading.
            stmt.bindLong(8, wine_type_id.number());
        }

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(9, comment);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Corrections entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long userVintageId = entity.getUserVintageId();
        if (userVintageId != null) {
            stmt.bindLong(2, userVintageId);
        }

        String vintage_year = entity.getVintage_year();
        if (vintage_year != null) {
            stmt.bindString(3, vintage_year);
        }

        String wine_name = entity.getWine_name();
        if (wine_name != null) {
            stmt.bindString(4, wine_name);
        }

        String winery_name = entity.getWinery_name();
        if (winery_name != null) {
            stmt.bindString(5, winery_name);
        }

        String region_name = entity.getRegion_name();
        if (region_name != null) {
            stmt.bindString(6, region_name);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(7, country);
        }

        WineType wine_type_id = entity.getWine_type_id();
        if (wine_type_id != null) {
            stmt.bindLong(8, wine_type_id.number());
        }

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(9, comment);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; offset lets one cursor carry other tables'
        // columns before this table's.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Corrections readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull so that SQL NULL becomes Java null rather than 0 or
        // an empty string.
        Corrections entity = new Corrections( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userVintageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vintage_year
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // wine_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // winery_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // region_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // country
            cursor.isNull(offset + 7) ? null : WineType.get(cursor.getInt(offset + 7)), // wine_type_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // comment
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Corrections entity, int offset) {
        // Overwrites every field of an existing object in place, nulls included, as used when
        // reloading an entity from the database.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserVintageId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVintage_year(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWine_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWinery_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRegion_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCountry(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWine_type_id(cursor.isNull(offset + 7) ? null : WineType.get(cursor.getInt(offset + 7)));
        entity.setComment(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Corrections entity, long rowId) {
        // The row id is the primary key here. Example: inserting with id null and receiving row id
        // 42 sets getId() to 42, and 42 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Corrections entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Corrections entity) {
        // An entity counts as keyed only once its id is non-null; this dereferences entity, so a
        // null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates of existing rows, which Corrections.update relies on.
        return true;
    }

    @Override
    protected final void attachEntity(Corrections entity) {
        // After the base class attaches the entity, the session is passed in; this sets the
        // entity's myDao and enables its delete, update, refresh and getGrapeList.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
