/*
 * Maps WineImage objects to rows of the WINE_IMAGE table through greenDAO's AbstractDao, using
 * location as a text primary key. On write, bindValues stores each Uri as its toString text. On
 * read, readEntity rebuilds each Uri with Uri.parse. A NULL column maps to a null field in both
 * directions. Four places must agree on column positions: Properties ordinals, the createTable
 * column list, the 1-based bind indexes and the 0-based cursor offsets. attachEntity hands the
 * session to each managed entity, so that entity's delete, update and refresh calls reach this
 * DAO.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WINE_IMAGE".
 */
public class WineImageDao extends AbstractDao<WineImage, String> {

    public static final String TABLENAME = "WINE_IMAGE";

    /**
     * Properties of entity WineImage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks location as the key column. Ordinal 0 matches cursor offset +0 and
         * bind index 1.
         */
        public static final Property Location = new Property(0, String.class, "location", true, "LOCATION");
        /**
         * The Uri columns are declared as String.class because the table stores them as text, not
         * as Uri objects.
         */
        public static final Property Variation_large = new Property(1, String.class, "variation_large", false, "VARIATION_LARGE");
        public static final Property Variation_medium = new Property(2, String.class, "variation_medium", false, "VARIATION_MEDIUM");
        public static final Property Variation_small = new Property(3, String.class, "variation_small", false, "VARIATION_SMALL");
        public static final Property Variation_medium_square = new Property(4, String.class, "variation_medium_square", false, "VARIATION_MEDIUM_SQUARE");
        public static final Property Variation_small_square = new Property(5, String.class, "variation_small_square", false, "VARIATION_SMALL_SQUARE");
        public static final Property Placeholder = new Property(6, String.class, "placeholder", false, "PLACEHOLDER");
    }

    /**
     * This field stays null when the single-argument constructor is used. attachEntity then passes
     * null, which leaves entities detached.
     */
    private DaoSession daoSession;

    public WineImageDao(DaoConfig config) {
        super(config);
    }

    public WineImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing if the table already exists, instead
        // of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // LOCATION is a TEXT primary key, so SQLite assigns no value; the key always comes from
        // the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_IMAGE\" (" + //
                "\"LOCATION\" TEXT PRIMARY KEY ," + // 0: location
                "\"VARIATION_LARGE\" TEXT ," + // 1: variation_large
                "\"VARIATION_MEDIUM\" TEXT ," + // 2: variation_medium
                "\"VARIATION_SMALL\" TEXT ," + // 3: variation_small
                "\"VARIATION_MEDIUM_SQUARE\" TEXT ," + // 4: variation_medium_square
                "\"VARIATION_SMALL_SQUARE\" TEXT ," + // 5: variation_small_square
                "\"PLACEHOLDER\" TEXT);"); // 6: placeholder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also discards all of its rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_IMAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WineImage entity) {
        // The statement is reused across entities. Clearing first makes a null field bind as NULL;
        // otherwise the previous entity's value would still be bound at that index.
        stmt.clearBindings();
        // Each bind index is the property ordinal plus one. For example, placeholder has ordinal 6
        // and is bound at index 7.
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(1, location);
        }

        Uri variation_large = entity.getVariation_large();
        if (variation_large != null) {
            stmt.bindString(2, variation_large.toString());
        }

        Uri variation_medium = entity.getVariation_medium();
        if (variation_medium != null) {
            stmt.bindString(3, variation_medium.toString());
        }

        Uri variation_small = entity.getVariation_small();
        if (variation_small != null) {
            stmt.bindString(4, variation_small.toString());
        }

        Uri variation_medium_square = entity.getVariation_medium_square();
        if (variation_medium_square != null) {
            stmt.bindString(5, variation_medium_square.toString());
        }

        Uri variation_small_square = entity.getVariation_small_square();
        if (variation_small_square != null) {
            stmt.bindString(6, variation_small_square.toString());
        }

        Uri placeholder = entity.getPlaceholder();
        if (placeholder != null) {
            stmt.bindString(7, placeholder.toString());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WineImage entity) {
        stmt.clearBindings();
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(1, location);
        }

        Uri variation_large = entity.getVariation_large();
        if (variation_large != null) {
            stmt.bindString(2, variation_large.toString());
        }

        Uri variation_medium = entity.getVariation_medium();
        if (variation_medium != null) {
            stmt.bindString(3, variation_medium.toString());
        }

        Uri variation_small = entity.getVariation_small();
        if (variation_small != null) {
            stmt.bindString(4, variation_small.toString());
        }

        Uri variation_medium_square = entity.getVariation_medium_square();
        if (variation_medium_square != null) {
            stmt.bindString(5, variation_medium_square.toString());
        }

        Uri variation_small_square = entity.getVariation_small_square();
        if (variation_small_square != null) {
            stmt.bindString(6, variation_small_square.toString());
        }

        Uri placeholder = entity.getPlaceholder();
        if (placeholder != null) {
            stmt.bindString(7, placeholder.toString());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public WineImage readEntity(Cursor cursor, int offset) {
        // Each column maps to null when it is NULL. Otherwise the stored text is passed to
        // Uri.parse, reversing the toString used in bindValues.
        WineImage entity = new WineImage( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // location
            cursor.isNull(offset + 1) ? null : Uri.parse(cursor.getString(offset + 1)), // variation_large
            cursor.isNull(offset + 2) ? null : Uri.parse(cursor.getString(offset + 2)), // variation_medium
            cursor.isNull(offset + 3) ? null : Uri.parse(cursor.getString(offset + 3)), // variation_small
            cursor.isNull(offset + 4) ? null : Uri.parse(cursor.getString(offset + 4)), // variation_medium_square
            cursor.isNull(offset + 5) ? null : Uri.parse(cursor.getString(offset + 5)), // variation_small_square
            cursor.isNull(offset + 6) ? null : Uri.parse(cursor.getString(offset + 6)) // placeholder
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WineImage entity, int offset) {
        // This overload overwrites every field of an existing instance, including setting fields
        // to null. refresh depends on this to discard local changes.
        entity.setLocation(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVariation_large(cursor.isNull(offset + 1) ? null : Uri.parse(cursor.getString(offset + 1)));
        entity.setVariation_medium(cursor.isNull(offset + 2) ? null : Uri.parse(cursor.getString(offset + 2)));
        entity.setVariation_small(cursor.isNull(offset + 3) ? null : Uri.parse(cursor.getString(offset + 3)));
        entity.setVariation_medium_square(cursor.isNull(offset + 4) ? null : Uri.parse(cursor.getString(offset + 4)));
        entity.setVariation_small_square(cursor.isNull(offset + 5) ? null : Uri.parse(cursor.getString(offset + 5)));
        entity.setPlaceholder(cursor.isNull(offset + 6) ? null : Uri.parse(cursor.getString(offset + 6)));
    }

    /**
     * The key is not derived from rowId. The entity's own location is returned unchanged as the
     * key after insert.
     */
    @Override
    protected final String updateKeyAfterInsert(WineImage entity, long rowId) {
        return entity.getLocation();
    }

    @Override
    public String getKey(WineImage entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getLocation();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WineImage entity) {
        // Unlike getKey, this calls getLocation without a null check, so a null entity throws
        // NullPointerException.
        return entity.getLocation() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh for this entity type.
        return true;
    }

    @Override
    protected final void attachEntity(WineImage entity) {
        // The base class registers the entity first, then the session is handed over so that its
        // active-entity methods work.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
