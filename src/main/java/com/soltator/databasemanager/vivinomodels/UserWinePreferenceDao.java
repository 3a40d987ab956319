/*
 * Maps UserWinePreference objects to rows of the USER_WINE_PREFERENCE table for greenDAO's
 * AbstractDao, which calls the overrides here when it inserts, updates, loads or refreshes. Column
 * order is fixed once and reused throughout: a Property ordinal n is the cursor offset n from the
 * base offset in readKey and readEntity, and the statement index n + 1 in both bindValues
 * overloads. Four enum-typed fields are stored as TEXT holding the constant's name() and rebuilt
 * with valueOf. The Long id is the SQLite row id, which updateKeyAfterInsert copies back after an
 * insert, and entities passing through attachEntity receive the session this DAO was built with.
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
 * DAO for table "USER_WINE_PREFERENCE".
 */
public class UserWinePreferenceDao extends AbstractDao<UserWinePreference, Long> {

    /**
     * createTable and dropTable spell the table name out again instead of using this constant, so
     * a rename must change all three places.
     */
    public static final String TABLENAME = "USER_WINE_PREFERENCE";

    /**
     * Properties of entity UserWinePreference.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (fourth argument true); each ordinal is also the column's
         * offset in the row, and its bind index is ordinal + 1, e.g. Ratio at ordinal 7 binds at
         * index 8.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * Primitive long: the column is NOT NULL and every bind writes it, so an unset userId is
         * stored as 0.
         */
        public static final Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        /**
         * The column holds the enum constant's name() as TEXT; ObjectTypeId, TypeOf and Source
         * below are stored the same way.
         */
        public static final Property WinePreferenceGroup = new Property(2, WinePreferenceGroup.class, "winePreferenceGroup", false, "WINE_PREFERENCE_GROUP");
        public static final Property ObjectId = new Property(3, Long.class, "objectId", false, "OBJECT_ID");
        public static final Property ObjectTypeId = new Property(4, ObjectTypeId.class, "objectTypeId", false, "OBJECT_TYPE_ID");
        public static final Property TypeOf = new Property(5, TypeOf.class, "typeOf", false, "TYPE_OF");
        public static final Property Source = new Property(6, Source.class, "source", false, "SOURCE");
        public static final Property Ratio = new Property(7, Float.class, "ratio", false, "RATIO");
    }

    /**
     * Stays null when the DAO is built with the config-only constructor, and attachEntity then
     * hands entities a null session.
     */
    private DaoSession daoSession;

    public UserWinePreferenceDao(DaoConfig config) {
        super(config);
    }

    public UserWinePreferenceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID as INTEGER PRIMARY KEY aliases SQLite's rowid, so a row inserted with a NULL id gets
        // the next row id, which updateKeyAfterInsert then stores in the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_WINE_PREFERENCE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"WINE_PREFERENCE_GROUP\" TEXT ," + // 2: winePreferenceGroup
                "\"OBJECT_ID\" INTEGER ," + // 3: objectId
                "\"OBJECT_TYPE_ID\" TEXT ," + // 4: objectTypeId
                "\"TYPE_OF\" TEXT ," + // 5: typeOf
                "\"SOURCE\" TEXT ," + // 6: source
                "\"RATIO\" REAL);"); // 7: ratio
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS the DROP raises an SQL error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_WINE_PREFERENCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserWinePreference entity) {
        // A statement is reused across entities, so values from the previous one are cleared
        // first; any parameter left unbound below stays NULL, and that is how a null field reaches
        // its column.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, which lets SQLite choose the row id on insert.
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getUserId());

        WinePreferenceGroup winePreferenceGroup = entity.getWinePreferenceGroup();
        if (winePreferenceGroup != null) {
            // Stored by constant name rather than ordinal, so reordering the enum keeps old rows
            // readable, while renaming a constant makes valueOf fail on rows holding the old name.
            stmt.bindString(3, winePreferenceGroup.name());
        }

        Long objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindLong(4, objectId);
        }

        ObjectTypeId objectTypeId = entity.getObjectTypeId();
        if (objectTypeId != null) {
            stmt.bindString(5, objectTypeId.name());
        }

        TypeOf typeOf = entity.getTypeOf();
        if (typeOf != null) {
            stmt.bindString(6, typeOf.name());
        }

        Source source = entity.getSource();
        if (source != null) {
            stmt.bindString(7, source.name());
        }

        Float ratio = entity.getRatio();
        if (ratio != null) {
            // The Float is widened to double for binding; readEntity reads it back with getFloat.
            stmt.bindDouble(8, ratio);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserWinePreference entity) {
        // Same binding as the DatabaseStatement overload above, for the platform SQLiteStatement;
        // both overloads must bind the same fields at the same indexes.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getUserId());

        WinePreferenceGroup winePreferenceGroup = entity.getWinePreferenceGroup();
        if (winePreferenceGroup != null) {
            stmt.bindString(3, winePreferenceGroup.name());
        }

        Long objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindLong(4, objectId);
        }

        ObjectTypeId objectTypeId = entity.getObjectTypeId();
        if (objectTypeId != null) {
            stmt.bindString(5, objectTypeId.name());
        }

        TypeOf typeOf = entity.getTypeOf();
        if (typeOf != null) {
            stmt.bindString(6, typeOf.name());
        }

        Source source = entity.getSource();
        if (source != null) {
            stmt.bindString(7, source.name());
        }

        Float ratio = entity.getRatio();
        if (ratio != null) {
            stmt.bindDouble(8, ratio);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which matters when a
        // query puts other columns first; a NULL ID yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserWinePreference readEntity(Cursor cursor, int offset) {
        // Argument order follows the constructor and offsets 0 to 7; USER_ID is read without a
        // null check because its column is NOT NULL, and for the enum columns valueOf throws
        // IllegalArgumentException when the stored text names no constant, failing the whole read.
        UserWinePreference entity = new UserWinePreference( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : WinePreferenceGroup.valueOf(cursor.getString(offset + 2)), // winePreferenceGroup
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // objectId
            cursor.isNull(offset + 4) ? null : ObjectTypeId.valueOf(cursor.getString(offset + 4)), // objectTypeId
            cursor.isNull(offset + 5) ? null : TypeOf.valueOf(cursor.getString(offset + 5)), // typeOf
            cursor.isNull(offset + 6) ? null : Source.valueOf(cursor.getString(offset + 6)), // source
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7) // ratio
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserWinePreference entity, int offset) {
        // Refills an existing object from the row in place, as when an entity is refreshed; it
        // must read the same offsets as the constructor variant above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setWinePreferenceGroup(cursor.isNull(offset + 2) ? null : WinePreferenceGroup.valueOf(cursor.getString(offset + 2)));
        entity.setObjectId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setObjectTypeId(cursor.isNull(offset + 4) ? null : ObjectTypeId.valueOf(cursor.getString(offset + 4)));
        entity.setTypeOf(cursor.isNull(offset + 5) ? null : TypeOf.valueOf(cursor.getString(offset + 5)));
        entity.setSource(cursor.isNull(offset + 6) ? null : Source.valueOf(cursor.getString(offset + 6)));
        entity.setRatio(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserWinePreference entity, long rowId) {
        // The row id SQLite assigned is written into the entity so that later update or delete
        // calls can locate its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserWinePreference entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserWinePreference entity) {
        // An entity whose id is still null counts as never inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(UserWinePreference entity) {
        // After the base class records the entity, this DAO's session is passed to it through
        // __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
