/*
 * Maps UserRatedRegion entities to the USER_RATED_REGION table through greenDAO's AbstractDao.
 * Static methods create or drop the table and its indexes. bindValues writes an entity's five
 * fields into statement slots 1 to 5, and readEntity reads them back from cursor columns offset+0
 * to offset+4. The entity has no primary key, so the key methods return null or false. The
 * deep-load methods build one joined SELECT over USER and REGION, then split each result row into
 * the entity and its two related objects, which needs the DaoSession given to the two-argument
 * constructor.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import sqlformat.SqlFormatter;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

import org.greenrobot.greendao.identityscope.IdentityScope;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class UserRatedRegionDao extends AbstractDao<UserRatedRegion, Void> {

    public static final String TABLENAME = "USER_RATED_REGION";

    public UserRatedRegionDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    /**
     * The session is kept so attachEntity can hand it to each entity and the deep queries can
     * reach UserDao and RegionDao. A DAO built with the one-argument constructor leaves it null,
     * so the deep methods need this constructor.
     */
    public UserRatedRegionDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Each Property's ordinal is its column position: bindValues binds it at ordinal plus one and
     * readEntity reads it at offset plus ordinal. For example, RatingsAverage (ordinal 3) goes to
     * bind slot 4 and cursor column offset+3. None is flagged as primary key.
     */
    public static class Properties {
        public static final Property UserId = new Property(0, long.class, "userId", false, "USER_ID");
        public static final Property RegionId = new Property(1, long.class, "regionId", false, "REGION_ID");
        public static final Property LevelId = new Property(2, int.class, "levelId", false, "LEVEL_ID");
        public static final Property RatingsAverage = new Property(3, float.class, "ratingsAverage", false, "RATINGS_AVERAGE");
        public static final Property RatingsCount = new Property(4, int.class, "ratingsCount", false, "RATINGS_COUNT");
    }

    private DaoSession daoSession;


    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, "IF NOT EXISTS " is placed before the table name and before each
        // index name; with false the prefix is empty.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Innermost first, the nested SqlFormatter calls carry the table definition, then indexes
        // on USER_ID, REGION_ID and RATINGS_AVERAGE, each with the same constraint prefix and db.
        // All five columns are NOT NULL, matching the entity's primitive fields.
        SqlFormatter.appendAndExecute(SqlFormatter.appendExecuteThen(SqlFormatter.appendExecuteThen(SqlFormatter.executeThen("CREATE TABLE ", constraint, "\"USER_RATED_REGION\" (" +
                "\"USER_ID\" INTEGER NOT NULL ," + // 0: userId
                "\"REGION_ID\" INTEGER NOT NULL ," + // 1: regionId
                "\"LEVEL_ID\" INTEGER NOT NULL ," + // 2: levelId
                "\"RATINGS_AVERAGE\" REAL NOT NULL ," + // 3: ratingsAverage
                "\"RATINGS_COUNT\" INTEGER NOT NULL );", db, "CREATE INDEX "), constraint, "IDX_USER_RATED_REGION_USER_ID ON \"USER_RATED_REGION\""
                + " (\"USER_ID\" ASC);", db, "CREATE INDEX "), constraint, "IDX_USER_RATED_REGION_REGION_ID ON \"USER_RATED_REGION\""
                + " (\"REGION_ID\" ASC);", db, "CREATE INDEX "), constraint, "IDX_USER_RATED_REGION_RATINGS_AVERAGE ON \"USER_RATED_REGION\""
                + " (\"RATINGS_AVERAGE\" ASC);", db);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists only chooses whether "IF EXISTS " goes between DROP TABLE and the quoted table
        // name.
        SqlFormatter.appendAndExecute(new StringBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "", "\"USER_RATED_REGION\"", db);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, UserRatedRegion entity) {
        // Bindings are cleared first so a reused statement carries nothing over from the previous
        // entity; every slot is then rebound because no column is nullable.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getRegionId());
        stmt.bindLong(3, entity.getLevelId());
        // ratingsAverage is a float widened to double for binding, and readEntity reads it back
        // with getFloat.
        stmt.bindDouble(4, entity.getRatingsAverage());
        stmt.bindLong(5, entity.getRatingsCount());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, UserRatedRegion entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getRegionId());
        stmt.bindLong(3, entity.getLevelId());
        stmt.bindDouble(4, entity.getRatingsAverage());
        stmt.bindLong(5, entity.getRatingsCount());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public UserRatedRegion readEntity(Cursor cursor, int offset) {
        // Argument order follows the Properties ordinals; reading at offset+n lets this entity's
        // columns start at any position in the row.
        UserRatedRegion entity = new UserRatedRegion(
                cursor.getLong(offset + 0), // userId
                cursor.getLong(offset + 1), // regionId
                cursor.getInt(offset + 2), // levelId
                cursor.getFloat(offset + 3), // ratingsAverage
                cursor.getInt(offset + 4) // ratingsCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserRatedRegion entity, int offset) {
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setRegionId(cursor.getLong(offset + 1));
        entity.setLevelId(cursor.getInt(offset + 2));
        entity.setRatingsAverage(cursor.getFloat(offset + 3));
        entity.setRatingsCount(cursor.getInt(offset + 4));
    }

    @Override
    public final Void updateKeyAfterInsert(UserRatedRegion entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(UserRatedRegion entity) {
        return null;
    }

    @Override
    public boolean hasKey(UserRatedRegion entity) {
        // Always false, because the entity carries no key value.
        return false;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public final void attachEntity(UserRatedRegion entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, the session is passed on so the entity can
        // resolve its user and region.
        entity.__setDaoSession(daoSession);
    }

    /**
     * Cached text of the joined SELECT, built once per DAO instance by getSelectDeep.
     */
    private String selectDeep;

    public String getSelectDeep() {
        // Built lazily because it needs the User and Region DAOs from daoSession. Columns come in
        // the order T (this table), T0 (USER), T1 (REGION), and loadCurrentDeep relies on that
        // order for its offsets. LEFT JOIN keeps rows that have no matching user or region. The
        // trailing space lets callers append a clause directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getRegionDao().getAllColumns());
            builder.append(" FROM USER_RATED_REGION T");
            builder.append(" LEFT JOIN USER T0 ON T.\"USER_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN REGION T1 ON T.\"REGION_ID\"=T1.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    public UserRatedRegion loadCurrentDeep(Cursor cursor, boolean lock) {
        // This table's columns start at position 0, and offset then moves past each block.
        // Example: with this table's 5 columns and, say, 10 user columns, User is read from column
        // 5 and Region from column 15.
        UserRatedRegion entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        // A relation is set only when an object was loaded, so a row without a joined user leaves
        // the entity's user untouched.
        if (user != null) {
            entity.setUser(user);
        }
        offset += daoSession.getUserDao().getAllColumns().length;

        Region Region = loadCurrentOther(daoSession.getRegionDao(), cursor, offset);
        if ( Region != null) {
            entity.setRegion( Region);
        }

        return entity;
    }

    public UserRatedRegion loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        // The key is passed as a bound argument for the WHERE placeholder, not spliced into the
        // SQL text.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No row gives null, and more than one row throws with the row count. The finally
            // block closes the cursor on every path, including the throw.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            }
            else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        }
        finally {
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of entities. */
    public List<UserRatedRegion> loadAllDeepFromCursor(Cursor cursor) {
        // On an empty cursor moveToFirst is false, so an empty list is returned and the identity
        // scope is never locked.
        int count = cursor.getCount();
        List<UserRatedRegion> list = new ArrayList<UserRatedRegion>(count);

        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop with room reserved for count entries, so
            // loadCurrentDeep is called with lock false. unlock sits in finally so a failing row
            // still releases the lock.
            IdentityScope<Void, UserRatedRegion> identityScope = this.identityScope;
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                }
                while (cursor.moveToNext());
            }
            finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    public List<UserRatedRegion> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed even when loading throws.
            return loadAllDeepFromCursor(cursor);
        }
        finally {
            cursor.close();
        }
    }

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserRatedRegion> queryDeep(String where, String... selectionArg) {
        // where is appended straight after getSelectDeep's trailing space, so it must begin with
        // its own keyword, e.g. "WHERE T.\"USER_ID\"=?". It may use the aliases T, T0 and T1, and
        // selectionArg fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
