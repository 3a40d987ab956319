/*
 * Maps Competition objects, each a nullable text name and a required integer rank, to the
 * COMPETITION table for greenDAO's AbstractDao. bindValues writes the fields into statement
 * parameters 1–3 in column order. readEntity reads them back from a cursor starting at a given
 * offset. A null id on insert lets SQLite assign the row id, which updateKeyAfterInsert stores in
 * the entity. attachEntity passes this DAO's session to the entity for its own delete, update and
 * refresh.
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
 * DAO for table "COMPETITION".
 */
public class CompetitionDao extends AbstractDao<Competition, Long> {

    /**
     * Has to match the literal table name in the CREATE and DROP statements.
     */
    public static final String TABLENAME = "COMPETITION";

    /**
     * Properties of entity Competition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column positions 0–2 here must line up with the CREATE TABLE order, the bind indices 1–3
         * and the cursor reads at offset + 0 to offset + 2.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Rank = new Property(2, int.class, "rank", false, "RANK");
    }

    /**
     * Left null by the one-argument constructor, which leaves attached entities without a DAO for
     * their own delete, update and refresh.
     */
    private DaoSession daoSession;

    public CompetitionDao(DaoConfig config) {
        super(config);
    }

    public CompetitionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // RANK is NOT NULL because the field is a primitive int; an entity whose rank was never
        // set stores 0.
        db.execSQL("CREATE TABLE " + constraint + "\"COMPETITION\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"RANK\" INTEGER NOT NULL);"); // 2: rank
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPETITION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Competition entity) {
        // Clears leftovers from a previous row, so a null name, which is skipped below, is written
        // as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        // Always bound, since an int cannot be null.
        stmt.bindLong(3, entity.getRank());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Competition entity) {
        // Must stay the same as the DatabaseStatement overload above.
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
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Competition readEntity(Cursor cursor, int offset) {
        // NAME may be NULL and is checked, while RANK is NOT NULL and is read directly with
        // getInt.
        Competition entity = new Competition( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2) // rank
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Competition entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRank(cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Competition entity, long rowId) {
        // Copies the row id SQLite used into the entity, so a later update or delete targets that
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Competition entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Competition entity) {
        // Needs a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(Competition entity) {
        // The base class handles its part first, then the entity receives the session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
