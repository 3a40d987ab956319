/*
 * Maps CartItem to the CART_ITEM table for greenDAO. It creates and drops the table, binds an
 * item's fields to statement parameters, and rebuilds items from cursor rows. Columns are numbered
 * the same way in Properties, createTable, bindValues (parameters 1 to 17) and readEntity (offset
 * plus 0 to 16). Adding or moving a column therefore means changing all four together. Uri, price
 * and the other sizes are not SQLite types, so three nested converters turn them into text, the
 * latter two as JSON through Gson. After an insert the new row id becomes the item's local_id, and
 * attachEntity hands the session to each item the base class attaches.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import android.net.Uri;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.PriceBackend;
import java.lang.reflect.Type;
import java.util.ArrayList;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * DAO for table "CART_ITEM".
 */
public class CartItemDao extends AbstractDao<CartItem, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable; a rename has to
     * change all three.
     */
    public static final String TABLENAME = "CART_ITEM";

    /**
     * Properties of entity CartItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, whether it is the primary key,
         * and the column name; the ordinal is the cursor offset readEntity uses. Seen_image, Price
         * and Other_sizes are typed String because that is their column form after conversion.
         */
        public static final Property Local_id = new Property(0, Long.class, "local_id", true, "LOCAL_ID");
        public static final Property Id = new Property(1, Long.class, "id", false, "ID");
        public static final Property Price_id = new Property(2, Long.class, "price_id", false, "PRICE_ID");
        public static final Property Valid = new Property(3, boolean.class, "valid", false, "VALID");
        public static final Property Invalid_message = new Property(4, String.class, "invalid_message", false, "INVALID_MESSAGE");
        public static final Property Seen_image = new Property(5, String.class, "seen_image", false, "SEEN_IMAGE");
        public static final Property Seen_vintage_id = new Property(6, Long.class, "seen_vintage_id", false, "SEEN_VINTAGE_ID");
        public static final Property Price = new Property(7, String.class, "price", false, "PRICE");
        public static final Property Vintage_id = new Property(8, Long.class, "vintage_id", false, "VINTAGE_ID");
        public static final Property Increment = new Property(9, String.class, "increment", false, "INCREMENT");
        public static final Property Bottle_count = new Property(10, int.class, "bottle_count", false, "BOTTLE_COUNT");
        public static final Property Bottle_type_id = new Property(11, Long.class, "bottle_type_id", false, "BOTTLE_TYPE_ID");
        public static final Property Minimum_bottle_count = new Property(12, int.class, "minimum_bottle_count", false, "MINIMUM_BOTTLE_COUNT");
        public static final Property Subtotal_amount = new Property(13, float.class, "subtotal_amount", false, "SUBTOTAL_AMOUNT");
        public static final Property Promo_message = new Property(14, String.class, "promo_message", false, "PROMO_MESSAGE");
        public static final Property Other_sizes = new Property(15, String.class, "other_sizes", false, "OTHER_SIZES");
        public static final Property CartId = new Property(16, Long.class, "cartId", false, "CART_ID");
    }

    /**
     * Null when the one-argument constructor is used; attachEntity then passes null, and such
     * items cannot delete, update or refresh themselves.
     */
    private DaoSession daoSession;

    /**
     * One instance of each converter is shared by both bindValues overloads and readEntity; none
     * keeps state between calls.
     */
    private final UriConverter uriConverter = new UriConverter();
    private final PriceConverter priceConverter = new PriceConverter();
    private final OtherSizesConverter otherSizesConverter = new OtherSizesConverter();

    public CartItemDao(DaoConfig config) {
        super(config);
    }

    public CartItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is, even if its columns differ
        // from the ones below.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns for primitive fields are NOT NULL because those fields can never be null in the
        // entity. AUTOINCREMENT stops SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"CART_ITEM\" (" + //
                "\"LOCAL_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: local_id
                "\"ID\" INTEGER ," + // 1: id
                "\"PRICE_ID\" INTEGER ," + // 2: price_id
                "\"VALID\" INTEGER NOT NULL ," + // 3: valid
                "\"INVALID_MESSAGE\" TEXT ," + // 4: invalid_message
                "\"SEEN_IMAGE\" TEXT ," + // 5: seen_image
                "\"SEEN_VINTAGE_ID\" INTEGER ," + // 6: seen_vintage_id
                "\"PRICE\" TEXT ," + // 7: price
                "\"VINTAGE_ID\" INTEGER ," + // 8: vintage_id
                "\"INCREMENT\" TEXT ," + // 9: increment
                "\"BOTTLE_COUNT\" INTEGER NOT NULL ," + // 10: bottle_count
                "\"BOTTLE_TYPE_ID\" INTEGER ," + // 11: bottle_type_id
                "\"MINIMUM_BOTTLE_COUNT\" INTEGER NOT NULL ," + // 12: minimum_bottle_count
                "\"SUBTOTAL_AMOUNT\" REAL NOT NULL ," + // 13: subtotal_amount
                "\"PROMO_MESSAGE\" TEXT ," + // 14: promo_message
                "\"OTHER_SIZES\" TEXT ," + // 15: other_sizes
                "\"CART_ID\" INTEGER);"); // 16: cartId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CART_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * The SQLiteStatement overload below binds the same values in the same order; a change here
     * must be made there as well.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CartItem entity) {
        // Null fields are skipped rather than bound. Clearing first makes them NULL instead of
        // keeping a value from the statement's previous use.
        stmt.clearBindings();

        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            // When local_id is null, parameter 1 stays NULL, so on insert SQLite assigns a new row
            // id for the INTEGER PRIMARY KEY.
            stmt.bindLong(1, local_id);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        Long price_id = entity.getPrice_id();
        if (price_id != null) {
            stmt.bindLong(3, price_id);
        }
        // Parameter index is the property ordinal plus one; here valid, ordinal 3, goes to
        // parameter 4 as 1 or 0.
        stmt.bindLong(4, entity.getValid() ? 1L : 0L);

        String invalid_message = entity.getInvalid_message();
        if (invalid_message != null) {
            stmt.bindString(5, invalid_message);
        }

        Uri seen_image = entity.getSeen_image();
        if (seen_image != null) {
            stmt.bindString(6, uriConverter.convertToDatabaseValue(seen_image));
        }

        Long seen_vintage_id = entity.getSeen_vintage_id();
        if (seen_vintage_id != null) {
            stmt.bindLong(7, seen_vintage_id);
        }

        PriceBackend price = entity.getPrice();
        if (price != null) {
            // The whole PriceBackend goes into one TEXT parameter as a JSON string.
            stmt.bindString(8, priceConverter.convertToDatabaseValue(price));
        }

        Long vintage_id = entity.getVintage_id();
        if (vintage_id != null) {
            stmt.bindLong(9, vintage_id);
        }

        String increment = entity.getIncrement();
        if (increment != null) {
            stmt.bindString(10, increment);
        }
        stmt.bindLong(11, entity.getBottle_count());

        Long bottle_type_id = entity.getBottle_type_id();
        if (bottle_type_id != null) {
            stmt.bindLong(12, bottle_type_id);
        }
        stmt.bindLong(13, entity.getMinimum_bottle_count());
        // The float is widened to double for the REAL column; readEntity narrows it back with
        // getFloat, so a value such as 12.5 makes the round trip unchanged.
        stmt.bindDouble(14, entity.getSubtotal_amount());

        String promo_message = entity.getPromo_message();
        if (promo_message != null) {
            stmt.bindString(15, promo_message);
        }

        ArrayList<CheckoutPriceBackend> other_sizes = entity.getOther_sizes();
        if (other_sizes != null) {
            // An empty list is written as [] and loads back as an empty list; only a null list
            // loads back as null.
            stmt.bindString(16, otherSizesConverter.convertToDatabaseValue(other_sizes));
        }

        Long cartId = entity.getCartId();
        if (cartId != null) {
            stmt.bindLong(17, cartId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CartItem entity) {
        // Same binding as the DatabaseStatement overload, done on a raw Android statement.
        stmt.clearBindings();

        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        Long price_id = entity.getPrice_id();
        if (price_id != null) {
            stmt.bindLong(3, price_id);
        }
        stmt.bindLong(4, entity.getValid() ? 1L : 0L);

        String invalid_message = entity.getInvalid_message();
        if (invalid_message != null) {
            stmt.bindString(5, invalid_message);
        }

        Uri seen_image = entity.getSeen_image();
        if (seen_image != null) {
            stmt.bindString(6, uriConverter.convertToDatabaseValue(seen_image));
        }

        Long seen_vintage_id = entity.getSeen_vintage_id();
        if (seen_vintage_id != null) {
            stmt.bindLong(7, seen_vintage_id);
        }

        PriceBackend price = entity.getPrice();
        if (price != null) {
            stmt.bindString(8, priceConverter.convertToDatabaseValue(price));
        }

        Long vintage_id = entity.getVintage_id();
        if (vintage_id != null) {
            stmt.bindLong(9, vintage_id);
        }

        String increment = entity.getIncrement();
        if (increment != null) {
            stmt.bindString(10, increment);
        }
        stmt.bindLong(11, entity.getBottle_count());

        Long bottle_type_id = entity.getBottle_type_id();
        if (bottle_type_id != null) {
            stmt.bindLong(12, bottle_type_id);
        }
        stmt.bindLong(13, entity.getMinimum_bottle_count());
        stmt.bindDouble(14, entity.getSubtotal_amount());

        String promo_message = entity.getPromo_message();
        if (promo_message != null) {
            stmt.bindString(15, promo_message);
        }

        ArrayList<CheckoutPriceBackend> other_sizes = entity.getOther_sizes();
        if (other_sizes != null) {
            stmt.bindString(16, otherSizesConverter.convertToDatabaseValue(other_sizes));
        }

        Long cartId = entity.getCartId();
        if (cartId != null) {
            stmt.bindLong(17, cartId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; LOCAL_ID, ordinal 0, sits at
        // offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CartItem readEntity(Cursor cursor, int offset) {
        // Starts from the no-argument constructor and fills every field through the other
        // readEntity, cartId included.
        CartItem entity = new CartItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CartItem entity, int offset) {
        // Cursor column offset+n holds property n. Nullable columns are checked with isNull first,
        // so a NULL column becomes null rather than a number.
        entity.setLocal_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPrice_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // Any nonzero value reads as true.
        entity.setValid(cursor.getShort(offset + 3) != 0);
        entity.setInvalid_message(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Converters are called only on non-NULL text, so a NULL column gives a null field without
        // reaching Uri.parse or Gson.
        entity.setSeen_image(cursor.isNull(offset + 5) ? null : uriConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setSeen_vintage_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setPrice(cursor.isNull(offset + 7) ? null : priceConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setVintage_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setIncrement(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Primitive fields come from NOT NULL columns, so they are read without an isNull check.
        entity.setBottle_count(cursor.getInt(offset + 10));
        entity.setBottle_type_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setMinimum_bottle_count(cursor.getInt(offset + 12));
        entity.setSubtotal_amount(cursor.getFloat(offset + 13));
        entity.setPromo_message(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setOther_sizes(cursor.isNull(offset + 15) ? null : otherSizesConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        entity.setCartId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(CartItem entity, long rowId) {
        // Copies the SQLite row id into local_id, so the item holds its key right after insert and
        // hasKey returns true; later update and delete find the row by this key.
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
        // Unlike getKey, this reads the entity without a null check, so it needs a non-null item.
        return entity.getLocal_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update on items of this type.
        return true;
    }

    @Override
    protected final void attachEntity(CartItem entity) {
        super.attachEntity(entity);
        // The base class attaches first; handing over the session afterwards is what gives the
        // item a non-null myDao.
        entity.__setDaoSession(daoSession);
    }


    /** Stores a Uri as its string form; NULL stays null both ways. */
    public static class UriConverter implements PropertyConverter<Uri, String> {

        @Override
        public Uri convertToEntityProperty(String databaseValue) {
            return databaseValue == null ? null : Uri.parse(databaseValue);
        }

        @Override
        public String convertToDatabaseValue(Uri entityProperty) {
            return entityProperty == null ? null : entityProperty.toString();
        }
    }

    /** Stores the item's price as a JSON object; NULL stays null both ways. */
    public static class PriceConverter implements PropertyConverter<PriceBackend, String> {
        /**
         * Gson matches JSON keys to PriceBackend fields, so rows saved before a field is renamed
         * load without that value unless the names are kept in step.
         */
        private static final Gson gson = new Gson();

        @Override
        public PriceBackend convertToEntityProperty(String databaseValue) {
            return databaseValue == null ? null : gson.fromJson(databaseValue, PriceBackend.class);
        }

        @Override
        public String convertToDatabaseValue(PriceBackend entityProperty) {
            return entityProperty == null ? null : gson.toJson(entityProperty);
        }
    }

    /** Stores the other bottle sizes as a JSON array; NULL stays null both ways. */
    public static class OtherSizesConverter implements PropertyConverter<ArrayList<CheckoutPriceBackend>, String> {
        private static final Gson gson = new Gson();
        /**
         * The TypeToken keeps the element type CheckoutPriceBackend, which ArrayList.class alone
         * would lose to erasure. Parsed elements are therefore CheckoutPriceBackend objects rather
         * than generic maps.
         */
        private static final Type listType = new TypeToken<ArrayList<CheckoutPriceBackend>>() {}.getType();

        @Override
        public ArrayList<CheckoutPriceBackend> convertToEntityProperty(String databaseValue) {
            return databaseValue == null ? null : gson.<ArrayList<CheckoutPriceBackend>>fromJson(databaseValue, listType);
        }

        @Override
        public String convertToDatabaseValue(ArrayList<CheckoutPriceBackend> entityProperty) {
            // Writing with the same listType keeps the output in the form that
            // convertToEntityProperty reads back.
            return entityProperty == null ? null : gson.toJson(entityProperty, listType);
        }
    }

}
