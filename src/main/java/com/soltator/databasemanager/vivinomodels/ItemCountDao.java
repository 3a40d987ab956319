/*
 * Keeps ItemCount objects, each a text id with an int count, in the ITEM_COUNT table keyed by that
 * text. greenDAO's AbstractDao binds entities into statements with bindValues, reads them back
 * with readKey and readEntity, and attaches them to the stored session. Because the key is text
 * rather than an integer rowid alias, it is never taken from SQLite's row id after an insert.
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
 * DAO for table "ITEM_COUNT".
 */
public class ItemCountDao extends AbstractDao<ItemCount, String> {

    public static final String TABLENAME = "ITEM_COUNT";

    /**
     * Properties of entity ItemCount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is a String, which is why the DAO's key type is String and the column
         * type is TEXT.
         */
        public static final Property Id = new Property(0, String.class, "id", true, "ID");
        public static final Property Count = new Property(1, int.class, "count", false, "COUNT");
    }

    private DaoSession daoSession;

    public ItemCountDao(DaoConfig config) {
        super(config);
    }

    public ItemCountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A TEXT primary key is not the rowid, so SQLite does not assign it; inserts rely on the
        // id the entity already holds.
        db.execSQL("CREATE TABLE " + constraint + "\"ITEM_COUNT\" (" + //
                "\"ID\" TEXT PRIMARY KEY ," + // 0: id
                "\"COUNT\" INTEGER NOT NULL);"); // 1: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITEM_COUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ItemCount entity) {
        // Cleared before binding because the statement is reused. Example: an entity with id "a"
        // and count 3 binds "a" to parameter 1 and 3 to parameter 2.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        // count is a primitive int and always bound, widened to long for the INTEGER column;
        // readEntity narrows it back with getInt.
        stmt.bindLong(2, entity.getCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ItemCount entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        stmt.bindLong(2, entity.getCount());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ItemCount readEntity(Cursor cursor, int offset) {
        ItemCount entity = new ItemCount( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getInt(offset + 1) // count
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ItemCount entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCount(cursor.getInt(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(ItemCount entity, long rowId) {
        // The rowId that SQLite reports is ignored; the key stays the text id the caller gave.
        return entity.getId();
    }

    @Override
    public String getKey(ItemCount entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ItemCount entity) {
        // Expects a non-null entity; an ItemCount without an id reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(ItemCount entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
