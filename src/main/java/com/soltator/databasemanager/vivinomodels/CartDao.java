package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CART".
 */
public class CartDao extends AbstractDao<Cart, Long> {

    public static final String TABLENAME = "CART";

    /**
     * Properties of entity Cart.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property User_key = new Property(1, String.class, "user_key", false, "USER_KEY");
        public static final Property Merchant_id = new Property(2, Long.class, "merchant_id", false, "MERCHANT_ID");
        public static final Property TotalBottleCount = new Property(3, int.class, "totalBottleCount", false, "TOTAL_BOTTLE_COUNT");
    }

    private DaoSession daoSession;

    public CartDao(DaoConfig config) {
        super(config);
    }

    public CartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CART\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_KEY\" TEXT ," + // 1: user_key
                "\"MERCHANT_ID\" INTEGER ," + // 2: merchant_id
                "\"TOTAL_BOTTLE_COUNT\" INTEGER NOT NULL);"); // 3: totalBottleCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CART\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Cart entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String user_key = entity.getUser_key();
        if (user_key != null) {
            stmt.bindString(2, user_key);
        }

        Long merchant_id = entity.getMerchant_id();
        if (merchant_id != null) {
            stmt.bindLong(3, merchant_id);
        }

        stmt.bindLong(4, entity.getTotalBottleCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Cart entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String user_key = entity.getUser_key();
        if (user_key != null) {
            stmt.bindString(2, user_key);
        }

        Long merchant_id = entity.getMerchant_id();
        if (merchant_id != null) {
            stmt.bindLong(3, merchant_id);
        }

        stmt.bindLong(4, entity.getTotalBottleCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Cart readEntity(Cursor cursor, int offset) {
        Cart entity = new Cart( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_key
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // merchant_id
            cursor.getInt(offset + 3) // totalBottleCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Cart entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_key(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMerchant_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTotalBottleCount(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(Cart entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Cart entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Cart entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(Cart entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
