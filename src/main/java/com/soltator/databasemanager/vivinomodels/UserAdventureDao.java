/*
 * Maps UserAdventure objects to rows of USER_ADVENTURE through greenDAO. createTable and dropTable
 * manage the schema, the bindValues overloads write an entity's fields into a prepared statement,
 * and the readEntity methods rebuild an entity from a cursor row. The adventure and progress
 * objects are not split into columns; each is stored whole as one JSON text column via Gson and
 * parsed back with the same class. The column order ID, USER_ID, ADVENTURE, PROGRESS is shared by
 * the Properties ordinals, the CREATE TABLE text, the bind indexes (ordinal plus one) and the
 * cursor offsets, so all four must change together.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.google.gson.Gson;
import com.soltator.databasemanager.othermodels.Progress;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_ADVENTURE".
 */
public class UserAdventureDao extends AbstractDao<UserAdventure, Long> {

    public static final String TABLENAME = "USER_ADVENTURE";

    /**
     * Properties of entity UserAdventure.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 give each column's cursor offset; Adventure and Progress are declared as
         * String because their columns hold JSON, so a query on them compares JSON text.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public static final Property Adventure = new Property(2, String.class, "adventure", false, "ADVENTURE");
        public static final Property Progress = new Property(3, String.class, "progress", false, "PROGRESS");
    }

    /**
     * One Gson instance serves every bind and read in this DAO; Gson holds no per-call state, so
     * sharing it is fine.
     */
    private static final Gson GSON = new Gson();

    private DaoSession daoSession;

    public UserAdventureDao(DaoConfig config) {
        super(config);
    }

    public UserAdventureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ADVENTURE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"ADVENTURE\" TEXT ," + // 2: adventure
                "\"PROGRESS\" TEXT);"); // 3: progress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ADVENTURE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserAdventure entity) {
        // Clearing first means a null adventure or progress below leaves its slot unbound, which
        // writes SQL NULL instead of a value left over from the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 unbound, so SQLite assigns a fresh row id for the INTEGER
            // PRIMARY KEY on insert, which updateKeyAfterInsert then copies back.
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getUserId());

        Adventure adventure = entity.getAdventure();
        if (adventure != null) {
            // The whole Adventure object is serialized, so adding, renaming or removing its fields
            // changes both what is written here and what older rows parse back into.
            stmt.bindString(3, GSON.toJson(adventure));
        }

        Progress progress = entity.getProgress();
        if (progress != null) {
            stmt.bindString(4, GSON.toJson(progress));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserAdventure entity) {
        // Same bindings as the DatabaseStatement overload above; the two must stay identical or
        // rows written through one path would differ from the other.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getUserId());

        Adventure adventure = entity.getAdventure();
        if (adventure != null) {
            stmt.bindString(3, GSON.toJson(adventure));
        }

        Progress progress = entity.getProgress();
        if (progress != null) {
            stmt.bindString(4, GSON.toJson(progress));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserAdventure readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, each read at offset plus its ordinal so the row can
        // start after other columns in a joined cursor; a NULL JSON column becomes null instead of
        // being parsed.
        UserAdventure entity = new UserAdventure( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : GSON.fromJson(cursor.getString(offset + 2), Adventure.class), // adventure
            cursor.isNull(offset + 3) ? null : GSON.fromJson(cursor.getString(offset + 3), Progress.class) // progress
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserAdventure entity, int offset) {
        // Refills an existing instance in place with the same conversions as the constructor form,
        // so code already holding the entity sees the new values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setAdventure(cursor.isNull(offset + 2) ? null : GSON.fromJson(cursor.getString(offset + 2), Adventure.class));
        entity.setProgress(cursor.isNull(offset + 3) ? null : GSON.fromJson(cursor.getString(offset + 3), Progress.class));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserAdventure entity, long rowId) {
        // rowId is the id SQLite gave the new row; writing it back makes hasKey true and lets
        // later update or delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserAdventure entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserAdventure entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(UserAdventure entity) {
        super.attachEntity(entity);
        // Hands the session to the entity so its delete, update and refresh delegate to this DAO;
        // without it they throw DaoException.
        entity.__setDaoSession(daoSession);
    }

}
