/*
 * Maps Activity entities to the ACTIVITY SQLite table through greenDAO's AbstractDao, keyed by a
 * nullable Long row id. createTable and dropTable manage the schema. bindValues writes an entity
 * into an insert or update statement, and the two readEntity overloads build a new entity or
 * refill an existing one from a cursor row, starting at a given column offset. Enums are stored by
 * name(), dates as epoch milliseconds and the Context object as Gson JSON text, so the write and
 * read paths must keep the column order given in Properties. When the base class attaches an
 * entity, attachEntity also passes it this DAO's session.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.google.gson.Gson;
import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.othermodels.ActivityVerb;
import com.soltator.databasemanager.othermodels.Context;
import java.util.Date;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ACTIVITY".
 */
public class ActivityDao extends AbstractDao<Activity, Long> {

    public static final String TABLENAME = "ACTIVITY";

    /**
     * Properties of entity Activity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 must match the column order in createTable and the bind and read offsets
         * below; the true flag marks Id as the primary key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Verb = new Property(1, ActivityVerb.class, "verb", false, "VERB");
        public static final Property Object_type = new Property(2, ActivityObjectType.class, "object_type", false, "OBJECT_TYPE");
        public static final Property Created_at = new Property(3, Date.class, "created_at", false, "CREATED_AT");
        public static final Property Object_id = new Property(4, long.class, "object_id", false, "OBJECT_ID");
        public static final Property Subject_id = new Property(5, long.class, "subject_id", false, "SUBJECT_ID");
        /**
         * Declared as String because the column stores JSON text, even though the entity's field
         * is a Context object.
         */
        public static final Property Context = new Property(6, String.class, "context", false, "CONTEXT");
        public static final Property Object_json = new Property(7, String.class, "object_json", false, "OBJECT_JSON");
    }

    /**
     * Shared by every bind and read call to turn a Context into JSON text and back again.
     */
    private static final Gson GSON = new Gson();

    /**
     * Kept only so attachEntity can pass it to entities; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    public ActivityDao(DaoConfig config) {
        super(config);
    }

    public ActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // OBJECT_ID and SUBJECT_ID are NOT NULL because the entity holds them as primitive longs;
        // every other column allows NULL and is bound only when its value is non-null.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVITY\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VERB\" TEXT ," + // 1: verb
                "\"OBJECT_TYPE\" TEXT ," + // 2: object_type
                "\"CREATED_AT\" INTEGER ," + // 3: created_at
                "\"OBJECT_ID\" INTEGER NOT NULL ," + // 4: object_id
                "\"SUBJECT_ID\" INTEGER NOT NULL ," + // 5: subject_id
                "\"CONTEXT\" TEXT ," + // 6: context
                "\"OBJECT_JSON\" TEXT);"); // 7: object_json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVITY\"";
        db.execSQL(sql);
    }

    /**
     * Bind indexes are one-based, so each one is the Property ordinal plus 1; for example, verb
     * with ordinal 1 is bound at index 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Activity entity) {
        // Statements are reused, and a null field simply skips its bind, so clearing first stops a
        // column from keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves column 1 NULL, so SQLite's INTEGER PRIMARY KEY assigns a new rowid on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        ActivityVerb verb = entity.getVerb();
        if (verb != null) {
            // Stored by name(), so renaming a constant makes readEntity's valueOf fail on rows
            // written before the rename.
            stmt.bindString(2, verb.name());
        }

        ActivityObjectType object_type = entity.getObject_type();
        if (object_type != null) {
            stmt.bindString(3, object_type.name());
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            // Stored as epoch milliseconds through getTime(); readEntity rebuilds the date with
            // new Date(long).
            stmt.bindLong(4, created_at.getTime());
        }

        // Primitive fields are always bound, so an unset id field is written as 0.
        stmt.bindLong(5, entity.getObject_id());

        stmt.bindLong(6, entity.getSubject_id());

        Context context = entity.getContext();
        if (context != null) {
            // Serialised to JSON, so the Context's field names define the stored format;
            // readEntity parses it back with GSON.fromJson.
            stmt.bindString(7, GSON.toJson(context));
        }

        String object_json = entity.getObject_json();
        if (object_json != null) {
            stmt.bindString(8, object_json);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload above does, but for the raw Android
     * SQLiteStatement; the two must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Activity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        ActivityVerb verb = entity.getVerb();
        if (verb != null) {
            stmt.bindString(2, verb.name());
        }

        ActivityObjectType object_type = entity.getObject_type();
        if (object_type != null) {
            stmt.bindString(3, object_type.name());
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindLong(4, created_at.getTime());
        }

        stmt.bindLong(5, entity.getObject_id());

        stmt.bindLong(6, entity.getSubject_id());

        Context context = entity.getContext();
        if (context != null) {
            stmt.bindString(7, GSON.toJson(context));
        }

        String object_json = entity.getObject_json();
        if (object_json != null) {
            stmt.bindString(8, object_json);
        }
    }

    /**
     * The key is at column offset + 0, where offset marks where this entity's columns start in a
     * cursor that may also hold other tables' columns.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Activity readEntity(Cursor cursor, int offset) {
        // Column indexes are the offset plus the Property ordinal; for example, with offset 3 the
        // verb is read from cursor column 4. valueOf throws IllegalArgumentException if the stored
        // text no longer names a constant.
        Activity entity = new Activity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : ActivityVerb.valueOf(cursor.getString(offset + 1)), // verb
            cursor.isNull(offset + 2) ? null : ActivityObjectType.valueOf(cursor.getString(offset + 2)), // object_type
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // created_at
            cursor.getLong(offset + 4), // object_id
            cursor.getLong(offset + 5), // subject_id
            cursor.isNull(offset + 6) ? null : GSON.fromJson(cursor.getString(offset + 6), Context.class), // context
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // object_json
        );
        return entity;
    }

    /**
     * Refills an existing entity in place instead of creating a new one; a NULL column sets the
     * matching field to null.
     */
    @Override
    public void readEntity(Cursor cursor, Activity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVerb(cursor.isNull(offset + 1) ? null : ActivityVerb.valueOf(cursor.getString(offset + 1)));
        entity.setObject_type(cursor.isNull(offset + 2) ? null : ActivityObjectType.valueOf(cursor.getString(offset + 2)));
        entity.setCreated_at(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        // object_id and subject_id need no null check because their columns are NOT NULL.
        entity.setObject_id(cursor.getLong(offset + 4));
        entity.setSubject_id(cursor.getLong(offset + 5));
        entity.setContext(cursor.isNull(offset + 6) ? null : GSON.fromJson(cursor.getString(offset + 6), Context.class));
        entity.setObject_json(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(Activity entity, long rowId) {
        // After an insert, the SQLite rowid becomes the entity's id, because ID is declared
        // INTEGER PRIMARY KEY and so stands for the rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Activity entity) {
        // Returns null for a null entity rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Activity entity) {
        // Unlike getKey, this dereferences entity, so entity must be non-null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update statements for this entity type.
        return true;
    }

    @Override
    protected final void attachEntity(Activity entity) {
        // The base class registers the entity first; then this DAO's session is handed to the
        // entity.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
