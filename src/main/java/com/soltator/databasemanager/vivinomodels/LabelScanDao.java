/*
 * Maps LabelScan objects to rows of LABEL_SCAN for greenDAO's AbstractDao, which calls the
 * overrides here when it inserts, loads or refreshes. bindValues fills twelve 1-based parameters
 * in the column order of createTable and Properties, and readKey and both readEntity methods read
 * the same columns from a cursor starting at a given offset. Enums are stored by constant name,
 * MatchMessage as JSON through MatchMessageConverter, and Date as epoch milliseconds. After an
 * insert the row id becomes local_id, and each attached entity gets the session so loadDeep and
 * loadAllDeepFromCursor can resolve its three to-one relations.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.List;
import com.google.gson.Gson;
import com.soltator.databasemanager.othermodels.MatchMessage;
import org.greenrobot.greendao.converter.PropertyConverter;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import java.util.Date;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LABEL_SCAN".
 */
public class LabelScanDao extends AbstractDao<LabelScan, Long> {

    /**
     * Table name for callers; the SQL in createTable and dropTable spells it out literally, so a
     * rename must change those strings too.
     */
    public static final String TABLENAME = "LABEL_SCAN";

    /**
     * One converter per DAO instance, used by both bindValues overloads and both readEntity
     * methods, so the JSON written and the JSON read go through the same code.
     */
    private final MatchMessageConverter match_messageConverter = new MatchMessageConverter();

    /**
     * Properties of entity LabelScan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal must equal the column's position in createTable and its cursor offset, and
         * is one below its bind index (LOCAL_ID is ordinal 0 and is bound at 1).
         */
        public static final Property Local_id = new Property(0, Long.class, "local_id", true, "LOCAL_ID");
        public static final Property Id = new Property(1, Long.class, "id", false, "ID");
        public static final Property Image_id = new Property(2, String.class, "image_id", false, "IMAGE_ID");
        public static final Property Processing_id = new Property(3, String.class, "processing_id", false, "PROCESSING_ID");
        /**
         * Declared with the enum type, but the column is TEXT holding the constant's name.
         */
        public static final Property Match_status = new Property(4, MatchStatus.class, "match_status", false, "MATCH_STATUS");
        /**
         * Declared as String because the column holds the JSON text made by MatchMessageConverter,
         * not a MatchMessage object.
         */
        public static final Property Match_message = new Property(5, String.class, "match_message", false, "MATCH_MESSAGE");
        public static final Property Upload_status = new Property(6, UploadStatus.class, "upload_status", false, "UPLOAD_STATUS");
        public static final Property Vintage_id = new Property(7, Long.class, "vintage_id", false, "VINTAGE_ID");
        public static final Property User_vintage_id = new Property(8, Long.class, "user_vintage_id", false, "USER_VINTAGE_ID");
        /**
         * Primitive long, matching USER_ID INTEGER NOT NULL; it is bound and read without any null
         * check.
         */
        public static final Property User_id = new Property(9, long.class, "user_id", false, "USER_ID");
        public static final Property Location_id = new Property(10, Long.class, "location_id", false, "LOCATION_ID");
        /**
         * Declared as Date but stored as INTEGER milliseconds taken from getTime().
         */
        public static final Property Created_at = new Property(11, Date.class, "created_at", false, "CREATED_AT");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands null to
     * every entity it attaches.
     */
    private DaoSession daoSession;

    public LabelScanDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes both to the superclass and to this field, which attachEntity passes on to
     * each entity.
     */
    public LabelScanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, so repeated
        // calls do not fail; without it a second call raises an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // LOCAL_ID uses AUTOINCREMENT, so when the key is bound as NULL on insert SQLite assigns a
        // new id that is never reused, even after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"LABEL_SCAN\" (" + //
                "\"LOCAL_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: local_id
                "\"ID\" INTEGER ," + // 1: id
                "\"IMAGE_ID\" TEXT ," + // 2: image_id
                "\"PROCESSING_ID\" TEXT ," + // 3: processing_id
                "\"MATCH_STATUS\" TEXT ," + // 4: match_status
                "\"MATCH_MESSAGE\" TEXT ," + // 5: match_message
                "\"UPLOAD_STATUS\" TEXT ," + // 6: upload_status
                "\"VINTAGE_ID\" INTEGER ," + // 7: vintage_id
                "\"USER_VINTAGE_ID\" INTEGER ," + // 8: user_vintage_id
                "\"USER_ID\" INTEGER NOT NULL ," + // 9: user_id
                "\"LOCATION_ID\" INTEGER ," + // 10: location_id
                "\"CREATED_AT\" INTEGER);"); // 11: created_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists a missing table is not an error; without it SQLite raises one.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LABEL_SCAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LabelScan entity) {
        // Clearing first resets every parameter to NULL, which is how null fields reach the
        // database, because the checks below skip binding them. Without it, a reused statement
        // would keep the previous entity's value at that index.
        stmt.clearBindings();
        // A null local_id leaves parameter 1 NULL, so SQLite picks the key on insert and
        // updateKeyAfterInsert copies it back.
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(3, image_id);
        }

        String processing_id = entity.getProcessing_id();
        if (processing_id != null) {
            stmt.bindString(4, processing_id);
        }

        MatchStatus match_status = entity.getMatch_status();
        if (match_status != null) {
            // name() is stored, so renaming a constant breaks existing rows: readEntity's valueOf
            // throws IllegalArgumentException for a name that has no matching constant.
            stmt.bindString(5, match_status.name());
        }

        MatchMessage match_message = entity.getMatch_message();
        if (match_message != null) {
            // The converter turns the message into a JSON string with Gson.
            stmt.bindString(6, match_messageConverter.convertToDatabaseValue(match_message));
        }

        UploadStatus upload_status = entity.getUpload_status();
        if (upload_status != null) {
            stmt.bindString(7, upload_status.name());
        }

        Long vintage_id = entity.getVintage_id();
        if (vintage_id != null) {
            stmt.bindLong(8, vintage_id);
        }

        Long user_vintage_id = entity.getUser_vintage_id();
        if (user_vintage_id != null) {
            stmt.bindLong(9, user_vintage_id);
        }

        // Always bound, because a primitive long cannot be null and the column rejects NULL.
        stmt.bindLong(10, entity.getUser_id());

        Long location_id = entity.getLocation_id();
        if (location_id != null) {
            stmt.bindLong(11, location_id);
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            // Stored as milliseconds since the epoch: a Date whose getTime() is 1500 is stored as
            // 1500, and readEntity rebuilds it with new Date(1500).
            stmt.bindLong(12, created_at.getTime());
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, written for Android's SQLiteStatement type;
     * a column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LabelScan entity) {
        stmt.clearBindings();
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(3, image_id);
        }

        String processing_id = entity.getProcessing_id();
        if (processing_id != null) {
            stmt.bindString(4, processing_id);
        }

        MatchStatus match_status = entity.getMatch_status();
        if (match_status != null) {
            stmt.bindString(5, match_status.name());
        }

        MatchMessage match_message = entity.getMatch_message();
        if (match_message != null) {
            stmt.bindString(6, match_messageConverter.convertToDatabaseValue(match_message));
        }

        UploadStatus upload_status = entity.getUpload_status();
        if (upload_status != null) {
            stmt.bindString(7, upload_status.name());
        }

        Long vintage_id = entity.getVintage_id();
        if (vintage_id != null) {
            stmt.bindLong(8, vintage_id);
        }

        Long user_vintage_id = entity.getUser_vintage_id();
        if (user_vintage_id != null) {
            stmt.bindLong(9, user_vintage_id);
        }

        stmt.bindLong(10, entity.getUser_id());

        Long location_id = entity.getLocation_id();
        if (location_id != null) {
            stmt.bindLong(11, location_id);
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindLong(12, created_at.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, and offset shifts every read; for
        // example, with offset 3 the key comes from cursor column 3 and created_at from column 14.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LabelScan readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the twelve-argument constructor, whose argument order must
        // match the column order. Every column except user_id maps NULL to null, and match_status
        // and upload_status go through valueOf, which throws for an unknown name.
        LabelScan entity = new LabelScan( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // local_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // processing_id
            cursor.isNull(offset + 4) ? null : MatchStatus.valueOf(cursor.getString(offset + 4)), // match_status
            cursor.isNull(offset + 5) ? null : match_messageConverter.convertToEntityProperty(cursor.getString(offset + 5)), // match_message
            cursor.isNull(offset + 6) ? null : UploadStatus.valueOf(cursor.getString(offset + 6)), // upload_status
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // vintage_id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // user_vintage_id
            cursor.getLong(offset + 9), // user_id
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // location_id
            cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)) // created_at
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LabelScan entity, int offset) {
        // Overwrites every field of an existing object, as when it is refreshed; a NULL column
        // sets the field to null instead of keeping the old value.
        entity.setLocal_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setImage_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProcessing_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMatch_status(cursor.isNull(offset + 4) ? null : MatchStatus.valueOf(cursor.getString(offset + 4)));
        entity.setMatch_message(cursor.isNull(offset + 5) ? null : match_messageConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setUpload_status(cursor.isNull(offset + 6) ? null : UploadStatus.valueOf(cursor.getString(offset + 6)));
        entity.setVintage_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUser_vintage_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        // Read without an isNull check because the column is NOT NULL and the field is a
        // primitive.
        entity.setUser_id(cursor.getLong(offset + 9));
        entity.setLocation_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCreated_at(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
    }

    @Override
    protected final Long updateKeyAfterInsert(LabelScan entity, long rowId) {
        // Called after an insert with SQLite's row id. LOCAL_ID is the INTEGER PRIMARY KEY, so the
        // row id is the key, and storing it in local_id lets later update and delete calls find
        // the row.
        entity.setLocal_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LabelScan entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getLocal_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LabelScan entity) {
        // False while local_id is null, the state of an entity that has not been inserted and was
        // given no key.
        return entity.getLocal_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True tells AbstractDao that objects of this class can be changed, for example by setting
        // the key after insert.
        return true;
    }

    @Override
    protected final void attachEntity(LabelScan entity) {
        // The superclass attaches the entity first, then the entity receives this DAO's session,
        // which is null if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public LabelScan loadDeep(Long key) {
        // load returns null when no row has this key, and no relation is resolved in that case.
        LabelScan entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<LabelScan> loadAllDeepFromCursor(Cursor cursor) {
        // All rows are read first and their relations resolved afterwards, entity by entity; an
        // empty cursor gives an empty list.
        List<LabelScan> list = loadAllFromCursor(cursor);
        for (LabelScan entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    private void resolveToOne(LabelScan entity) {
        // The three getters are called only to make them load their targets now; their return
        // values are discarded.
        entity.getVintage();
        entity.getUserVintage();
        entity.getWineImage();
    }


    /** Stores the match message as a JSON object; NULL stays null both ways. */
    public static class MatchMessageConverter implements PropertyConverter<MatchMessage, String> {
        /**
         * One static Gson instance is shared by every converter instance.
         */
        private static final Gson gson = new Gson();

        @Override
        public MatchMessage convertToEntityProperty(String databaseValue) {
            // Gson's fromJson throws JsonSyntaxException for malformed text, and the exception
            // then surfaces from readEntity.
            return databaseValue == null ? null : gson.fromJson(databaseValue, MatchMessage.class);
        }

        @Override
        public String convertToDatabaseValue(MatchMessage entityProperty) {
            // By default Gson leaves out fields whose value is null when it writes the JSON
            // object.
            return entityProperty == null ? null : gson.toJson(entityProperty);
        }
    }
}
