/*
 * Maps WineType objects to rows of the WINE_TYPE table for greenDAO, and rows back to objects.
 * bindValues writes the three fields at bind indexes one to three. readEntity reads them from the
 * cursor at offset plus zero to two. Both follow the ordinals in Properties. attachEntity hands
 * the DAO's session to each entity, so its lazy getBackgroundImage and its delete, update and
 * refresh calls can reach the database; loadDeep and loadAllDeepFromCursor use this to fetch the
 * image eagerly.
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
 * DAO for table "WINE_TYPE".
 */
public class WineTypeDao extends AbstractDao<WineType, Long> {

    public static final String TABLENAME = "WINE_TYPE";

    /**
     * Properties of entity WineType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A property's ordinal is its cursor offset in readEntity and one less than its bind
         * index, so reordering properties means changing createTable, bindValues and readEntity
         * together.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Background_image_id = new Property(2, String.class, "background_image_id", false, "BACKGROUND_IMAGE_ID");
    }

    /**
     * Kept only to hand on in attachEntity. It stays null with the one-argument constructor, and
     * entities attached then throw from getBackgroundImage when their key is set.
     */
    private DaoSession daoSession;

    public WineTypeDao(DaoConfig config) {
        super(config);
    }

    public WineTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SQLite treats an INTEGER PRIMARY KEY column as the rowid, so inserting with a null id
        // lets the database pick one. BACKGROUND_IMAGE_ID has no foreign key and may name an image
        // row that does not exist.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_TYPE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"BACKGROUND_IMAGE_ID\" TEXT);"); // 2: background_image_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WineType entity) {
        // greenDAO reuses prepared statements across entities. Clearing first makes each skipped
        // null field bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String background_image_id = entity.getBackground_image_id();
        if (background_image_id != null) {
            stmt.bindString(3, background_image_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WineType entity) {
        // Same bindings for the platform statement type; the two overloads must stay identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String background_image_id = entity.getBackground_image_id();
        if (background_image_id != null) {
            stmt.bindString(3, background_image_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this table's columns start in the cursor; it is non-zero when the row
        // comes from a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WineType readEntity(Cursor cursor, int offset) {
        WineType entity = new WineType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // background_image_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WineType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBackground_image_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(WineType entity, long rowId) {
        // With ID aliasing the rowid, the insert's row id is the key. Writing it back lets later
        // update and delete find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WineType entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WineType entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(WineType entity) {
        super.attachEntity(entity);
        // Runs after the base attach, so the entity gets the session needed by its relation getter
        // and its delete, update and refresh calls.
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public WineType loadDeep(Long key) {
        // One query for the type, then at most one for its image. None is made when
        // background_image_id is null, and a missing image row is cached as null.
        WineType entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<WineType> loadAllDeepFromCursor(Cursor cursor) {
        // The cursor must hold this table's columns first, in Properties order. Each row with an
        // image key set costs one more query.
        List<WineType> list = loadAllFromCursor(cursor);
        for (WineType entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    private void resolveToOne(WineType entity) {
        // Called only to fill the entity's cached image. It throws DaoException if the entity has
        // no session and a key is set.
        entity.getBackgroundImage();
    }

}
