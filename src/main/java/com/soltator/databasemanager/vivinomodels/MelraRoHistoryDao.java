/*
 * Maps rows of the MELRA_RO_HISTORY table, with columns ID, TEXT and CREATED_AT, to MelraRoHistory
 * entities and back for greenDAO's AbstractDao. On writes the base class calls a bindValues
 * overload to copy entity fields into a prepared statement, then updateKeyAfterInsert to store the
 * new row id. On reads it calls readKey and readEntity with a column offset. attachEntity hands
 * this DAO's session to each entity it tracks, and createTable and dropTable issue the schema
 * statements.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.Date;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MELRA_RO_HISTORY".
 */
public class MelraRoHistoryDao extends AbstractDao<MelraRoHistory, Long> {

    public static final String TABLENAME = "MELRA_RO_HISTORY";

    /**
     * Properties of entity MelraRoHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal: it matches the column position in createTable and the
         * cursor offset used in readEntity. Statement bind indexes are one higher because SQLite
         * parameters start at 1.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Text = new Property(1, String.class, "text", false, "TEXT");
        public static final Property Created_at = new Property(2, Date.class, "created_at", false, "CREATED_AT");
    }

    /**
     * Stays null when the one-argument constructor is used, and then attachEntity passes null to
     * each entity.
     */
    private DaoSession daoSession;

    public MelraRoHistoryDao(DaoConfig config) {
        super(config);
    }

    public MelraRoHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MELRA_RO_HISTORY\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TEXT\" TEXT ," + // 1: text
                "\"CREATED_AT\" INTEGER);"); // 2: created_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MELRA_RO_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MelraRoHistory entity) {
        // Clearing first matters because the statement is reused: a null field is skipped below
        // and must end up NULL, not keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            // Dates are stored as epoch milliseconds, so a Date 1500 ms after the epoch is written
            // as 1500 and read back by new Date(1500).
            stmt.bindLong(3, created_at.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MelraRoHistory entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindLong(3, created_at.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor, so offset + 0 is ID, and
        // a NULL ID gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MelraRoHistory readEntity(Cursor cursor, int offset) {
        MelraRoHistory entity = new MelraRoHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // text
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)) // created_at
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MelraRoHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreated_at(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
    }

    @Override
    protected final Long updateKeyAfterInsert(MelraRoHistory entity, long rowId) {
        // ID is declared INTEGER PRIMARY KEY, which SQLite makes an alias of the row id, so the
        // row id returned by the insert is the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MelraRoHistory entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MelraRoHistory entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(MelraRoHistory entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
