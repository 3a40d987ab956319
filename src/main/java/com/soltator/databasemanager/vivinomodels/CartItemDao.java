package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CART_ITEM".
 */
public class CartItemDao extends AbstractDao<CartItem, Long> {

    public static final String TABLENAME = "CART_ITEM";

    /**
     * Properties of entity CartItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Local_id = new Property(0, Long.class, "local_id", true, "LOCAL_ID");
        public static final Property Id = new Property(1, Long.class, "id", false, "ID");
        public static final Property CartId = new Property(2, Long.class, "cartId", false, "CART_ID");
        public static final Property Price_id = new Property(3, Long.class, "price_id", false, "PRICE_ID");
        public static final Property Quantity = new Property(4, int.class, "quantity", false, "QUANTITY");
    }

    private DaoSession daoSession;

    public CartItemDao(DaoConfig config) {
        super(config);
    }

    public CartItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CART_ITEM\" (" + //
                "\"LOCAL_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: local_id
                "\"ID\" INTEGER ," + // 1: id
                "\"CART_ID\" INTEGER ," + // 2: cartId
                "\"PRICE_ID\" INTEGER ," + // 3: price_id
                "\"QUANTITY\" INTEGER NOT NULL);"); // 4: quantity
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CART_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CartItem entity) {
        stmt.clearBindings();
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        Long cartId = entity.getCartId();
        if (cartId != null) {
            stmt.bindLong(3, cartId);
        }

        Long price_id = entity.getPrice_id();
        if (price_id != null) {
            stmt.bindLong(4, price_id);
        }

        stmt.bindLong(5, entity.getQuantity());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CartItem entity) {
        stmt.clearBindings();
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        Long cartId = entity.getCartId();
        if (cartId != null) {
            stmt.bindLong(3, cartId);
        }

        Long price_id = entity.getPrice_id();
        if (price_id != null) {
            stmt.bindLong(4, price_id);
        }

        stmt.bindLong(5, entity.getQuantity());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CartItem readEntity(Cursor cursor, int offset) {
        CartItem entity = new CartItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // local_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // cartId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // price_id
            cursor.getInt(offset + 4) // quantity
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CartItem entity, int offset) {
        entity.setLocal_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCartId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPrice_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setQuantity(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(CartItem entity, long rowId) {
        entity.setLocal_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CartItem entity) {
        if (entity != null) {
            return entity.getLocal_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CartItem entity) {
        return entity.getLocal_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(CartItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
