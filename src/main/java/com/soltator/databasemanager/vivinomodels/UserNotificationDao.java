/*
 * Maps UserNotification to the USER_NOTIFICATION SQLite table for greenDAO. Properties gives each
 * column an ordinal that is also its cursor offset, and its bind index once one is added;
 * createTable, bindValues and readEntity all follow that order. Writes convert values to column
 * types (enum to name, Uri to text, Date to milliseconds), and reads convert them back.
 * attachEntity hands the session to each entity, which lets loadDeep and loadAllDeepFromCursor
 * resolve the three to-one relations through the entity's getters.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.List;
import android.net.Uri;
import com.soltator.databasemanager.othermodels.NotificationCategory;
import java.util.Date;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_NOTIFICATION".
 */
public class UserNotificationDao extends AbstractDao<UserNotification, Long> {

    public static final String TABLENAME = "USER_NOTIFICATION";

    /**
     * Properties of entity UserNotification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 must match the column order in createTable and the offsets in
         * readEntity; bindValues uses ordinal plus one.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Category = new Property(1, NotificationCategory.class, "category", false, "CATEGORY");
        public static final Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public static final Property Formatted_message = new Property(3, String.class, "formatted_message", false, "FORMATTED_MESSAGE");
        /**
         * Declared as String because the Uri is stored as its text form, so queries on this
         * property compare strings.
         */
        public static final Property LargeIcon = new Property(4, String.class, "largeIcon", false, "LARGE_ICON");
        public static final Property Created_at = new Property(5, Date.class, "created_at", false, "CREATED_AT");
        public static final Property Related_user_id = new Property(6, Long.class, "related_user_id", false, "RELATED_USER_ID");
        public static final Property Notification_parameters_id = new Property(7, Long.class, "notification_parameters_id", false, "NOTIFICATION_PARAMETERS_ID");
    }

    /**
     * Stays null when the one-argument constructor is used. attachEntity then passes null, leaving
     * entities unable to load relations or to use delete, update and refresh.
     */
    private DaoSession daoSession;

    public UserNotificationDao(DaoConfig config) {
        super(config);
    }

    public UserNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of causing an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID INTEGER PRIMARY KEY makes the id an alias of SQLite's row id, which is why
        // updateKeyAfterInsert can copy the row id into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_NOTIFICATION\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CATEGORY\" TEXT ," + // 1: category
                "\"MESSAGE\" TEXT ," + // 2: message
                "\"FORMATTED_MESSAGE\" TEXT ," + // 3: formatted_message
                "\"LARGE_ICON\" TEXT ," + // 4: largeIcon
                "\"CREATED_AT\" INTEGER ," + // 5: created_at
                "\"RELATED_USER_ID\" INTEGER ," + // 6: related_user_id
                "\"NOTIFICATION_PARAMETERS_ID\" INTEGER);"); // 7: notification_parameters_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_NOTIFICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserNotification entity) {
        // Clearing first leaves every skipped parameter bound to NULL, so a null field writes NULL
        // rather than a value left from the previously bound entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        NotificationCategory category = entity.getCategory();
        if (category != null) {
            // Stored by enum name. Renaming a constant breaks readEntity for rows that hold the
            // old name, because valueOf throws IllegalArgumentException.
            stmt.bindString(2, category.name());
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }

        String formatted_message = entity.getFormatted_message();
        if (formatted_message != null) {
            stmt.bindString(4, formatted_message);
        }

        Uri largeIcon = entity.getLargeIcon();
        if (largeIcon != null) {
            stmt.bindString(5, largeIcon.toString());
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            // Stored as milliseconds since the epoch; readEntity rebuilds the Date from the same
            // number.
            stmt.bindLong(6, created_at.getTime());
        }

        Long related_user_id = entity.getRelated_user_id();
        if (related_user_id != null) {
            stmt.bindLong(7, related_user_id);
        }

        Long notification_parameters_id = entity.getNotification_parameters_id();
        if (notification_parameters_id != null) {
            stmt.bindLong(8, notification_parameters_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserNotification entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        NotificationCategory category = entity.getCategory();
        if (category != null) {
            stmt.bindString(2, category.name());
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }

        String formatted_message = entity.getFormatted_message();
        if (formatted_message != null) {
            stmt.bindString(4, formatted_message);
        }

        Uri largeIcon = entity.getLargeIcon();
        if (largeIcon != null) {
            stmt.bindString(5, largeIcon.toString());
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindLong(6, created_at.getTime());
        }

        Long related_user_id = entity.getRelated_user_id();
        if (related_user_id != null) {
            stmt.bindLong(7, related_user_id);
        }

        Long notification_parameters_id = entity.getNotification_parameters_id();
        if (notification_parameters_id != null) {
            stmt.bindLong(8, notification_parameters_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the ID column at offset, so it still works when this table's columns start
        // later in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserNotification readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row. Each column is checked for
        // NULL first because getLong and getString cannot return a null Long.
        UserNotification entity = new UserNotification( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : NotificationCategory.valueOf(cursor.getString(offset + 1)), // category
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // formatted_message
            cursor.isNull(offset + 4) ? null : Uri.parse(cursor.getString(offset + 4)), // largeIcon
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // created_at
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // related_user_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // notification_parameters_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserNotification entity, int offset) {
        // Refills an existing entity in place. Its cached relation keys are kept, so each relation
        // getter reloads only when its key changed.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategory(cursor.isNull(offset + 1) ? null : NotificationCategory.valueOf(cursor.getString(offset + 1)));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFormatted_message(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLargeIcon(cursor.isNull(offset + 4) ? null : Uri.parse(cursor.getString(offset + 4)));
        entity.setCreated_at(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setRelated_user_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setNotification_parameters_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserNotification entity, long rowId) {
        // The row id from the insert becomes the id, because the ID column aliases the row id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserNotification entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserNotification entity) {
        // False for an entity that has not yet been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(UserNotification entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, the session is handed over so that its
        // relation getters and delete, update and refresh can reach the database.
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public UserNotification loadDeep(Long key) {
        // load returns null when no row has this key, and then no relation is resolved.
        UserNotification entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<UserNotification> loadAllDeepFromCursor(Cursor cursor) {
        List<UserNotification> list = loadAllFromCursor(cursor);
        for (UserNotification entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    /**
     * Calls each getter only for its side effect of filling the cache. A relation whose key is
     * null issues no query, and one whose row is missing stays null.
     */
    private void resolveToOne(UserNotification entity) {
        entity.getNotificationParameters();
        entity.getNotificationStatus();
        entity.getRelatedUser();
    }

}
