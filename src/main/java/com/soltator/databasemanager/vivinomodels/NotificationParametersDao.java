/*
 * Maps NotificationParameters objects to rows of the NOTIFICATION_PARAMETERS table through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema, bindValues writes an entity
 * into a prepared statement, and readEntity rebuilds one from a cursor. Column order is shared by
 * four places: the Properties ordinals, the CREATE TABLE statement, the bind indexes (ordinal plus
 * one) and the cursor reads (offset plus ordinal), so all four must change together. The activity
 * enum is persisted as its constant name, and the deep-load methods call getActivityEntity on each
 * loaded entity.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.List;
import com.soltator.databasemanager.othermodels.NotificationActivityType;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTIFICATION_PARAMETERS".
 */
public class NotificationParametersDao extends AbstractDao<NotificationParameters, Long> {

    public static final String TABLENAME = "NOTIFICATION_PARAMETERS";

    /**
     * Properties of entity NotificationParameters.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 6 in column order; for example Club_id, ordinal 4, binds at index 5
         * and is read from offset + 4.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Vintage_id = new Property(1, long.class, "vintage_id", false, "VINTAGE_ID");
        public static final Property User_vintage_id = new Property(2, long.class, "user_vintage_id", false, "USER_VINTAGE_ID");
        public static final Property Cart_id = new Property(3, long.class, "cart_id", false, "CART_ID");
        public static final Property Club_id = new Property(4, long.class, "club_id", false, "CLUB_ID");
        public static final Property Activity_id = new Property(5, Long.class, "activity_id", false, "ACTIVITY_ID");
        /**
         * Declared as String because the enum is stored as text through name() and parsed back
         * with valueOf.
         */
        public static final Property Activity = new Property(6, String.class, "activity", false, "ACTIVITY");
    }

    /**
     * Null when the one-argument constructor is used, in which case attachEntity passes null to
     * every entity it attaches.
     */
    private DaoSession daoSession;

    public NotificationParametersDao(DaoConfig config) {
        super(config);
    }

    public NotificationParametersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is INTEGER PRIMARY KEY, so SQLite treats it as the rowid and fills it in when it is
        // left NULL on insert; ACTIVITY_ID and ACTIVITY are the only other nullable columns.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_PARAMETERS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VINTAGE_ID\" INTEGER NOT NULL ," + // 1: vintage_id
                "\"USER_VINTAGE_ID\" INTEGER NOT NULL ," + // 2: user_vintage_id
                "\"CART_ID\" INTEGER NOT NULL ," + // 3: cart_id
                "\"CLUB_ID\" INTEGER NOT NULL ," + // 4: club_id
                "\"ACTIVITY_ID\" INTEGER," + // 5: activity_id
                "\"ACTIVITY\" TEXT);"); // 6: activity
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION_PARAMETERS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationParameters entity) {
        // Bindings persist between uses of a reused statement, so clearing first makes every slot
        // skipped for a null value read as NULL rather than as the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Primitive long fields are always bound, matching their NOT NULL columns; a field that
        // was never set is stored as 0.
        stmt.bindLong(2, entity.getVintage_id());

        stmt.bindLong(3, entity.getUser_vintage_id());

        stmt.bindLong(4, entity.getCart_id());

        stmt.bindLong(5, entity.getClub_id());

        Long activity_id = entity.getActivity_id();
        if (activity_id != null) {
            stmt.bindLong(6, activity_id);
        }

        NotificationActivityType activity = entity.getActivity();
        if (activity != null) {
            // Stores the constant name, so renaming a NotificationActivityType constant makes
            // existing rows fail valueOf on read.
            stmt.bindString(7, activity.name());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationParameters entity) {
        // Same binding as the DatabaseStatement overload, here for a raw SQLiteStatement; the two
        // must be kept identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getVintage_id());

        stmt.bindLong(3, entity.getUser_vintage_id());

        stmt.bindLong(4, entity.getCart_id());

        stmt.bindLong(5, entity.getClub_id());

        Long activity_id = entity.getActivity_id();
        if (activity_id != null) {
            stmt.bindLong(6, activity_id);
        }

        NotificationActivityType activity = entity.getActivity();
        if (activity != null) {
            stmt.bindString(7, activity.name());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NotificationParameters readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches column order; nullable
        // columns are checked with isNull so NULL becomes null rather than 0, and ACTIVITY text
        // that is not a constant name makes valueOf throw IllegalArgumentException.
        NotificationParameters entity = new NotificationParameters( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // vintage_id
            cursor.getLong(offset + 2), // user_vintage_id
            cursor.getLong(offset + 3), // cart_id
            cursor.getLong(offset + 4), // club_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // activity_id
            cursor.isNull(offset + 6) ? null : NotificationActivityType.valueOf(cursor.getString(offset + 6)) // activity
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NotificationParameters entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, including resetting the
        // nullable fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVintage_id(cursor.getLong(offset + 1));
        entity.setUser_vintage_id(cursor.getLong(offset + 2));
        entity.setCart_id(cursor.getLong(offset + 3));
        entity.setClub_id(cursor.getLong(offset + 4));
        entity.setActivity_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setActivity(cursor.isNull(offset + 6) ? null : NotificationActivityType.valueOf(cursor.getString(offset + 6)));
    }

    @Override
    protected final Long updateKeyAfterInsert(NotificationParameters entity, long rowId) {
        // The rowId returned by the insert equals ID because that column is the rowid, so it is
        // written back as the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NotificationParameters entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NotificationParameters entity) {
        // A null id counts as having no key, and on insert SQLite then assigns one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(NotificationParameters entity) {
        // Hands the session to the entity after the base class has attached it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public NotificationParameters loadDeep(Long key) {
        // load returns null when no row has this key; no relation is resolved in that case and
        // null is returned.
        NotificationParameters entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<NotificationParameters> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor gives an empty list and no getActivityEntity calls.
        List<NotificationParameters> list = loadAllFromCursor(cursor);
        for (NotificationParameters entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    private void resolveToOne(NotificationParameters entity) {
        // The result is discarded; the call is made only for its effect on the entity.
        entity.getActivityEntity();
    }

}
