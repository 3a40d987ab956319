/*
 * Maps LightWinery objects to rows of the LIGHT_WINERY table for greenDAO's AbstractDao. The id is
 * an integer key, and name, region and country are nullable text columns. bindValues writes them
 * into 1-based parameters 1 to 4, and the readEntity methods read them back from cursor offsets 0
 * to 3 after a caller-given offset, both in the order of createTable and the Properties ordinals.
 * After an insert the row id is stored as the entity's id, and attachEntity gives each entity this
 * DAO's session, which its delete, update and refresh methods use to reach their DAO.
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
 * DAO for table "LIGHT_WINERY".
 */
public class LightWineryDao extends AbstractDao<LightWinery, Long> {

    /**
     * Table name for callers; createTable and dropTable spell it out literally, so a rename must
     * change those strings too.
     */
    public static final String TABLENAME = "LIGHT_WINERY";

    /**
     * Properties of entity LightWinery.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key; ordinals 0 to 3 equal the cursor offsets and sit one
         * below the bind indices.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Region = new Property(2, String.class, "region", false, "REGION");
        public static final Property Country = new Property(3, String.class, "country", false, "COUNTRY");
    }

    /**
     * Null with the one-argument constructor; attached entities then hold no DAO, and their
     * delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;

    public LightWineryDao(DaoConfig config) {
        super(config);
    }

    public LightWineryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so inserting with a NULL key gives the
        // current largest row id plus one, and the id of a deleted last row can be reused.
        db.execSQL("CREATE TABLE " + constraint + "\"LIGHT_WINERY\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"REGION\" TEXT ," + // 2: region
                "\"COUNTRY\" TEXT);"); // 3: country
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIGHT_WINERY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LightWinery entity) {
        // Clearing makes each skipped null field bind as NULL rather than as the previous entity's
        // value when the statement is reused.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving parameter 1 unbound for a null id lets SQLite assign the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            // Strings are bound as given; an empty string is stored as text and is not turned into
            // NULL.
            stmt.bindString(2, name);
        }

        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(3, region);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }
    }

    /**
     * Same bindings on Android's SQLiteStatement type; a column change must be made in both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LightWinery entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(3, region);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LightWinery readEntity(Cursor cursor, int offset) {
        // The four constructor arguments follow the column order; for example, with offset 5 id,
        // name, region and country come from cursor columns 5 to 8.
        LightWinery entity = new LightWinery( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // region
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // country
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LightWinery entity, int offset) {
        // Overwrites every field of an existing object, so a refresh drops old values and a NULL
        // column sets the field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRegion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(LightWinery entity, long rowId) {
        // The row id SQLite reports after insert is the INTEGER PRIMARY KEY value, so it becomes
        // the id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LightWinery entity) {
        if (entity != null) {
            // A null entity gives a null key instead of an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LightWinery entity) {
        // False only while id is null, for example before an insert that let SQLite pick the key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(LightWinery entity) {
        // LightWinery looks up its own DAO from this session, or clears that DAO when the session
        // is null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
