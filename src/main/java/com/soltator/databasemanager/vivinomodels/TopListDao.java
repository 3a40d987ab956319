/*
 * Maps TopList objects to the ten-column TOP_LIST table through greenDAO's AbstractDao, keyed by
 * the Long id. createTable and dropTable build or remove the table. The base class calls
 * bindValues to write an entity into statements, readEntity and readKey to build objects from
 * cursor rows, and updateKeyAfterInsert to copy the new row id back. The localAuthor User is kept
 * as JSON text: one shared Gson instance serializes it on write and parses it on read.
 * attachEntity hands each entity the session, which loadDeep and loadAllDeepFromCursor use to load
 * each entity's wine image before returning.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.List;
import com.google.gson.Gson;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TOP_LIST".
 */
public class TopListDao extends AbstractDao<TopList, Long> {

    /**
     * Matches the quoted table literal written out in createTable and dropTable, so a rename has
     * to change all three together.
     */
    public static final String TABLENAME = "TOP_LIST";

    /**
     * Properties of entity TopList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that readEntity adds to the cursor offset; only
         * Id is flagged as the primary key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Seo_name = new Property(2, String.class, "seo_name", false, "SEO_NAME");
        public static final Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public static final Property Short_description = new Property(4, String.class, "short_description", false, "SHORT_DESCRIPTION");
        public static final Property Country = new Property(5, String.class, "country", false, "COUNTRY");
        public static final Property State = new Property(6, String.class, "state", false, "STATE");
        /**
         * Level is an Integer that is read with getInt and bound with bindLong; the widening to
         * long loses nothing.
         */
        public static final Property Level = new Property(7, Integer.class, "level", false, "LEVEL");
        public static final Property Image_id = new Property(8, String.class, "image_id", false, "IMAGE_ID");
        /**
         * Typed as String because the column holds the JSON text of the User, not the object, so
         * queries on it compare that text.
         */
        public static final Property LocalAuthor = new Property(9, String.class, "localAuthor", false, "LOCAL_AUTHOR");
    }

    /**
     * Shared by both bindValues overloads and both readEntity overloads, so writing and reading
     * use the same field mapping; a Gson instance can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    /**
     * Null when the one-argument constructor is used; attachEntity passes it on as is, leaving
     * entities unable to load their image.
     */
    private DaoSession daoSession;

    public TopListDao(DaoConfig config) {
        super(config);
    }

    public TopListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring ID as INTEGER PRIMARY KEY makes it SQLite's row id, so a null id on insert
        // gets a value chosen by the database.
        db.execSQL("CREATE TABLE " + constraint + "\"TOP_LIST\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"SEO_NAME\" TEXT ," + // 2: seo_name
                "\"DESCRIPTION\" TEXT ," + // 3: description
                "\"SHORT_DESCRIPTION\" TEXT ," + // 4: short_description
                "\"COUNTRY\" TEXT ," + // 5: country
                "\"STATE\" TEXT ," + // 6: state
                "\"LEVEL\" INTEGER ," + // 7: level
                "\"IMAGE_ID\" TEXT ," + // 8: image_id
                "\"LOCAL_AUTHOR\" TEXT);"); // 9: localAuthor
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOP_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TopList entity) {
        // Clearing first matters because null fields are skipped and their slots are left unbound:
        // cleared slots write NULL instead of a value left over from the previous entity. Bind
        // indices are one-based, so ordinal 0 binds at 1 and ordinal 9 at 10.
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

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        String short_description = entity.getShort_description();
        if (short_description != null) {
            stmt.bindString(5, short_description);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(6, country);
        }

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(7, state);
        }

        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(8, level);
        }

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(9, image_id);
        }

        // The author is written as Gson's JSON for the User, so every field Gson serializes goes
        // into this one text column; a null author leaves the column NULL.
        User localAuthor = entity.getLocalAuthor();
        if (localAuthor != null) {
            stmt.bindString(10, GSON.toJson(localAuthor));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TopList entity) {
        // Same binding as the overload above, for the platform statement type; a change to one
        // must be mirrored in the other.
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

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }

        String short_description = entity.getShort_description();
        if (short_description != null) {
            stmt.bindString(5, short_description);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(6, country);
        }

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(7, state);
        }

        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(8, level);
        }

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(9, image_id);
        }

        User localAuthor = entity.getLocalAuthor();
        if (localAuthor != null) {
            stmt.bindString(10, GSON.toJson(localAuthor));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TopList readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the row. With offset 0, localAuthor is
        // column 9; with a join placing TOP_LIST after four other columns, it is column 13.
        TopList entity = new TopList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // seo_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // short_description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // country
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // state
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // level
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // image_id
            cursor.isNull(offset + 9) ? null : GSON.fromJson(cursor.getString(offset + 9), User.class) // localAuthor
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TopList entity, int offset) {
        // Refills an existing object, as refresh does. localAuthor is parsed into a new User
        // rather than updating the old one, and JSON text that Gson cannot parse makes the call
        // throw.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSeo_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShort_description(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCountry(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setState(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLevel(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setImage_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocalAuthor(cursor.isNull(offset + 9) ? null : GSON.fromJson(cursor.getString(offset + 9), User.class));
    }

    @Override
    protected final Long updateKeyAfterInsert(TopList entity, long rowId) {
        // Copies the SQLite row id into the entity so later update, delete or refresh calls can
        // address the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TopList entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TopList entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(TopList entity) {
        // Base registration runs first; then the session is set, so the entity's active methods
        // and getWineImage work.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public TopList loadDeep(Long key) {
        // A null from load means no row with that key, and nothing is resolved; otherwise
        // resolveToOne queries the image at once.
        TopList entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<TopList> loadAllDeepFromCursor(Cursor cursor) {
        // Each entity gets its own image lookup, so n rows can cost up to n extra queries; rows
        // with a null image_id skip the query.
        List<TopList> list = loadAllFromCursor(cursor);
        for (TopList entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    private void resolveToOne(TopList entity) {
        // Only the side effect matters: it fills the entity's cached image, and it throws
        // DaoException if image_id is set but the session is null.
        entity.getWineImage();
    }

}
