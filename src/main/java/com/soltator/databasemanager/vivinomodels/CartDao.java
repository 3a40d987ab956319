/*
 * Maps Cart objects to the CART table for greenDAO's AbstractDao and converts field types the
 * database cannot hold directly. Currency goes through CurrencyConverter, the carrier service list
 * and the coupon go through the Gson-based converters nested at the end, and booleans are stored
 * as 1 or 0. The base class calls bindValues to write a Cart into an insert or update statement,
 * and readKey or readEntity to rebuild one from a cursor; both readEntity variants share one
 * column reader. Column positions keep one fixed order across Properties, the CREATE TABLE text,
 * the one-based bind indices and the zero-based cursor offsets. Each converter instance belongs to
 * one DAO, while the Gson objects inside the converters are static and shared.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.databasemanager.othermodels.Coupon;
import converters.CurrencyConverter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Currency;
import org.greenrobot.greendao.converter.PropertyConverter;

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
        /**
         * Property ordinals equal cursor offsets and are one less than bind indices, so a new
         * column must go in at the same position in all four places.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property User_key = new Property(1, String.class, "user_key", false, "USER_KEY");
        public static final Property Merchant_id = new Property(2, Long.class, "merchant_id", false, "MERCHANT_ID");
        /**
         * Declared as String because the column holds converted text, so queries on it must
         * compare against CurrencyConverter output rather than a Currency object.
         */
        public static final Property Currency = new Property(3, String.class, "currency", false, "CURRENCY");
        public static final Property Shipping_message = new Property(4, String.class, "shipping_message", false, "SHIPPING_MESSAGE");
        public static final Property Shipping_country = new Property(5, String.class, "shipping_country", false, "SHIPPING_COUNTRY");
        public static final Property Shipping_state = new Property(6, String.class, "shipping_state", false, "SHIPPING_STATE");
        public static final Property Shipping_zip = new Property(7, String.class, "shipping_zip", false, "SHIPPING_ZIP");
        public static final Property Shipping_amount = new Property(8, float.class, "shipping_amount", false, "SHIPPING_AMOUNT");
        public static final Property Tax_amount = new Property(9, float.class, "tax_amount", false, "TAX_AMOUNT");
        public static final Property Subtotal_amount = new Property(10, float.class, "subtotal_amount", false, "SUBTOTAL_AMOUNT");
        public static final Property Total_amount = new Property(11, float.class, "total_amount", false, "TOTAL_AMOUNT");
        public static final Property TotalBottleCount = new Property(12, int.class, "totalBottleCount", false, "TOTAL_BOTTLE_COUNT");
        public static final Property Valid = new Property(13, boolean.class, "valid", false, "VALID");
        public static final Property Invalid_message = new Property(14, String.class, "invalid_message", false, "INVALID_MESSAGE");
        public static final Property Invalid_code = new Property(15, String.class, "invalid_code", false, "INVALID_CODE");
        public static final Property Created_at = new Property(16, String.class, "created_at", false, "CREATED_AT");
        public static final Property Updated_at = new Property(17, String.class, "updated_at", false, "UPDATED_AT");
        public static final Property Purchase_order_id = new Property(18, String.class, "purchase_order_id", false, "PURCHASE_ORDER_ID");
        public static final Property Ice_pack = new Property(19, boolean.class, "ice_pack", false, "ICE_PACK");
        public static final Property Ice_pack_amount = new Property(20, Float.class, "ice_pack_amount", false, "ICE_PACK_AMOUNT");
        public static final Property Ice_pack_option_amount = new Property(21, Float.class, "ice_pack_option_amount", false, "ICE_PACK_OPTION_AMOUNT");
        /**
         * Also String-typed for queries: the column holds JSON text, so matching it means matching
         * the serialized form.
         */
        public static final Property Carrier_service_details = new Property(22, String.class, "carrier_service_details", false, "CARRIER_SERVICE_DETAILS");
        public static final Property Carrier_service_system_id = new Property(23, String.class, "carrier_service_system_id", false, "CARRIER_SERVICE_SYSTEM_ID");
        public static final Property Coupon_discount = new Property(24, String.class, "coupon_discount", false, "COUPON_DISCOUNT");
    }

    /**
     * Passed to each Cart in attachEntity. It is null when the one-argument constructor is used,
     * which leaves attached carts unable to run their own delete, update or refresh.
     */
    private DaoSession daoSession;

    /**
     * One converter of each kind per DAO, reused for every bind and read.
     */
    private final CurrencyConverter currencyConverter = new CurrencyConverter();
    private final CarrierServicesConverter carrierServicesConverter = new CarrierServicesConverter();
    private final CouponConverter couponConverter = new CouponConverter();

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
        // Nullable Java types map to plain columns and primitives to NOT NULL ones. For example,
        // ICE_PACK_AMOUNT is a nullable REAL because its field is a Float, while SHIPPING_AMOUNT
        // is NOT NULL because its field is a float.
        db.execSQL("CREATE TABLE " + constraint + "\"CART\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_KEY\" TEXT ," + // 1: user_key
                "\"MERCHANT_ID\" INTEGER ," + // 2: merchant_id
                "\"CURRENCY\" TEXT ," + // 3: currency
                "\"SHIPPING_MESSAGE\" TEXT ," + // 4: shipping_message
                "\"SHIPPING_COUNTRY\" TEXT ," + // 5: shipping_country
                "\"SHIPPING_STATE\" TEXT ," + // 6: shipping_state
                "\"SHIPPING_ZIP\" TEXT ," + // 7: shipping_zip
                "\"SHIPPING_AMOUNT\" REAL NOT NULL ," + // 8: shipping_amount
                "\"TAX_AMOUNT\" REAL NOT NULL ," + // 9: tax_amount
                "\"SUBTOTAL_AMOUNT\" REAL NOT NULL ," + // 10: subtotal_amount
                "\"TOTAL_AMOUNT\" REAL NOT NULL ," + // 11: total_amount
                "\"TOTAL_BOTTLE_COUNT\" INTEGER NOT NULL ," + // 12: totalBottleCount
                "\"VALID\" INTEGER NOT NULL ," + // 13: valid
                "\"INVALID_MESSAGE\" TEXT ," + // 14: invalid_message
                "\"INVALID_CODE\" TEXT ," + // 15: invalid_code
                "\"CREATED_AT\" TEXT ," + // 16: created_at
                "\"UPDATED_AT\" TEXT ," + // 17: updated_at
                "\"PURCHASE_ORDER_ID\" TEXT ," + // 18: purchase_order_id
                "\"ICE_PACK\" INTEGER NOT NULL ," + // 19: ice_pack
                "\"ICE_PACK_AMOUNT\" REAL ," + // 20: ice_pack_amount
                "\"ICE_PACK_OPTION_AMOUNT\" REAL ," + // 21: ice_pack_option_amount
                "\"CARRIER_SERVICE_DETAILS\" TEXT ," + // 22: carrier_service_details
                "\"CARRIER_SERVICE_SYSTEM_ID\" TEXT ," + // 23: carrier_service_system_id
                "\"COUPON_DISCOUNT\" TEXT);"); // 24: coupon_discount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CART\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Cart entity) {
        // Reused statements keep old values, so bindings are cleared first; each null field below
        // is then skipped and ends up NULL in the row.
        stmt.clearBindings();

        // A null id stays unbound so SQLite assigns the row id on insert; updateKeyAfterInsert
        // then copies it back.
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

        Currency currency = entity.getCurrency();
        if (currency != null) {
            // Only non-null currencies reach the converter, so how it handles null does not matter
            // here.
            stmt.bindString(4, currencyConverter.convertToDatabaseValue(currency));
        }

        String shipping_message = entity.getShipping_message();
        if (shipping_message != null) {
            stmt.bindString(5, shipping_message);
        }

        String shipping_country = entity.getShipping_country();
        if (shipping_country != null) {
            stmt.bindString(6, shipping_country);
        }

        String shipping_state = entity.getShipping_state();
        if (shipping_state != null) {
            stmt.bindString(7, shipping_state);
        }

        String shipping_zip = entity.getShipping_zip();
        if (shipping_zip != null) {
            stmt.bindString(8, shipping_zip);
        }
        // Floats are widened to double for binding. Widening is exact, so getFloat on read returns
        // the same float: 4.99f is stored as 4.989999771118164 and read back as 4.99f.
        stmt.bindDouble(9, entity.getShipping_amount());
        stmt.bindDouble(10, entity.getTax_amount());
        stmt.bindDouble(11, entity.getSubtotal_amount());
        stmt.bindDouble(12, entity.getTotal_amount());
        stmt.bindLong(13, entity.getTotalBottleCount());
        // Booleans go in as 1 or 0; readEntity treats any nonzero value as true.
        stmt.bindLong(14, entity.getValid() ? 1L : 0L);

        String invalid_message = entity.getInvalid_message();
        if (invalid_message != null) {
            stmt.bindString(15, invalid_message);
        }

        String invalid_code = entity.getInvalid_code();
        if (invalid_code != null) {
            stmt.bindString(16, invalid_code);
        }

        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(17, created_at);
        }

        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(18, updated_at);
        }

        String purchase_order_id = entity.getPurchase_order_id();
        if (purchase_order_id != null) {
            stmt.bindString(19, purchase_order_id);
        }
        stmt.bindLong(20, entity.getIce_pack() ? 1L : 0L);

        Float ice_pack_amount = entity.getIce_pack_amount();
        if (ice_pack_amount != null) {
            stmt.bindDouble(21, ice_pack_amount);
        }

        Float ice_pack_option_amount = entity.getIce_pack_option_amount();
        if (ice_pack_option_amount != null) {
            stmt.bindDouble(22, ice_pack_option_amount);
        }

        ArrayList<CarrierService> carrier_service_details = entity.getCarrier_service_details();
        if (carrier_service_details != null) {
            // Serialized to a JSON array. An empty list is stored as "[]" and so stays distinct
            // from a NULL column.
            stmt.bindString(23, carrierServicesConverter.convertToDatabaseValue(carrier_service_details));
        }

        String carrier_service_system_id = entity.getCarrier_service_system_id();
        if (carrier_service_system_id != null) {
            stmt.bindString(24, carrier_service_system_id);
        }

        Coupon coupon_discount = entity.getCoupon_discount();
        if (coupon_discount != null) {
            // Stored as a JSON object of the coupon's fields as Gson serializes them.
            stmt.bindString(25, couponConverter.convertToDatabaseValue(coupon_discount));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Cart entity) {
        // The base class may use either form, so this method must bind the same values at the same
        // indices as the DatabaseStatement version above.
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

        Currency currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(4, currencyConverter.convertToDatabaseValue(currency));
        }

        String shipping_message = entity.getShipping_message();
        if (shipping_message != null) {
            stmt.bindString(5, shipping_message);
        }

        String shipping_country = entity.getShipping_country();
        if (shipping_country != null) {
            stmt.bindString(6, shipping_country);
        }

        String shipping_state = entity.getShipping_state();
        if (shipping_state != null) {
            stmt.bindString(7, shipping_state);
        }

        String shipping_zip = entity.getShipping_zip();
        if (shipping_zip != null) {
            stmt.bindString(8, shipping_zip);
        }
        stmt.bindDouble(9, entity.getShipping_amount());
        stmt.bindDouble(10, entity.getTax_amount());
        stmt.bindDouble(11, entity.getSubtotal_amount());
        stmt.bindDouble(12, entity.getTotal_amount());
        stmt.bindLong(13, entity.getTotalBottleCount());
        stmt.bindLong(14, entity.getValid() ? 1L : 0L);

        String invalid_message = entity.getInvalid_message();
        if (invalid_message != null) {
            stmt.bindString(15, invalid_message);
        }

        String invalid_code = entity.getInvalid_code();
        if (invalid_code != null) {
            stmt.bindString(16, invalid_code);
        }

        String created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindString(17, created_at);
        }

        String updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindString(18, updated_at);
        }

        String purchase_order_id = entity.getPurchase_order_id();
        if (purchase_order_id != null) {
            stmt.bindString(19, purchase_order_id);
        }
        stmt.bindLong(20, entity.getIce_pack() ? 1L : 0L);

        Float ice_pack_amount = entity.getIce_pack_amount();
        if (ice_pack_amount != null) {
            stmt.bindDouble(21, ice_pack_amount);
        }

        Float ice_pack_option_amount = entity.getIce_pack_option_amount();
        if (ice_pack_option_amount != null) {
            stmt.bindDouble(22, ice_pack_option_amount);
        }

        ArrayList<CarrierService> carrier_service_details = entity.getCarrier_service_details();
        if (carrier_service_details != null) {
            stmt.bindString(23, carrierServicesConverter.convertToDatabaseValue(carrier_service_details));
        }

        String carrier_service_system_id = entity.getCarrier_service_system_id();
        if (carrier_service_system_id != null) {
            stmt.bindString(24, carrier_service_system_id);
        }

        Coupon coupon_discount = entity.getCoupon_discount();
        if (coupon_discount != null) {
            stmt.bindString(25, couponConverter.convertToDatabaseValue(coupon_discount));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // ID is nullable in the schema, so a NULL cell gives a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Cart readEntity(Cursor cursor, int offset) {
        // Delegating to the in-place reader keeps the column mapping in one method, so both
        // readEntity variants always agree.
        Cart entity = new Cart();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Cart entity, int offset) {
        // Offsets are relative so this reader also works when CART columns follow another table's
        // columns in a joined query; with offset 5, coupon_discount is read from cursor column 29.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_key(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMerchant_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // Converters are called only for non-NULL cells, so a NULL column always becomes a null
        // field without invoking them.
        entity.setCurrency(cursor.isNull(offset + 3) ? null : currencyConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setShipping_message(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShipping_country(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShipping_state(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShipping_zip(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Primitive columns are read without isNull checks because the schema declares them NOT
        // NULL.
        entity.setShipping_amount(cursor.getFloat(offset + 8));
        entity.setTax_amount(cursor.getFloat(offset + 9));
        entity.setSubtotal_amount(cursor.getFloat(offset + 10));
        entity.setTotal_amount(cursor.getFloat(offset + 11));
        entity.setTotalBottleCount(cursor.getInt(offset + 12));
        // Reads the 1 or 0 written by bindValues; any nonzero value becomes true.
        entity.setValid(cursor.getShort(offset + 13) != 0);
        entity.setInvalid_message(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setInvalid_code(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreated_at(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUpdated_at(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPurchase_order_id(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIce_pack(cursor.getShort(offset + 19) != 0);
        // Boxed floats keep NULL as null, matching what bindValues leaves unbound.
        entity.setIce_pack_amount(cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20));
        entity.setIce_pack_option_amount(cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21));
        entity.setCarrier_service_details(cursor.isNull(offset + 22) ? null : carrierServicesConverter.convertToEntityProperty(cursor.getString(offset + 22)));
        entity.setCarrier_service_system_id(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCoupon_discount(cursor.isNull(offset + 24) ? null : couponConverter.convertToEntityProperty(cursor.getString(offset + 24)));
    }

    @Override
    protected final Long updateKeyAfterInsert(Cart entity, long rowId) {
        // Copies the SQLite row id, which is the value of the INTEGER PRIMARY KEY column, into the
        // entity so later update and refresh calls find the row.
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
        // A null id means not yet inserted. entity must not be null here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares that this DAO may change Cart objects in place, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }

    @Override
    protected final void attachEntity(Cart entity) {
        // The base class registers the entity first; then the session is handed over so
        // Cart.delete, update and refresh stop throwing DaoException.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }


    /** Stores the carrier services as a JSON array; NULL stays null both ways. */
    public static class CarrierServicesConverter implements PropertyConverter<ArrayList<CarrierService>, String> {
        /**
         * Gson instances are thread-safe, so one static instance serves every converter object.
         */
        private static final Gson gson = new Gson();
        /**
         * The TypeToken keeps the element type that erasure removes; without it Gson would read
         * the array elements as generic maps instead of CarrierService objects.
         */
        private static final Type listType = new TypeToken<ArrayList<CarrierService>>() {}.getType();

        @Override
        public ArrayList<CarrierService> convertToEntityProperty(String databaseValue) {
            // Example: "[]" yields an empty list, while a null value yields null, so the two stay
            // distinct on the way back. Malformed JSON makes Gson throw, and the whole row read
            // fails.
            return databaseValue == null ? null : gson.<ArrayList<CarrierService>>fromJson(databaseValue, listType);
        }

        @Override
        public String convertToDatabaseValue(ArrayList<CarrierService> entityProperty) {
            // Passing listType makes Gson serialize by the declared element type rather than by
            // each element's runtime class.
            return entityProperty == null ? null : gson.toJson(entityProperty, listType);
        }
    }

    /** Stores the coupon discount as a JSON object; NULL stays null both ways. */
    public static class CouponConverter implements PropertyConverter<Coupon, String> {
        private static final Gson gson = new Gson();

        @Override
        public Coupon convertToEntityProperty(String databaseValue) {
            // Coupon needs no TypeToken since it is not generic. Gson ignores unknown JSON
            // members, and missing ones leave that field at its default.
            return databaseValue == null ? null : gson.fromJson(databaseValue, Coupon.class);
        }

        @Override
        public String convertToDatabaseValue(Coupon entityProperty) {
            // Null stays null so the caller can leave the column NULL; CartDao checks for null
            // before calling anyway, so this branch matters only for direct use.
            return entityProperty == null ? null : gson.toJson(entityProperty);
        }
    }

}
