/*
 * Maps UserWineStyle objects to rows of USER_WINE_STYLE for greenDAO's AbstractDao and adds deep
 * loading, which fills an entity's four to-one links right after its row is read. Columns are
 * addressed by position: a Property ordinal n is the cursor offset n from the base offset and the
 * bind index n + 1 in both bindValues overloads. After an insert the assigned row id goes into
 * local_id. attachEntity gives each entity this DAO's session, and the entity's relation getters
 * need that session before loadDeep or loadAllDeepFromCursor can resolve anything.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_WINE_STYLE".
 */
public class UserWineStyleDao extends AbstractDao<UserWineStyle, Long> {

    public static final String TABLENAME = "USER_WINE_STYLE";

    /**
     * Properties of entity UserWineStyle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key property on LOCAL_ID; hasKey, getKey and updateKeyAfterInsert all work through
         * local_id.
         */
        public static final Property Local_id = new Property(0, Long.class, "local_id", true, "LOCAL_ID");
        public static final Property User_id = new Property(1, long.class, "user_id", false, "USER_ID");
        public static final Property Style_id = new Property(2, Long.class, "style_id", false, "STYLE_ID");
        public static final Property Level_id = new Property(3, Long.class, "level_id", false, "LEVEL_ID");
        public static final Property Ratings_average = new Property(4, Float.class, "ratings_average", false, "RATINGS_AVERAGE");
        public static final Property Ratings_count = new Property(5, Integer.class, "ratings_count", false, "RATINGS_COUNT");
        /**
         * The column name RANKING_COUNTRY_ID does not follow the field name, so queries must use
         * this Property instead of a name built from the field; createTable uses the same column
         * name.
         */
        public static final Property Country_ranking_id = new Property(6, Long.class, "country_ranking_id", false, "RANKING_COUNTRY_ID");
        public static final Property Friends_ranking_id = new Property(7, Long.class, "friends_ranking_id", false, "FRIENDS_RANKING_ID");
    }

    /**
     * Null when the config-only constructor is used; entities attached then receive a null
     * session, and their relation getters throw as soon as they need to load.
     */
    private DaoSession daoSession;

    public UserWineStyleDao(DaoConfig config) {
        super(config);
    }

    public UserWineStyleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeated creation into a no-op instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ever-larger row ids and never reuse one from a
        // deleted row, unlike a plain INTEGER PRIMARY KEY.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_WINE_STYLE\" (" + //
                "\"LOCAL_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: local_id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: user_id
                "\"STYLE_ID\" INTEGER ," + // 2: style_id
                "\"LEVEL_ID\" INTEGER ," + // 3: level_id
                "\"RATINGS_AVERAGE\" REAL ," + // 4: ratings_average
                "\"RATINGS_COUNT\" INTEGER ," + // 5: ratings_count
                "\"RANKING_COUNTRY_ID\" INTEGER ," + // 6: country_ranking_id
                "\"FRIENDS_RANKING_ID\" INTEGER);"); // 7: friends_ranking_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_WINE_STYLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserWineStyle entity) {
        // Clears values bound for the previous entity; any field left unbound below stays NULL in
        // the row.
        stmt.clearBindings();
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }

        // user_id is primitive and always bound, which matches the NOT NULL column; an unset value
        // is stored as 0.
        stmt.bindLong(2, entity.getUser_id());

        Long style_id = entity.getStyle_id();
        if (style_id != null) {
            stmt.bindLong(3, style_id);
        }

        Long level_id = entity.getLevel_id();
        if (level_id != null) {
            stmt.bindLong(4, level_id);
        }

        Float ratings_average = entity.getRatings_average();
        if (ratings_average != null) {
            // The Float is widened to double for binding and read back with getFloat, so the value
            // round-trips at float precision.
            stmt.bindDouble(5, ratings_average);
        }

        Integer ratings_count = entity.getRatings_count();
        if (ratings_count != null) {
            // The Integer is widened to long for binding; readEntity reads it with getInt.
            stmt.bindLong(6, ratings_count);
        }

        Long country_ranking_id = entity.getCountry_ranking_id();
        if (country_ranking_id != null) {
            stmt.bindLong(7, country_ranking_id);
        }

        Long friends_ranking_id = entity.getFriends_ranking_id();
        if (friends_ranking_id != null) {
            stmt.bindLong(8, friends_ranking_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserWineStyle entity) {
        // Mirrors the DatabaseStatement overload for SQLiteStatement; both must bind the same
        // fields at the same indexes.
        stmt.clearBindings();
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }

        stmt.bindLong(2, entity.getUser_id());

        Long style_id = entity.getStyle_id();
        if (style_id != null) {
            stmt.bindLong(3, style_id);
        }

        Long level_id = entity.getLevel_id();
        if (level_id != null) {
            stmt.bindLong(4, level_id);
        }

        Float ratings_average = entity.getRatings_average();
        if (ratings_average != null) {
            stmt.bindDouble(5, ratings_average);
        }

        Integer ratings_count = entity.getRatings_count();
        if (ratings_count != null) {
            stmt.bindLong(6, ratings_count);
        }

        Long country_ranking_id = entity.getCountry_ranking_id();
        if (country_ranking_id != null) {
            stmt.bindLong(7, country_ranking_id);
        }

        Long friends_ranking_id = entity.getFriends_ranking_id();
        if (friends_ranking_id != null) {
            stmt.bindLong(8, friends_ranking_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, the first of this table's eight columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserWineStyle readEntity(Cursor cursor, int offset) {
        // Builds a new entity in constructor order from offsets 0 to 7, with user_id read without
        // a null check because its column is NOT NULL; the relation caches start empty, so links
        // load only when a getter or resolveToOne asks for them.
        UserWineStyle entity = new UserWineStyle( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // local_id
            cursor.getLong(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // style_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // level_id
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // ratings_average
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // ratings_count
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // country_ranking_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // friends_ranking_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserWineStyle entity, int offset) {
        // Overwrites an existing entity's column fields in place while its cached relations stay,
        // and each getter reloads only if its id has changed since the cache was filled.
        entity.setLocal_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getLong(offset + 1));
        entity.setStyle_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLevel_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRatings_average(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setRatings_count(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCountry_ranking_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setFriends_ranking_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserWineStyle entity, long rowId) {
        // Stores the row id SQLite assigned, so the entity is now keyed and can be updated or
        // deleted.
        entity.setLocal_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserWineStyle entity) {
        // A null entity yields null instead of throwing.
        if (entity != null) {
            return entity.getLocal_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserWineStyle entity) {
        // A null local_id marks an entity that has never been inserted.
        return entity.getLocal_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(UserWineStyle entity) {
        // After the base class records the entity, the session is injected so that the entity's
        // relation getters and its delete, update and refresh can work.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public UserWineStyle loadDeep(Long key) {
        // Costs one query for the row plus up to four more, one for each non-null id whose
        // relation is not yet cached; when no row has this key, null is returned and no relation
        // is touched.
        UserWineStyle entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<UserWineStyle> loadAllDeepFromCursor(Cursor cursor) {
        // Relations are loaded one entity at a time after the whole cursor has been read, so n
        // rows can add up to 4n further loads.
        List<UserWineStyle> list = loadAllFromCursor(cursor);
        for (UserWineStyle entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    /**
     * Each getter is called only for its side effect of loading and caching the related object; a
     * null id loads nothing, and an entity with no session throws DaoException once a getter must
     * load.
     */
    private void resolveToOne(UserWineStyle entity) {
        entity.getWineStyle();
        entity.getWineStyleLevel();
        entity.getCountryRanking();
        entity.getFriendsRanking();
    }

}
