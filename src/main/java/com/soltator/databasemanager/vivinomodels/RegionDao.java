/*
 * Maps Region objects to the REGION SQLite table for greenDAO's AbstractDao: it creates and drops
 * the table, binds the eight fields as statement parameters for writes and rebuilds entities from
 * cursor rows. Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes and
 * the cursor offsets all line up, so a column change must touch each of them. Attached entities
 * receive the DaoSession their WineImage getter needs. loadDeep and loadAllDeepFromCursor call
 * that getter at once, so the image is cached before the entities are returned.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "REGION".
 */
public class RegionDao extends AbstractDao<Region, Long> {

    public static final String TABLENAME = "REGION";

    /**
     * Properties of entity Region.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Seo_name = new Property(2, String.class, "seo_name", false, "SEO_NAME");
        public static final Property Country = new Property(3, String.class, "country", false, "COUNTRY");
        public static final Property Parent_id = new Property(4, Long.class, "parent_id", false, "PARENT_ID");
        /**
         * Declared with int.class, matching the primitive field and the NOT NULL column.
         */
        public static final Property Sub_regions_count = new Property(5, int.class, "sub_regions_count", false, "SUB_REGIONS_COUNT");
        /**
         * The text key that Region.getWineImage loads through WineImageDao.
         */
        public static final Property Image_id = new Property(6, String.class, "image_id", false, "IMAGE_ID");
        public static final Property Background_image_id = new Property(7, String.class, "background_image_id", false, "BACKGROUND_IMAGE_ID");
    }

    /**
     * Null when built through the config-only constructor; attached regions then get no session.
     */
    private DaoSession daoSession;

    public RegionDao(DaoConfig config) {
        super(config);
    }

    public RegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can be run
        // on a database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"REGION\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"SEO_NAME\" TEXT ," + // 2: seo_name
                "\"COUNTRY\" TEXT ," + // 3: country
                "\"PARENT_ID\" INTEGER ," + // 4: parent_id
                "\"SUB_REGIONS_COUNT\" INTEGER NOT NULL ," + // 5: sub_regions_count
                "\"IMAGE_ID\" TEXT ," + // 6: image_id
                "\"BACKGROUND_IMAGE_ID\" TEXT);"); // 7: background_image_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REGION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Region entity) {
        // Old bindings are cleared because null fields are skipped below; without this, a null
        // name would keep a previous entity's value instead of being written as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // The bind index is the Properties ordinal plus one, so id at ordinal 0 binds at 1;
            // leaving id unbound on insert lets SQLite assign it.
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

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }

        Long parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindLong(5, parent_id);
        }

        // Always bound, since the primitive cannot be null and the column forbids NULL.
        stmt.bindLong(6, entity.getSub_regions_count());

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(7, image_id);
        }

        String background_image_id = entity.getBackground_image_id();
        if (background_image_id != null) {
            stmt.bindString(8, background_image_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Region entity) {
        // Same bindings as the DatabaseStatement version, for the Android SQLiteStatement type.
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

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }

        Long parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindLong(5, parent_id);
        }

        stmt.bindLong(6, entity.getSub_regions_count());

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(7, image_id);
        }

        String background_image_id = entity.getBackground_image_id();
        if (background_image_id != null) {
            stmt.bindString(8, background_image_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row; each field sits at offset
        // plus its ordinal.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Region readEntity(Cursor cursor, int offset) {
        // sub_regions_count is read without a null check because its NOT NULL column always holds
        // a value; the other fields turn SQL NULL into Java null.
        Region entity = new Region( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // seo_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // country
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // parent_id
            cursor.getInt(offset + 5), // sub_regions_count
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // image_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // background_image_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Region entity, int offset) {
        // Fills an existing instance in place. setImage_id does not touch the cached WineImage,
        // but getWineImage sees the changed key and reloads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSeo_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParent_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSub_regions_count(cursor.getInt(offset + 5));
        entity.setImage_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBackground_image_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(Region entity, long rowId) {
        // After an insert with a null id, the row id SQLite assigns, e.g. 12, is copied into the
        // entity; as INTEGER PRIMARY KEY, the ID column holds that same value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Region entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Region entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(Region entity) {
        super.attachEntity(entity);
        // Gives the region its session. Without it, delete, update and refresh throw DaoException,
        // and so does getWineImage when image_id is set.
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public Region loadDeep(Long key) {
        Region entity = load(key);
        if (entity != null) {
            // Resolving now caches the WineImage; with no session on this DAO and image_id set,
            // this throws DaoException.
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<Region> loadAllDeepFromCursor(Cursor cursor) {
        List<Region> list = loadAllFromCursor(cursor);
        for (Region entity : list) {
            // Each region with a set image_id leads to one WineImageDao load here, so a list of 50
            // regions makes up to 50 lookups.
            resolveToOne(entity);
        }
        return list;
    }

    private void resolveToOne(Region entity) {
        // The result is discarded; the call only fills the region's image cache.
        entity.getWineImage();
    }

}
