/*
 * Maps ViewToActivity objects to and from rows of the VIEW_TO_ACTIVITY SQLite table for greenDAO's
 * AbstractDao. createTable builds the table with a unique text column and indexes on activity,
 * view and creation time. The two bindValues overloads write an entity into statement parameters 1
 * to 5, and the two readEntity methods read columns offset+0 to offset+4. Because of that, the
 * Properties ordinals, the column order, the bind positions and the cursor offsets must stay
 * aligned. The view type is stored as its number and parsed back through Gson, and the creation
 * time is stored as epoch milliseconds. Attached entities receive this DAO's session, so their own
 * delete, refresh and update calls work.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;

import converter.RemoteConfig;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
* DAO for table "VIEW_TO_ACTIVITY".
*/
public class ViewToActivityDao extends AbstractDao<ViewToActivity, Long> {

    public static final String TABLENAME = "VIEW_TO_ACTIVITY";

    /**
     * Properties of entity ViewToActivity.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in the table and in readEntity. View is typed
         * Integer because the enum is persisted as its number.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ActivityId = new Property(1, long.class, "activityId", false, "ACTIVITY_ID");
        public final static Property View = new Property(2, Integer.class, "view", false, "VIEW");
        public final static Property Unique = new Property(3, String.class, "unique", false, "UNIQUE");
        public final static Property Created = new Property(4, Date.class, "created", false, "CREATED");
    }

    private final RemoteConfig viewConverter = new RemoteConfig();
    private DaoSession daoSession;


    public ViewToActivityDao(DaoConfig config) {
        super(config);
    }
    
    public ViewToActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table and its indexes. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and to all three indexes, so a repeated call
        // with ifNotExists true leaves existing objects in place instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIEW_TO_ACTIVITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACTIVITY_ID\" INTEGER NOT NULL ," + // 1: activityId
                "\"VIEW\" INTEGER," + // 2: view
                "\"UNIQUE\" TEXT UNIQUE ," + // 3: unique
                "\"CREATED\" INTEGER NOT NULL );"); // 4: created
        db.execSQL("CREATE INDEX " + constraint + "IDX_VIEW_TO_ACTIVITY_ACTIVITY_ID ON \"VIEW_TO_ACTIVITY\"" +
                " (\"ACTIVITY_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_VIEW_TO_ACTIVITY_VIEW ON \"VIEW_TO_ACTIVITY\"" +
                " (\"VIEW\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_VIEW_TO_ACTIVITY_CREATED ON \"VIEW_TO_ACTIVITY\"" +
                " (\"CREATED\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIEW_TO_ACTIVITY\"";
        db.execSQL(sql);
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public final void attachEntity(ViewToActivity entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session so it can resolve myDao; a DAO built without a
        // session passes null, which leaves the entity unable to delete, refresh or update itself.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long getKey(ViewToActivity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ViewToActivity entity) {
        // Unlike getKey there is no null check here, so callers must pass a non-null entity.
        return entity.getId() != null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's columns, which start at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public final Long updateKeyAfterInsert(ViewToActivity entity, long rowId) {
        // rowId is the value SQLite assigned when the id parameter was left unbound, so the
        // in-memory entity matches its new row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public final void bindValues(DatabaseStatement channel, ViewToActivity entity) {
        // Clearing first means any nullable value skipped below binds as NULL instead of keeping
        // the previous entity's value on a reused statement. For example, a null id stays NULL, so
        // AUTOINCREMENT assigns a new key.
        channel.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            channel.bindLong(1, id);
        }
        channel.bindLong(2, entity.getActivityId());
 
        ViewToActivity.ViewType view = entity.getView();
        if (view != null) {
            // Stores the enum's number, so USER is written as 4.
            channel.bindLong(3, view.number());
        }
 
        String unique = entity.getUnique();
        if (unique != null) {
            channel.bindString(4, unique);
        }
        // created must be non-null here, and the column is NOT NULL; the Date is stored as
        // milliseconds since the epoch.
        channel.bindLong(5, entity.getCreated().getTime());
    }

    /**
     * Same bindings as the DatabaseStatement overload; change both together.
     */
    @Override
    public final void bindValues(SQLiteStatement channel, ViewToActivity entity) {
        channel.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            channel.bindLong(1, id);
        }
        channel.bindLong(2, entity.getActivityId());
 
        ViewToActivity.ViewType view = entity.getView();
        if (view != null) {
            channel.bindLong(3, view.number());
        }
 
        String unique = entity.getUnique();
        if (unique != null) {
            channel.bindString(4, unique);
        }
        channel.bindLong(5, entity.getCreated().getTime());
    }

    @Override
    public ViewToActivity readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull, while activityId and created are read directly
        // because their columns are NOT NULL. For VIEW, 2 becomes the text "2", which Gson matches
        // to @SerializedName("2"), giving LATEST.
        ViewToActivity entity = new ViewToActivity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // activityId
            cursor.isNull(offset + 2) ? null : (ViewToActivity.ViewType) new Gson().fromJson(Integer.toString(cursor.getInt(offset + 2)), ViewToActivity.ViewType.class), // view
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unique
            new Date(cursor.getLong(offset + 4)) // created
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ViewToActivity entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the overload
        // above; change the two together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActivityId(cursor.getLong(offset + 1));
        entity.setView(cursor.isNull(offset + 2) ? null : (ViewToActivity.ViewType) new Gson().fromJson(Integer.toString(cursor.getInt(offset + 2)), ViewToActivity.ViewType.class));
        entity.setUnique(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreated(new Date(cursor.getLong(offset + 4)));
     }

}
