/*
 * Maps WineCritic objects to the WINE_CRITIC table for greenDAO's AbstractDao and adds deep
 * loading of each critic's image. Properties gives each field's column position, which
 * createTable, both bindValues variants and both cursor readers follow, so adding or moving a
 * column means changing all of them together. Inserted rows get their SQLite row id copied back
 * into the entity. attachEntity gives each managed entity the session it needs for lazy image
 * loading and for its own delete, update and refresh.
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
 * DAO for table "WINE_CRITIC".
 */
public class WineCriticDao extends AbstractDao<WineCritic, Long> {

    public static final String TABLENAME = "WINE_CRITIC";

    /**
     * Properties of entity WineCritic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is bound at index n + 1 and read at cursor offset + n; Image_id, ordinal 5, is
         * bound at 6 and read at offset + 5.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Rank = new Property(2, int.class, "rank", false, "RANK");
        public static final Property Score_type = new Property(3, int.class, "score_type", false, "SCORE_TYPE");
        public static final Property Score_max = new Property(4, int.class, "score_max", false, "SCORE_MAX");
        public static final Property Image_id = new Property(5, String.class, "image_id", false, "IMAGE_ID");
    }

    /**
     * Null after the one-argument constructor; entities attached then cannot resolve their image
     * or run their own delete, update and refresh.
     */
    private DaoSession daoSession;

    public WineCriticDao(DaoConfig config) {
        super(config);
    }

    public WineCriticDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // RANK, SCORE_TYPE and SCORE_MAX are NOT NULL to match the int fields, which are bound
        // even when zero; ID as INTEGER PRIMARY KEY is the SQLite row id, so inserting with a null
        // id lets SQLite pick one.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_CRITIC\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"RANK\" INTEGER NOT NULL ," + // 2: rank
                "\"SCORE_TYPE\" INTEGER NOT NULL ," + // 3: score_type
                "\"SCORE_MAX\" INTEGER NOT NULL ," + // 4: score_max
                "\"IMAGE_ID\" TEXT);"); // 5: image_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_CRITIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WineCritic entity) {
        // Statements may be reused, so previous bindings are cleared; a null name or image_id then
        // stays SQL NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        stmt.bindLong(3, entity.getRank());

        stmt.bindLong(4, entity.getScore_type());

        stmt.bindLong(5, entity.getScore_max());

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(6, image_id);
        }
    }

    /**
     * Mirror of the binding above for Android's SQLiteStatement; both must keep the same index
     * order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WineCritic entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        stmt.bindLong(3, entity.getRank());

        stmt.bindLong(4, entity.getScore_type());

        stmt.bindLong(5, entity.getScore_max());

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(6, image_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns, at offset + 0 however far into a joined
        // cursor they start.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WineCritic readEntity(Cursor cursor, int offset) {
        WineCritic entity = new WineCritic( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // rank
            cursor.getInt(offset + 3), // score_type
            cursor.getInt(offset + 4), // score_max
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // image_id
        );
        return entity;
    }

    /**
     * Overwrites an entity already held, as refresh needs; the cached image is left alone, and a
     * changed image_id makes the next getWineImage reload it.
     */
    @Override
    public void readEntity(Cursor cursor, WineCritic entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRank(cursor.getInt(offset + 2));
        entity.setScore_type(cursor.getInt(offset + 3));
        entity.setScore_max(cursor.getInt(offset + 4));
        entity.setImage_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(WineCritic entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WineCritic entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WineCritic entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(WineCritic entity) {
        // The base attach runs first, then the session reaches the entity for relation lookups and
        // active operations.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public WineCritic loadDeep(Long key) {
        // load attaches the entity, so its session is set before resolveToOne needs it.
        WineCritic entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<WineCritic> loadAllDeepFromCursor(Cursor cursor) {
        List<WineCritic> list = loadAllFromCursor(cursor);
        // Each entity with a non-null image_id triggers its own WineImage load, so n rows can mean
        // n extra queries.
        for (WineCritic entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    private void resolveToOne(WineCritic entity) {
        // Called only for its effect of loading and caching the image; the result is discarded,
        // and a detached entity with a non-null image_id throws DaoException here.
        entity.getWineImage();
    }

}
