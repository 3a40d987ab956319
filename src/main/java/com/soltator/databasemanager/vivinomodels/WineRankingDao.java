package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.google.gson.Gson;
import com.soltator.databasemanager.othermodels.RankingItem;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WINE_RANKING".
 */
public class WineRankingDao extends AbstractDao<WineRanking, Long> {

    public static final String TABLENAME = "WINE_RANKING";

    /**
     * Properties of entity WineRanking.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Global = new Property(1, String.class, "global", false, "GLOBAL");
    }

    private static final Gson GSON = new Gson();

    private DaoSession daoSession;

    public WineRankingDao(DaoConfig config) {
        super(config);
    }

    public WineRankingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_RANKING\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GLOBAL\" TEXT);"); // 1: global
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_RANKING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WineRanking entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        RankingItem global = entity.getGlobal();
        if (global != null) {
            stmt.bindString(2, GSON.toJson(global));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WineRanking entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        RankingItem global = entity.getGlobal();
        if (global != null) {
            stmt.bindString(2, GSON.toJson(global));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WineRanking readEntity(Cursor cursor, int offset) {
        WineRanking entity = new WineRanking( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : GSON.fromJson(cursor.getString(offset + 1), RankingItem.class) // global
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WineRanking entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGlobal(cursor.isNull(offset + 1) ? null : GSON.fromJson(cursor.getString(offset + 1), RankingItem.class));
    }

    @Override
    protected final Long updateKeyAfterInsert(WineRanking entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WineRanking entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WineRanking entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(WineRanking entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
