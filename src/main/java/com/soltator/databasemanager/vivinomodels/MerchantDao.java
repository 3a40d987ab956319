/*
 * Maps MERCHANT rows, eight columns from ID to CREATED, to Merchant entities for greenDAO's
 * AbstractDao. Writes go through bindValues, which copies fields into a reused statement by column
 * position, then through updateKeyAfterInsert, which stores the SQLite row id as the entity's id.
 * Reads go through readEntity, starting at a cursor offset. attachEntity gives each tracked
 * Merchant this DAO's session so its WineImage link can load. loadDeep and loadAllDeepFromCursor
 * add a step after loading that resolves that link at once.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.List;
import java.util.Date;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MERCHANT".
 */
public class MerchantDao extends AbstractDao<Merchant, Long> {

    public static final String TABLENAME = "MERCHANT";

    /**
     * Properties of entity Merchant.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 7 in the same order as the CREATE TABLE columns and the readEntity
         * offsets. Bind indexes are ordinal plus one, so Image_id (6) is bound at index 7.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public static final Property Country = new Property(3, String.class, "country", false, "COUNTRY");
        public static final Property State = new Property(4, String.class, "state", false, "STATE");
        public static final Property Status = new Property(5, int.class, "status", false, "STATUS");
        public static final Property Image_id = new Property(6, String.class, "image_id", false, "IMAGE_ID");
        public static final Property Created = new Property(7, Date.class, "created", false, "CREATED");
    }

    /**
     * Set only by the two-argument constructor; otherwise attachEntity passes null and each
     * Merchant stays detached.
     */
    private DaoSession daoSession;

    public MerchantDao(DaoConfig config) {
        super(config);
    }

    public MerchantDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only STATUS is NOT NULL, as it holds a primitive int. Every other column accepts NULL,
        // which bindValues produces by leaving a parameter unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"MERCHANT\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"DESCRIPTION\" TEXT ," + // 2: description
                "\"COUNTRY\" TEXT ," + // 3: country
                "\"STATE\" TEXT ," + // 4: state
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"IMAGE_ID\" TEXT ," + // 6: image_id
                "\"CREATED\" INTEGER);"); // 7: created
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MERCHANT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Merchant entity) {
        // Needed because the statement is reused across entities and null fields below are
        // skipped, so an old value would otherwise stay in that slot.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(5, state);
        }

        // Bound with no null check because the value is a primitive int.
        stmt.bindLong(6, entity.getStatus());

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(7, image_id);
        }

        Date created = entity.getCreated();
        if (created != null) {
            // Stored as epoch milliseconds, so a Date 1500 ms after the epoch becomes 1500.
            stmt.bindLong(8, created.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Merchant entity) {
        // Same bindings as the DatabaseStatement overload above, so a column change has to be made
        // in both.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(5, state);
        }

        stmt.bindLong(6, entity.getStatus());

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(7, image_id);
        }

        Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(8, created.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row. ID sits at offset + 0, and
        // a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Merchant readEntity(Cursor cursor, int offset) {
        // STATUS is read with getInt and no null check, matching its NOT NULL column.
        Merchant entity = new Merchant( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // country
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // state
            cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // image_id
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)) // created
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Merchant entity, int offset) {
        // Overwrites every field of an existing Merchant from the row. image_id is replaced too,
        // so a later getWineImage reloads if the new value differs from the resolved key.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setImage_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreated(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
    }

    @Override
    protected final Long updateKeyAfterInsert(Merchant entity, long rowId) {
        // ID is INTEGER PRIMARY KEY, an alias of SQLite's row id, so the insert's row id is the
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Merchant entity) {
        // A null entity gives a null key, whereas hasKey below needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Merchant entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(Merchant entity) {
        super.attachEntity(entity);
        // Without the session, the Merchant's delete, update and refresh throw DaoException, and
        // so does getWineImage when its key is not yet resolved.
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public Merchant loadDeep(Long key) {
        // load returns null when no row has the key, and then no relation is resolved.
        Merchant entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<Merchant> loadAllDeepFromCursor(Cursor cursor) {
        // Columns are read from offset 0, so the cursor must start with this table's columns in
        // table order.
        List<Merchant> list = loadAllFromCursor(cursor);
        for (Merchant entity : list) {
            // Each Merchant with a non-null image_id that is not yet resolved triggers one
            // WineImageDao.load call, so a list of 50 such rows makes 50 calls.
            resolveToOne(entity);
        }
        return list;
    }

    private void resolveToOne(Merchant entity) {
        // The return value is dropped; the call is made only to fill the Merchant's cached
        // WineImage.
        entity.getWineImage();
    }

}
