/*
 * Maps Ranking objects to the RANKING table: it creates and drops the table, binds the id and the
 * two nullable rank integers for writes, and rebuilds entities from cursor rows. Properties
 * ordinals, the CREATE TABLE order, the 1-based bind indexes and the cursor offsets line up with
 * one another. Ranking has no relations, so there is no deep loading, and attaching only gives the
 * entity its session for delete, update and refresh.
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
 * DAO for table "RANKING".
 */
public class RankingDao extends AbstractDao<Ranking, Long> {

    public static final String TABLENAME = "RANKING";

    /**
     * Properties of entity Ranking.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column here is named _id, not ID; Properties column names must keep matching the
         * CREATE TABLE below.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Current_rank = new Property(1, Integer.class, "current_rank", false, "CURRENT_RANK");
        public static final Property Previous_rank = new Property(2, Integer.class, "previous_rank", false, "PREVIOUS_RANK");
    }

    /**
     * Null when built with the config-only constructor, in which case attached entities stay
     * detached.
     */
    private DaoSession daoSession;

    public RankingDao(DaoConfig config) {
        super(config);
    }

    public RankingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RANKING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CURRENT_RANK\" INTEGER ," + // 1: current_rank
                "\"PREVIOUS_RANK\" INTEGER);"); // 2: previous_rank
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RANKING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Ranking entity) {
        // Old bindings are cleared so that a null rank is written as NULL rather than as a value
        // left from a previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer current_rank = entity.getCurrent_rank();
        if (current_rank != null) {
            // Integer values widen to long for binding, and readEntity reads them back with
            // getInt.
            stmt.bindLong(2, current_rank);
        }

        Integer previous_rank = entity.getPrevious_rank();
        if (previous_rank != null) {
            stmt.bindLong(3, previous_rank);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Ranking entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer current_rank = entity.getCurrent_rank();
        if (current_rank != null) {
            stmt.bindLong(2, current_rank);
        }

        Integer previous_rank = entity.getPrevious_rank();
        if (previous_rank != null) {
            stmt.bindLong(3, previous_rank);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Each value is read at offset, the index of this table's first column, plus its ordinal.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Ranking readEntity(Cursor cursor, int offset) {
        // A NULL column stays null rather than becoming 0, so a missing previous rank stays
        // distinct from rank 0.
        Ranking entity = new Ranking( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // current_rank
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // previous_rank
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Ranking entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCurrent_rank(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPrevious_rank(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Ranking entity, long rowId) {
        // After an insert with a null id, the row id SQLite assigns, e.g. 3, becomes the entity's
        // id; the INTEGER PRIMARY KEY column _id holds that same value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Ranking entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Ranking entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(Ranking entity) {
        super.attachEntity(entity);
        // Gives the entity its session, so delete, update and refresh stop throwing DaoException.
        entity.__setDaoSession(daoSession);
    }

}
