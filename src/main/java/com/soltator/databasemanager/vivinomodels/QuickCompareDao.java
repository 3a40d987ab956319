/*
 * Maps QuickCompare objects to the QUICK_COMPARE SQLite table for greenDAO's AbstractDao: it
 * creates and drops the table, binds entity fields for writes and turns cursor rows back into
 * entities. Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes and the
 * cursor offsets all line up, so changing a column means changing all four. Attached entities
 * receive the DaoSession that their relation getters need. loadDeep and loadAllDeepFromCursor call
 * those getters at once, so the UserVintage and LabelScan are cached before the entities are
 * returned.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.List;
import java.util.Date;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "QUICK_COMPARE".
 */
public class QuickCompareDao extends AbstractDao<QuickCompare, Long> {

    public static final String TABLENAME = "QUICK_COMPARE";

    /**
     * Properties of entity QuickCompare.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals here equal the cursor offsets used in readEntity; only Id is flagged as primary
         * key, mapped to column ID.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property User_vintage_id = new Property(1, Long.class, "user_vintage_id", false, "USER_VINTAGE_ID");
        public static final Property Label_id = new Property(2, Long.class, "label_id", false, "LABEL_ID");
        public static final Property Created_at = new Property(3, Date.class, "created_at", false, "CREATED_AT");
    }

    /**
     * Set only by the two-argument constructor; with the config-only one it stays null, and
     * attachEntity then leaves every entity detached.
     */
    private DaoSession daoSession;

    public QuickCompareDao(DaoConfig config) {
        super(config);
    }

    public QuickCompareDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"QUICK_COMPARE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_VINTAGE_ID\" INTEGER ," + // 1: user_vintage_id
                "\"LABEL_ID\" INTEGER ," + // 2: label_id
                "\"CREATED_AT\" INTEGER);"); // 3: created_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUICK_COMPARE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuickCompare entity) {
        // Clearing comes first because null fields are skipped below. Without it, a statement
        // reused for another entity would keep the earlier value instead of writing NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the Properties ordinal; leaving id unbound on
            // insert lets SQLite choose the row id.
            stmt.bindLong(1, id);
        }

        Long user_vintage_id = entity.getUser_vintage_id();
        if (user_vintage_id != null) {
            stmt.bindLong(2, user_vintage_id);
        }

        Long label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindLong(3, label_id);
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            // Stored as epoch milliseconds; readEntity rebuilds the Date from the same long, so
            // 1000 becomes a Date one second after the epoch.
            stmt.bindLong(4, created_at.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QuickCompare entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long user_vintage_id = entity.getUser_vintage_id();
        if (user_vintage_id != null) {
            stmt.bindLong(2, user_vintage_id);
        }

        Long label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindLong(3, label_id);
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindLong(4, created_at.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor row; each field is read
        // at offset plus its ordinal.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public QuickCompare readEntity(Cursor cursor, int offset) {
        QuickCompare entity = new QuickCompare( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // user_vintage_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // label_id
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)) // created_at
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QuickCompare entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_vintage_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLabel_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCreated_at(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
    }

    @Override
    protected final Long updateKeyAfterInsert(QuickCompare entity, long rowId) {
        // After an insert with a null id, SQLite assigns a row id, say 42, and it is written back
        // so the entity gets id 42; as an INTEGER PRIMARY KEY, the ID column holds that same
        // value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(QuickCompare entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QuickCompare entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(QuickCompare entity) {
        super.attachEntity(entity);
        // Handing over the session is what makes the entity's relation getters and its delete,
        // update and refresh work.
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public QuickCompare loadDeep(Long key) {
        QuickCompare entity = load(key);
        if (entity != null) {
            // Calling the getters caches both related objects now. If this DAO has no session and
            // a foreign key is set, the getter throws DaoException.
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<QuickCompare> loadAllDeepFromCursor(Cursor cursor) {
        List<QuickCompare> list = loadAllFromCursor(cursor);
        for (QuickCompare entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    /**
     * The return values are discarded; the calls only fill the entity's relation caches.
     */
    private void resolveToOne(QuickCompare entity) {
        entity.getUserVintage();
        entity.getLabelScan();
    }

}
