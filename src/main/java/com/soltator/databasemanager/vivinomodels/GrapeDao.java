/*
 * Persists Grape objects in the GRAPE table through greenDAO's AbstractDao, converting between
 * five fields and five columns in a fixed order. Text columns may be NULL and are left unbound for
 * null fields. The boolean is stored as an INTEGER 0 or 1 and read back as true for any nonzero
 * value, and the count is a NOT NULL integer. The base class calls bindValues on insert or update,
 * readEntity when loading, and updateKeyAfterInsert after an insert. Attached entities get this
 * DAO's session for their own delete, update and refresh.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GRAPE".
 */
public class GrapeDao extends AbstractDao<Grape, Long> {

    public static final String TABLENAME = "GRAPE";

    /**
     * Properties of entity Grape.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Seo_name = new Property(2, String.class, "seo_name", false, "SEO_NAME");
        /**
         * Declared as boolean but held in an INTEGER column, since SQLite has no boolean type. The
         * conversion happens in bindValues and readEntity.
         */
        public static final Property Has_detailed_info = new Property(3, boolean.class, "has_detailed_info", false, "HAS_DETAILED_INFO");
        /**
         * Position 4, the last column, matching bind index 5 and cursor offset + 4.
         */
        public static final Property Wines_count = new Property(4, int.class, "wines_count", false, "WINES_COUNT");
    }

    /**
     * Filled only by the two-argument constructor. With the one-argument form, attached Grapes
     * cannot run delete, update or refresh.
     */
    private DaoSession daoSession;

    public GrapeDao(DaoConfig config) {
        super(config);
    }

    public GrapeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // HAS_DETAILED_INFO and WINES_COUNT are NOT NULL to match their primitive fields, so every
        // insert must bind them, which bindValues does.
        db.execSQL("CREATE TABLE " + constraint + "\"GRAPE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"SEO_NAME\" TEXT ," + // 2: seo_name
                "\"HAS_DETAILED_INFO\" INTEGER NOT NULL ," + // 3: has_detailed_info
                "\"WINES_COUNT\" INTEGER NOT NULL);"); // 4: wines_count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRAPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Grape entity) {
        // Resetting bindings makes NAME and SEO_NAME NULL whenever those fields are null, instead
        // of keeping text from the last Grape bound to the statement.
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

        // true is stored as 1 and false as 0.
        stmt.bindLong(4, entity.getHas_detailed_info() ? 1L : 0L);

        // The int count is widened to long for binding, so the full int range, negative values
        // included, is stored unchanged.
        stmt.bindLong(5, entity.getWines_count());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Grape entity) {
        // Same conversion as the DatabaseStatement overload, for the platform statement type; both
        // must change together.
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

        stmt.bindLong(4, entity.getHas_detailed_info() ? 1L : 0L);

        stmt.bindLong(5, entity.getWines_count());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Grape readEntity(Cursor cursor, int offset) {
        // The flag is true for any nonzero stored value, so 1 or 2 read as true and only 0 reads
        // as false. The primitive columns are read without null checks because the schema forbids
        // NULL.
        Grape entity = new Grape( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // seo_name
            cursor.getShort(offset + 3) != 0, // has_detailed_info
            cursor.getInt(offset + 4) // wines_count
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Grape entity, int offset) {
        // Fills an existing Grape from the row using the same offsets and conversions as the
        // constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSeo_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHas_detailed_info(cursor.getShort(offset + 3) != 0);
        entity.setWines_count(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Grape entity, long rowId) {
        // Writes back the rowid SQLite chose when the Grape was inserted with a null id, so that
        // Grape can then be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Grape entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Grape entity) {
        // Expects a non-null entity and reports whether the Grape already has an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(Grape entity) {
        // After the base class has registered the entity, the session is handed over so the
        // entity's delete, update and refresh can find GrapeDao.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
