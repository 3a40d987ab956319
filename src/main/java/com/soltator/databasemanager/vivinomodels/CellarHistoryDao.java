/*
 * Maps CellarHistory objects to rows of the CELLAR_HISTORY SQLite table for greenDAO's
 * AbstractDao, which calls the hooks here on every write and read. Writes run through bindValues,
 * which fills parameters 1–5 in column order. Reads run through readEntity, which takes the same
 * five columns from a given cursor offset. The enum type is stored as its constant name and the
 * timestamp as epoch milliseconds, so both directions must convert the same way. After an insert
 * the row id is copied into the entity, and attachEntity gives the entity this DAO's session.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.soltator.databasemanager.othermodels.CellarHistoryType;
import java.util.Date;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CELLAR_HISTORY".
 */
public class CellarHistoryDao extends AbstractDao<CellarHistory, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable repeat literally.
     */
    public static final String TABLENAME = "CELLAR_HISTORY";

    /**
     * Properties of entity CellarHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's first argument is its column position: bindValues binds at position + 1 and
         * readEntity reads at offset + position, so these positions, the CREATE TABLE column order
         * and both methods must change together.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Local_cellar_id = new Property(1, long.class, "local_cellar_id", false, "LOCAL_CELLAR_ID");
        public static final Property Type = new Property(2, CellarHistoryType.class, "type", false, "TYPE");
        public static final Property Count = new Property(3, int.class, "count", false, "COUNT");
        public static final Property Created_at = new Property(4, Date.class, "created_at", false, "CREATED_AT");
    }

    /**
     * Stays null with the one-argument constructor, so attached entities get no DAO and their
     * delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;

    public CellarHistoryDao(DaoConfig config) {
        super(config);
    }

    public CellarHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is INTEGER PRIMARY KEY, so an insert that leaves it unbound gets a row id chosen by
        // SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"CELLAR_HISTORY\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOCAL_CELLAR_ID\" INTEGER NOT NULL ," + // 1: local_cellar_id
                "\"TYPE\" TEXT ," + // 2: type
                "\"COUNT\" INTEGER NOT NULL ," + // 3: count
                "\"CREATED_AT\" INTEGER);"); // 4: created_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CELLAR_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CellarHistory entity) {
        // Statements are reused, and a null field is simply not bound; clearing first makes that
        // parameter NULL instead of the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getLocal_cellar_id());

        CellarHistoryType type = entity.getType();
        if (type != null) {
            // Renaming an enum constant leaves rows written under the old name unreadable by
            // valueOf in readEntity.
            stmt.bindString(3, type.name());
        }

        stmt.bindLong(4, entity.getCount());

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            // A Date at 1000 ms is stored as 1000 and read back as new Date(1000).
            stmt.bindLong(5, created_at.getTime());
        }
    }

    /**
     * Must bind exactly like the DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CellarHistory entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getLocal_cellar_id());

        CellarHistoryType type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type.name());
        }

        stmt.bindLong(4, entity.getCount());

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindLong(5, created_at.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CellarHistory readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the row, for example 0 for a
        // single-table query. LOCAL_CELLAR_ID and COUNT are NOT NULL, so they are read without a
        // null check.
        CellarHistory entity = new CellarHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // local_cellar_id
            cursor.isNull(offset + 2) ? null : CellarHistoryType.valueOf(cursor.getString(offset + 2)), // type
            cursor.getInt(offset + 3), // count
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)) // created_at
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CellarHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocal_cellar_id(cursor.getLong(offset + 1));
        // valueOf throws IllegalArgumentException when the stored text names no current constant.
        entity.setType(cursor.isNull(offset + 2) ? null : CellarHistoryType.valueOf(cursor.getString(offset + 2)));
        entity.setCount(cursor.getInt(offset + 3));
        entity.setCreated_at(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
    }

    @Override
    protected final Long updateKeyAfterInsert(CellarHistory entity, long rowId) {
        // rowId is the id SQLite assigned, or the id that was bound, so the in-memory entity
        // matches its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CellarHistory entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CellarHistory entity) {
        // Unlike getKey, this dereferences entity, so callers must not pass null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(CellarHistory entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
