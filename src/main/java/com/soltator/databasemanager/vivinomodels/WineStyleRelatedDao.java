/*
 * Persists WineStyleRelated objects, which pair a style_id with a related_id, in a three-column
 * SQLite table through greenDAO's AbstractDao, with the Long id as the key. Inserts and updates go
 * through bindValues, and updateKeyAfterInsert then stores the generated id on the entity. Queries
 * go through readKey and readEntity, which read columns starting at a given cursor offset.
 * attachEntity passes the session to the entity so its own delete, update and refresh reach this
 * DAO.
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
 * DAO for table "WINE_STYLE_RELATED".
 */
public class WineStyleRelatedDao extends AbstractDao<WineStyleRelated, Long> {

    public static final String TABLENAME = "WINE_STYLE_RELATED";

    /**
     * Properties of entity WineStyleRelated.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Style_id = new Property(1, Long.class, "style_id", false, "STYLE_ID");
        /**
         * Ordinal 2 must match both the RELATED_ID position in createTable and the offset plus 2
         * cursor reads.
         */
        public static final Property Related_id = new Property(2, Long.class, "related_id", false, "RELATED_ID");
    }

    /**
     * Null when the DAO is built from config alone, and then attached entities get no DAO and
     * throw DaoException from delete, update or refresh.
     */
    private DaoSession daoSession;

    public WineStyleRelatedDao(DaoConfig config) {
        super(config);
    }

    public WineStyleRelatedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only ID carries a constraint, so duplicate pairs and NULL ids in either reference column
        // are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_STYLE_RELATED\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STYLE_ID\" INTEGER ," + // 1: style_id
                "\"RELATED_ID\" INTEGER);"); // 2: related_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_STYLE_RELATED\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WineStyleRelated entity) {
        // Needed because a null field leaves its slot unbound, and a reused statement would
        // otherwise keep the earlier entity's value there.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long style_id = entity.getStyle_id();
        if (style_id != null) {
            stmt.bindLong(2, style_id);
        }

        Long related_id = entity.getRelated_id();
        if (related_id != null) {
            // Slot 3 is set only for a non-null related_id, so a null value is stored as NULL.
            stmt.bindLong(3, related_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WineStyleRelated entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long style_id = entity.getStyle_id();
        if (style_id != null) {
            stmt.bindLong(2, style_id);
        }

        Long related_id = entity.getRelated_id();
        if (related_id != null) {
            stmt.bindLong(3, related_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WineStyleRelated readEntity(Cursor cursor, int offset) {
        // With offset 2, id, style_id and related_id come from cursor columns 2, 3 and 4, and NULL
        // columns become null fields.
        WineStyleRelated entity = new WineStyleRelated( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // style_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // related_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WineStyleRelated entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStyle_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRelated_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(WineStyleRelated entity, long rowId) {
        // Saves the generated row id on the entity, so an entity made with the (style_id,
        // related_id) constructor has a non-null id after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WineStyleRelated entity) {
        if (entity != null) {
            // A null entity gives a null key here instead of an exception, while hasKey needs a
            // non-null entity.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WineStyleRelated entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(WineStyleRelated entity) {
        super.attachEntity(entity);
        // Runs the base-class attach before setting the session, so the entity gets this DAO's
        // session for its own delete, update and refresh.
        entity.__setDaoSession(daoSession);
    }

}
