/*
 * Maps WineStyleFacts objects to rows of a three-column SQLite table through greenDAO's
 * AbstractDao, keyed by the nullable Long id. When it writes, the base class calls bindValues to
 * copy the fields into a prepared statement and then calls updateKeyAfterInsert to store the new
 * row id. When it reads, readKey and readEntity turn cursor columns back into keys and entities.
 * attachEntity gives each entity the session, so the entity's own delete, update and refresh calls
 * reach this DAO. The column order in createTable, the Properties ordinals and the cursor offsets
 * must stay aligned.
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
 * DAO for table "WINE_STYLE_FACTS".
 */
public class WineStyleFactsDao extends AbstractDao<WineStyleFacts, Long> {

    public static final String TABLENAME = "WINE_STYLE_FACTS";

    /**
     * Properties of entity WineStyleFacts.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key, and each ordinal is the column
         * position that the cursor reads below use.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Style_id = new Property(1, Long.class, "style_id", false, "STYLE_ID");
        public static final Property Fact = new Property(2, String.class, "fact", false, "FACT");
    }

    /**
     * Stays null when the one-argument constructor is used, so entities attached by such a DAO get
     * no DAO of their own, and their delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;

    public WineStyleFactsDao(DaoConfig config) {
        super(config);
    }

    public WineStyleFactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_STYLE_FACTS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STYLE_ID\" INTEGER ," + // 1: style_id
                "\"FACT\" TEXT);"); // 2: fact
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_STYLE_FACTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WineStyleFacts entity) {
        // A statement can be reused across entities, and a null field below leaves its slot
        // unbound, so clearing first makes that slot NULL rather than the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Binding indexes are 1-based, one above the Property ordinal; a null id stays
            // unbound, so SQLite chooses the value for the INTEGER PRIMARY KEY column.
            stmt.bindLong(1, id);
        }

        Long style_id = entity.getStyle_id();
        if (style_id != null) {
            stmt.bindLong(2, style_id);
        }

        String fact = entity.getFact();
        if (fact != null) {
            stmt.bindString(3, fact);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WineStyleFacts entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long style_id = entity.getStyle_id();
        if (style_id != null) {
            stmt.bindLong(2, style_id);
        }

        String fact = entity.getFact();
        if (fact != null) {
            stmt.bindString(3, fact);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WineStyleFacts readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so with offset 3 the id
        // comes from column 3 and fact from column 5; NULL columns become null fields.
        WineStyleFacts entity = new WineStyleFacts( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // style_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // fact
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WineStyleFacts entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStyle_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFact(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(WineStyleFacts entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity; inserting with id null and
        // getting row 7 leaves getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WineStyleFacts entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WineStyleFacts entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(WineStyleFacts entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
