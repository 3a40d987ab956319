/*
 * Maps DbCurrency objects to rows of the DB_CURRENCY table for greenDAO, keyed by the currency
 * code string rather than a numeric row id. createTable and dropTable manage the schema.
 * bindValues writes the four entity fields to statement parameters 1 to 4 in column order, and
 * readKey and readEntity read them back from a cursor starting at a given column offset.
 * attachEntity gives each loaded entity the stored session, so that entity's own delete, update
 * and refresh calls reach this DAO.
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
 * DAO for table "DB_CURRENCY".
 */
public class DbCurrencyDao extends AbstractDao<DbCurrency, String> {

    public static final String TABLENAME = "DB_CURRENCY";

    /**
     * Properties of entity DbCurrency.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column position: bindValues binds it at ordinal plus one, and
         * readEntity reads it at offset plus ordinal. Only Code is flagged as the primary key.
         */
        public static final Property Code = new Property(0, String.class, "code", true, "CODE");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Prefix = new Property(2, String.class, "prefix", false, "PREFIX");
        public static final Property Suffix = new Property(3, String.class, "suffix", false, "SUFFIX");
    }

    /**
     * Stays null when the one-argument constructor is used, so attachEntity then gives entities a
     * null session and their delete, update and refresh calls throw DaoException.
     */
    private DaoSession daoSession;

    public DbCurrencyDao(DaoConfig config) {
        super(config);
    }

    public DbCurrencyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating the table again does nothing instead of failing on an
        // existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DB_CURRENCY\" (" + //
                "\"CODE\" TEXT PRIMARY KEY ," + // 0: code
                "\"NAME\" TEXT ," + // 1: name
                "\"PREFIX\" TEXT ," + // 2: prefix
                "\"SUFFIX\" TEXT);"); // 3: suffix
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_CURRENCY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbCurrency entity) {
        // Null fields are skipped rather than bound, so bindings are cleared first; otherwise a
        // reused statement would keep the previous entity's value for that parameter, whereas
        // cleared parameters bind as SQL NULL.
        stmt.clearBindings();
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(3, prefix);
        }

        String suffix = entity.getSuffix();
        if (suffix != null) {
            stmt.bindString(4, suffix);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbCurrency entity) {
        // Same binding as the DatabaseStatement overload, for a plain Android SQLiteStatement.
        stmt.clearBindings();
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(3, prefix);
        }

        String suffix = entity.getSuffix();
        if (suffix != null) {
            stmt.bindString(4, suffix);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is the cursor index of this entity's first column; with offset 2, the code is
        // read from column 2, and readEntity reads the name from column 3 and the suffix from
        // column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DbCurrency readEntity(Cursor cursor, int offset) {
        DbCurrency entity = new DbCurrency( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // prefix
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // suffix
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DbCurrency entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrefix(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSuffix(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(DbCurrency entity, long rowId) {
        // The key is the currency code set by the caller, so the SQLite rowId is ignored and the
        // code is returned unchanged.
        return entity.getCode();
    }

    @Override
    public String getKey(DbCurrency entity) {
        if (entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbCurrency entity) {
        // An entity whose code is still null counts as having no key.
        return entity.getCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits updates of existing DB_CURRENCY rows for this entity type.
        return true;
    }

    @Override
    protected final void attachEntity(DbCurrency entity) {
        // The session is set after the base attach so that the entity resolves its myDao from the
        // session's DbCurrencyDao.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
