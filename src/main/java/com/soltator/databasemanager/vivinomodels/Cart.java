/*
 * Holds one cart record that CartDao stores in the CART table. The record covers identity and
 * merchant, currency, shipping address fields, money totals, validity state, timestamps kept as
 * text, ice-pack options, carrier services and an applied coupon. CartDao reads rows through the
 * no-argument constructor and the setters, and writes them through the getters. Once CartDao
 * attaches an instance, the session fields let delete, update and refresh run against the database
 * without a separate DAO reference. Those fields are transient, so a Cart restored from Java
 * serialization starts detached.
 */
package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.databasemanager.othermodels.Coupon;
import java.util.ArrayList;
import java.util.Currency;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "CART".
 */
public class Cart implements Serializable {

    /**
     * Fixed at 1; changing it makes previously serialized Cart objects fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A null id means the cart has not been inserted yet; CartDao then lets SQLite assign the row
     * id and stores it back here.
     */
    private Long id;
    private String user_key;
    private Long merchant_id;
    /**
     * Stored in the database as the text produced by CartDao's CurrencyConverter, not as the
     * object itself.
     */
    private Currency currency;
    private String shipping_message;
    private String shipping_country;
    private String shipping_state;
    private String shipping_zip;
    /**
     * The four amounts are primitive floats, so they are never null and default to 0; CartDao
     * stores them in NOT NULL REAL columns.
     */
    private float shipping_amount;
    private float tax_amount;
    private float subtotal_amount;
    private float total_amount;
    /**
     * Unlike the other fields this name is camel case; CartDao maps it to the TOTAL_BOTTLE_COUNT
     * column.
     */
    private int totalBottleCount;
    /**
     * Stored as 1 or 0 in the VALID column and read back as true for any nonzero value.
     */
    private boolean valid;
    private String invalid_message;
    private String invalid_code;
    private String created_at;
    private String updated_at;
    private String purchase_order_id;
    private boolean ice_pack;
    /**
     * Boxed, unlike the amounts above, so null can mean no value; CartDao leaves the column NULL
     * in that case.
     */
    private Float ice_pack_amount;
    private Float ice_pack_option_amount;
    /**
     * Kept in one TEXT column as a JSON array, written and read by
     * CartDao.CarrierServicesConverter.
     */
    private ArrayList<CarrierService> carrier_service_details;
    private String carrier_service_system_id;
    /**
     * Kept in one TEXT column as a JSON object via CartDao.CouponConverter.
     */
    private Coupon coupon_discount;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CartDao myDao;


    /**
     * Used by CartDao.readEntity, which then fills each field through the setters.
     */
    public Cart() {
    }

    public Cart(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows the column order of the CART table. References are stored as given,
     * so the list and coupon passed in stay shared with the caller.
     */
    public Cart(Long id, String user_key, Long merchant_id, Currency currency, String shipping_message, String shipping_country, String shipping_state, String shipping_zip, float shipping_amount, float tax_amount, float subtotal_amount, float total_amount, int totalBottleCount, boolean valid, String invalid_message, String invalid_code, String created_at, String updated_at, String purchase_order_id, boolean ice_pack, Float ice_pack_amount, Float ice_pack_option_amount, ArrayList<CarrierService> carrier_service_details, String carrier_service_system_id, Coupon coupon_discount) {
        this.id = id;
        this.user_key = user_key;
        this.merchant_id = merchant_id;
        this.currency = currency;
        this.shipping_message = shipping_message;
        this.shipping_country = shipping_country;
        this.shipping_state = shipping_state;
        this.shipping_zip = shipping_zip;
        this.shipping_amount = shipping_amount;
        this.tax_amount = tax_amount;
        this.subtotal_amount = subtotal_amount;
        this.total_amount = total_amount;
        this.totalBottleCount = totalBottleCount;
        this.valid = valid;
        this.invalid_message = invalid_message;
        this.invalid_code = invalid_code;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.purchase_order_id = purchase_order_id;
        this.ice_pack = ice_pack;
        this.ice_pack_amount = ice_pack_amount;
        this.ice_pack_option_amount = ice_pack_option_amount;
        this.carrier_service_details = carrier_service_details;
        this.carrier_service_system_id = carrier_service_system_id;
        this.coupon_discount = coupon_discount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_key() {
        return user_key;
    }

    public void setUser_key(String user_key) {
        this.user_key = user_key;
    }

    public Long getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(Long merchant_id) {
        this.merchant_id = merchant_id;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public String getShipping_message() {
        return shipping_message;
    }

    public void setShipping_message(String shipping_message) {
        this.shipping_message = shipping_message;
    }

    public String getShipping_country() {
        return shipping_country;
    }

    public void setShipping_country(String shipping_country) {
        this.shipping_country = shipping_country;
    }

    public String getShipping_state() {
        return shipping_state;
    }

    public void setShipping_state(String shipping_state) {
        this.shipping_state = shipping_state;
    }

    public String getShipping_zip() {
        return shipping_zip;
    }

    public void setShipping_zip(String shipping_zip) {
        this.shipping_zip = shipping_zip;
    }

    public float getShipping_amount() {
        return shipping_amount;
    }

    public void setShipping_amount(float shipping_amount) {
        this.shipping_amount = shipping_amount;
    }

    public float getTax_amount() {
        return tax_amount;
    }

    public void setTax_amount(float tax_amount) {
        this.tax_amount = tax_amount;
    }

    public float getSubtotal_amount() {
        return subtotal_amount;
    }

    public void setSubtotal_amount(float subtotal_amount) {
        this.subtotal_amount = subtotal_amount;
    }

    public float getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(float total_amount) {
        this.total_amount = total_amount;
    }

    public int getTotalBottleCount() {
        return totalBottleCount;
    }

    public void setTotalBottleCount(int totalBottleCount) {
        this.totalBottleCount = totalBottleCount;
    }

    public boolean getValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getInvalid_message() {
        return invalid_message;
    }

    public void setInvalid_message(String invalid_message) {
        this.invalid_message = invalid_message;
    }

    public String getInvalid_code() {
        return invalid_code;
    }

    public void setInvalid_code(String invalid_code) {
        this.invalid_code = invalid_code;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getPurchase_order_id() {
        return purchase_order_id;
    }

    public void setPurchase_order_id(String purchase_order_id) {
        this.purchase_order_id = purchase_order_id;
    }

    public boolean getIce_pack() {
        return ice_pack;
    }

    public void setIce_pack(boolean ice_pack) {
        this.ice_pack = ice_pack;
    }

    public Float getIce_pack_amount() {
        return ice_pack_amount;
    }

    public void setIce_pack_amount(Float ice_pack_amount) {
        this.ice_pack_amount = ice_pack_amount;
    }

    public Float getIce_pack_option_amount() {
        return ice_pack_option_amount;
    }

    public void setIce_pack_option_amount(Float ice_pack_option_amount) {
        this.ice_pack_option_amount = ice_pack_option_amount;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this Cart and are written
     * on its next update.
     */
    public ArrayList<CarrierService> getCarrier_service_details() {
        return carrier_service_details;
    }

    public void setCarrier_service_details(ArrayList<CarrierService> carrier_service_details) {
        this.carrier_service_details = carrier_service_details;
    }

    public String getCarrier_service_system_id() {
        return carrier_service_system_id;
    }

    public void setCarrier_service_system_id(String carrier_service_system_id) {
        this.carrier_service_system_id = carrier_service_system_id;
    }

    public Coupon getCoupon_discount() {
        return coupon_discount;
    }

    public void setCoupon_discount(Coupon coupon_discount) {
        this.coupon_discount = coupon_discount;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is null until CartDao attaches this object, after deserialization, and after
        // __setDaoSession(null).
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Passes this object to the DAO, which uses its id to find the row to remove.
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes every column from the current field values, so a field that is now null clears
        // that column.
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the row into this same object through CartDao.readEntity, overwriting any
        // unsaved changes.
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the cart, after which delete, update and refresh throw
        // DaoException.
        this.daoSession = daoSession;
        // Looks up the CART DAO once here so each active call does not have to go through the
        // session.
        myDao = daoSession != null ? daoSession.getCartDao() : null;
    }

}
