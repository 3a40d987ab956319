/*
 * Maps SmartOrder objects to rows of the SMART_ORDER table for greenDAO's AbstractDao, keyed by
 * the ID column. The Properties ordinals, the createTable column order, the bind indices and the
 * cursor offsets follow one order (id, type, weight, interactionDate), so a column change must be
 * made in each of them. The enum type is stored as its constant name and rebuilt with
 * BandType.valueOf, weight is a primitive float that is always bound, and the date is kept as
 * milliseconds.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.Date;
import on.BandType;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SMART_ORDER".
 */
public class SmartOrderDao extends AbstractDao<SmartOrder, Long> {

    public static final String TABLENAME = "SMART_ORDER";

    /**
     * Properties of entity SmartOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * Type is stored as TEXT holding the enum constant's name(). Renaming a BandType constant
         * leaves older rows whose stored name valueOf cannot match, and reading them throws
         * IllegalArgumentException.
         */
        public static final Property Type = new Property(1, BandType.class, "type", false, "TYPE");
        /**
         * Declared with float.class to match the primitive field and the NOT NULL column.
         */
        public static final Property Weight = new Property(2, float.class, "weight", false, "WEIGHT");
        public static final Property InteractionDate = new Property(3, Date.class, "interactionDate", false, "INTERACTION_DATE");
    }

    /**
     * Stays null with the one-argument constructor, so attached entities then receive no session.
     */
    private DaoSession daoSession;

    public SmartOrderDao(DaoConfig config) {
        super(config);
    }

    public SmartOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite assigns it as the row id and
        // may reuse the id of a deleted highest row.
        db.execSQL("CREATE TABLE " + constraint + "\"SMART_ORDER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT ," + // 1: type
                "\"WEIGHT\" REAL NOT NULL ," + // 2: weight
                "\"INTERACTION_DATE\" INTEGER);"); // 3: interactionDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SMART_ORDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SmartOrder entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        BandType type = entity.getType();
        if (type != null) {
            // Binds the enum's name(); a null type leaves index 2 as NULL after clearBindings.
            stmt.bindString(2, type.name());
        }

        // No null check is needed because weight is a primitive; an entity whose weight was never
        // set stores 0.
        stmt.bindDouble(3, entity.getWeight());

        Date interactionDate = entity.getInteractionDate();
        if (interactionDate != null) {
            stmt.bindLong(4, interactionDate.getTime());
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for a raw Android SQLiteStatement; both must bind
     * the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SmartOrder entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        BandType type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type.name());
        }

        stmt.bindDouble(3, entity.getWeight());

        Date interactionDate = entity.getInteractionDate();
        if (interactionDate != null) {
            stmt.bindLong(4, interactionDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SmartOrder readEntity(Cursor cursor, int offset) {
        // The type is rebuilt by valueOf from the stored name, weight is read without a null check
        // because its column is NOT NULL, and offset shifts every index: with offset 2, weight is
        // read from column 4.
        SmartOrder entity = new SmartOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : BandType.valueOf(cursor.getString(offset + 1)), // type
            cursor.getFloat(offset + 2), // weight
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)) // interactionDate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SmartOrder entity, int offset) {
        // Refills an existing instance with the same column handling as the constructing form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : BandType.valueOf(cursor.getString(offset + 1)));
        entity.setWeight(cursor.getFloat(offset + 2));
        entity.setInteractionDate(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
    }

    @Override
    protected final Long updateKeyAfterInsert(SmartOrder entity, long rowId) {
        // The insert's row id becomes the entity's id: row id 17 gives id 17.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SmartOrder entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SmartOrder entity) {
        // A null id means that on insert SQLite chooses the key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(SmartOrder entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so that delete, update and refresh work; a null
        // session leaves it detached.
        entity.__setDaoSession(daoSession);
    }

}
