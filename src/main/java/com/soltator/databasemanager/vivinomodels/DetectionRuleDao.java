/*
 * Maps DetectionRule objects to rows of the DETECTION_RULE table for greenDAO's AbstractDao. That
 * base class calls bindValues to write an entity into statement parameters 1 to 3, and readEntity
 * to build or refill one from cursor columns starting at an offset. The column order ID, ALIAS,
 * FLAVOR_GROUP is shared by the Properties ordinals, the CREATE TABLE text, the bind indexes and
 * the cursor offsets, so all four must change together. The FlavorGroup enum is stored as the text
 * of its constant name.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.soltator.databasemanager.othermodels.FlavorGroup;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DETECTION_RULE".
 */
public class DetectionRuleDao extends AbstractDao<DetectionRule, Long> {

    public static final String TABLENAME = "DETECTION_RULE";

    /**
     * Properties of entity DetectionRule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Alias = new Property(1, String.class, "alias", false, "ALIAS");
        /**
         * Ordinal 2 is cursor offset +2 and bind index 3; the Java type is the enum even though
         * the column holds TEXT.
         */
        public static final Property Flavor_group = new Property(2, FlavorGroup.class, "flavor_group", false, "FLAVOR_GROUP");
    }

    /**
     * Stays null when the one-argument constructor is used, so attached entities then get no DAO,
     * and their delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;

    public DetectionRuleDao(DaoConfig config) {
        super(config);
    }

    public DetectionRuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring ID as INTEGER PRIMARY KEY lets SQLite assign the row id when an insert leaves
        // it unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"DETECTION_RULE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ALIAS\" TEXT ," + // 1: alias
                "\"FLAVOR_GROUP\" TEXT);"); // 2: flavor_group
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DETECTION_RULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DetectionRule entity) {
        // Null fields below are skipped rather than bound, so clearing first makes them NULL
        // instead of keeping a reused statement's values from the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(2, alias);
        }

        FlavorGroup flavor_group = entity.getFlavor_group();
        if (flavor_group != null) {
            // Stores the constant's name, so renaming a FlavorGroup constant leaves rows holding
            // the old name unreadable by valueOf.
            stmt.bindString(3, flavor_group.name());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DetectionRule entity) {
        // Binds the same indexes as the DatabaseStatement overload above, and the two must stay in
        // step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(2, alias);
        }

        FlavorGroup flavor_group = entity.getFlavor_group();
        if (flavor_group != null) {
            stmt.bindString(3, flavor_group.name());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DetectionRule readEntity(Cursor cursor, int offset) {
        DetectionRule entity = new DetectionRule( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // alias
            cursor.isNull(offset + 2) ? null : FlavorGroup.valueOf(cursor.getString(offset + 2)) // flavor_group
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DetectionRule entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlias(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFlavor_group(cursor.isNull(offset + 2) ? null : FlavorGroup.valueOf(cursor.getString(offset + 2)));
    }

    @Override
    protected final Long updateKeyAfterInsert(DetectionRule entity, long rowId) {
        // Runs after an insert: an entity inserted with a null id that SQLite stores as row 7 now
        // has id 7, so a later update or delete finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DetectionRule entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DetectionRule entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(DetectionRule entity) {
        super.attachEntity(entity);
        // Gives the entity the session after the base attach, which is what lets its own delete,
        // update and refresh reach this DAO.
        entity.__setDaoSession(daoSession);
    }

}
