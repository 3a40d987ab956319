/*
 * Maps UserVintage entities to and from the USER_VINTAGE SQLite table for greenDAO. createTable
 * and dropTable manage the schema. The two bindValues methods write an entity's fields into a
 * statement by position, and readKey and the two readEntity methods read them back from a cursor
 * by offset, so the column order in createTable, the Properties ordinals, the bind positions and
 * the cursor offsets must all agree. After an insert, updateKeyAfterInsert copies the generated
 * row id into local_id, which getKey, hasKey and load use as the key. attachEntity hands this
 * DAO's session to each entity, and the deep-load methods then resolve six to-one relations
 * eagerly.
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
 * DAO for table "USER_VINTAGE".
 */
public class UserVintageDao extends AbstractDao<UserVintage, Long> {

    /**
     * The CREATE and DROP statements repeat this literal instead of reading the constant, so a
     * rename has to change all three places.
     */
    public static final String TABLENAME = "USER_VINTAGE";

    /**
     * Properties of entity UserVintage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal: its bind position is ordinal + 1 and its
         * cursor column is offset + ordinal. Only Local_id passes true as the fourth argument,
         * marking it as the primary key.
         */
        public static final Property Local_id = new Property(0, Long.class, "local_id", true, "LOCAL_ID");
        public static final Property Id = new Property(1, Long.class, "id", false, "ID");
        public static final Property Vintage_id = new Property(2, Long.class, "vintage_id", false, "VINTAGE_ID");
        /**
         * user_id is a primitive long, matching its NOT NULL column, so bindValues binds it
         * unconditionally and readEntity reads it without a null check.
         */
        public static final Property User_id = new Property(3, long.class, "user_id", false, "USER_ID");
        public static final Property Local_label_id = new Property(4, Long.class, "local_label_id", false, "LOCAL_LABEL_ID");
        public static final Property Price_id = new Property(5, Long.class, "price_id", false, "PRICE_ID");
        public static final Property Review_id = new Property(6, Long.class, "review_id", false, "REVIEW_ID");
        public static final Property Drinking_window_id = new Property(7, Long.class, "drinking_window_id", false, "DRINKING_WINDOW_ID");
        public static final Property Scan_location_id = new Property(8, Long.class, "scan_location_id", false, "SCAN_LOCATION_ID");
        public static final Property Personal_note = new Property(9, String.class, "personal_note", false, "PERSONAL_NOTE");
        /**
         * cellar_count is a primitive int with a NOT NULL column, so an entity with no cellar
         * entries stores 0 rather than NULL.
         */
        public static final Property Cellar_count = new Property(10, int.class, "cellar_count", false, "CELLAR_COUNT");
        /**
         * The Date properties are stored as INTEGER milliseconds since the epoch; the conversion
         * happens in bindValues and readEntity.
         */
        public static final Property Created_at = new Property(11, Date.class, "created_at", false, "CREATED_AT");
        public static final Property Scanned_at = new Property(12, Date.class, "scanned_at", false, "SCANNED_AT");
        public static final Property Cellared_at = new Property(13, Date.class, "cellared_at", false, "CELLARED_AT");
        public static final Property Wishlisted_at = new Property(14, Date.class, "wishlisted_at", false, "WISHLISTED_AT");
    }

    /**
     * Session given to every entity in attachEntity. It is null when the DAO was built with the
     * single-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Without a session, attachEntity passes null to each entity's __setDaoSession.
     */
    public UserVintageDao(DaoConfig config) {
        super(config);
    }

    public UserVintageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing schema does nothing. With false, SQLite reports an error when the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order fixes the positions used throughout the class, from LOCAL_ID at 0 to
        // WISHLISTED_AT at 14. AUTOINCREMENT lets SQLite choose LOCAL_ID when an insert leaves it
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_VINTAGE\" (" + //
                "\"LOCAL_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: local_id
                "\"ID\" INTEGER ," + // 1: id
                "\"VINTAGE_ID\" INTEGER ," + // 2: vintage_id
                "\"USER_ID\" INTEGER NOT NULL ," + // 3: user_id
                "\"LOCAL_LABEL_ID\" INTEGER ," + // 4: local_label_id
                "\"PRICE_ID\" INTEGER ," + // 5: price_id
                "\"REVIEW_ID\" INTEGER ," + // 6: review_id
                "\"DRINKING_WINDOW_ID\" INTEGER ," + // 7: drinking_window_id
                "\"SCAN_LOCATION_ID\" INTEGER ," + // 8: scan_location_id
                "\"PERSONAL_NOTE\" TEXT ," + // 9: personal_note
                "\"CELLAR_COUNT\" INTEGER NOT NULL ," + // 10: cellar_count
                "\"CREATED_AT\" INTEGER ," + // 11: created_at
                "\"SCANNED_AT\" INTEGER ," + // 12: scanned_at
                "\"CELLARED_AT\" INTEGER ," + // 13: cellared_at
                "\"WISHLISTED_AT\" INTEGER);"); // 14: wishlisted_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table deletes every stored row. With ifExists false, SQLite reports an
        // error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_VINTAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserVintage entity) {
        // The same statement can be used for several entities, and a null field leaves its slot
        // unbound. Clearing first turns every such slot into NULL instead of leaving the previous
        // entity's value in place.
        stmt.clearBindings();
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            // A null local_id leaves position 1 NULL, so on insert SQLite assigns the next
            // AUTOINCREMENT id.
            stmt.bindLong(1, local_id);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        Long vintage_id = entity.getVintage_id();
        if (vintage_id != null) {
            stmt.bindLong(3, vintage_id);
        }

        // Position 4 is bound even when the value is 0, because the primitive getter cannot signal
        // that the value is absent.
        stmt.bindLong(4, entity.getUser_id());

        Long local_label_id = entity.getLocal_label_id();
        if (local_label_id != null) {
            stmt.bindLong(5, local_label_id);
        }

        Long price_id = entity.getPrice_id();
        if (price_id != null) {
            stmt.bindLong(6, price_id);
        }

        Long review_id = entity.getReview_id();
        if (review_id != null) {
            stmt.bindLong(7, review_id);
        }

        Long drinking_window_id = entity.getDrinking_window_id();
        if (drinking_window_id != null) {
            stmt.bindLong(8, drinking_window_id);
        }

        Long scan_location_id = entity.getScan_location_id();
        if (scan_location_id != null) {
            stmt.bindLong(9, scan_location_id);
        }

        String personal_note = entity.getPersonal_note();
        if (personal_note != null) {
            // A null note leaves position 10 NULL; a non-null one is stored as TEXT.
            stmt.bindString(10, personal_note);
        }

        stmt.bindLong(11, entity.getCellar_count());

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            // Dates are bound as epoch milliseconds. For example, new Date(1500000000000L) is
            // stored as 1500000000000, and readEntity turns that number back into the same
            // instant.
            stmt.bindLong(12, created_at.getTime());
        }

        Date scanned_at = entity.getScanned_at();
        if (scanned_at != null) {
            stmt.bindLong(13, scanned_at.getTime());
        }

        Date cellared_at = entity.getCellared_at();
        if (cellared_at != null) {
            stmt.bindLong(14, cellared_at.getTime());
        }

        Date wishlisted_at = entity.getWishlisted_at();
        if (wishlisted_at != null) {
            stmt.bindLong(15, wishlisted_at.getTime());
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement version, for Android's SQLiteStatement.
     * The two bodies must stay identical, or an entity written through one path would be stored
     * differently from one written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserVintage entity) {
        stmt.clearBindings();
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        Long vintage_id = entity.getVintage_id();
        if (vintage_id != null) {
            stmt.bindLong(3, vintage_id);
        }

        stmt.bindLong(4, entity.getUser_id());

        Long local_label_id = entity.getLocal_label_id();
        if (local_label_id != null) {
            stmt.bindLong(5, local_label_id);
        }

        Long price_id = entity.getPrice_id();
        if (price_id != null) {
            stmt.bindLong(6, price_id);
        }

        Long review_id = entity.getReview_id();
        if (review_id != null) {
            stmt.bindLong(7, review_id);
        }

        Long drinking_window_id = entity.getDrinking_window_id();
        if (drinking_window_id != null) {
            stmt.bindLong(8, drinking_window_id);
        }

        Long scan_location_id = entity.getScan_location_id();
        if (scan_location_id != null) {
            stmt.bindLong(9, scan_location_id);
        }

        String personal_note = entity.getPersonal_note();
        if (personal_note != null) {
            stmt.bindString(10, personal_note);
        }

        stmt.bindLong(11, entity.getCellar_count());

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindLong(12, created_at.getTime());
        }

        Date scanned_at = entity.getScanned_at();
        if (scanned_at != null) {
            stmt.bindLong(13, scanned_at.getTime());
        }

        Date cellared_at = entity.getCellared_at();
        if (cellared_at != null) {
            stmt.bindLong(14, cellared_at.getTime());
        }

        Date wishlisted_at = entity.getWishlisted_at();
        if (wishlisted_at != null) {
            stmt.bindLong(15, wishlisted_at.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. offset is where this table's columns begin in the cursor,
        // which is 0 for a plain select of this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserVintage readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order, so cursor column offset + n fills the
        // nth property. For example, with offset 39, cellar_count (ordinal 10) is read from column
        // 49.
        UserVintage entity = new UserVintage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // local_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // vintage_id
            cursor.getLong(offset + 3), // user_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // local_label_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // price_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // review_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // drinking_window_id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // scan_location_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // personal_note
            cursor.getInt(offset + 10), // cellar_count
            cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)), // created_at
            cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)), // scanned_at
            cursor.isNull(offset + 13) ? null : new Date(cursor.getLong(offset + 13)), // cellared_at
            cursor.isNull(offset + 14) ? null : new Date(cursor.getLong(offset + 14)) // wishlisted_at
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserVintage entity, int offset) {
        // Overwrites every field of an existing instance in place. Nullable columns become null
        // when SQL NULL, while user_id and cellar_count take the stored number directly.
        entity.setLocal_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVintage_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUser_id(cursor.getLong(offset + 3));
        entity.setLocal_label_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setPrice_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setReview_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setDrinking_window_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setScan_location_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setPersonal_note(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCellar_count(cursor.getInt(offset + 10));
        entity.setCreated_at(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
        entity.setScanned_at(cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)));
        entity.setCellared_at(cursor.isNull(offset + 13) ? null : new Date(cursor.getLong(offset + 13)));
        entity.setWishlisted_at(cursor.isNull(offset + 14) ? null : new Date(cursor.getLong(offset + 14)));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserVintage entity, long rowId) {
        // LOCAL_ID is an INTEGER PRIMARY KEY, so in SQLite it is the row id itself. Copying rowId
        // therefore makes the entity's key match its row.
        entity.setLocal_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserVintage entity) {
        // Returns null both for a null entity and for an entity that has not been inserted yet.
        if (entity != null) {
            return entity.getLocal_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserVintage entity) {
        // Unlike getKey, this dereferences the entity directly, so it must be called with a
        // non-null entity. A non-null local_id means the row has been inserted or loaded.
        return entity.getLocal_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh entities of this type in place.
        return true;
    }

    @Override
    protected final void attachEntity(UserVintage entity) {
        // The superclass handles the entity first; the session is then handed to the entity so
        // that it can reach the session's DAOs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public UserVintage loadDeep(Long key) {
        // load returns null when no row has this key, and in that case no relations are resolved.
        UserVintage entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<UserVintage> loadAllDeepFromCursor(Cursor cursor) {
        // Relations are resolved only after the whole cursor has been read into the list.
        List<UserVintage> list = loadAllFromCursor(cursor);
        for (UserVintage entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    private void resolveToOne(UserVintage entity) {
        // The return values are discarded. Each getter is called only so that its relation is
        // resolved now rather than on first access.
        entity.getLocal_vintage();
        entity.getLabelScan();
        entity.getLocal_price();
        entity.getLocal_review();
        entity.getDrinkingWindow();
        entity.getPlace();
    }

}
