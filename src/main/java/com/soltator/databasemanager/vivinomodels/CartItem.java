/*
 * Holds one cart line as a greenDAO entity that can also go through Java serialization. Its fields
 * are filled either by the long constructor or by CartItemDao.readEntity through the setters.
 * CartItemDao.bindValues reads them back through the getters to write a row. The Uri field is
 * transient, so writeObject and readObject carry it by hand as a string. delete, update and
 * refresh work only after the DAO has attached the item, which sets daoSession and myDao through
 * __setDaoSession.
 */
package com.soltator.databasemanager.vivinomodels;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import android.net.Uri;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.PriceBackend;
import java.util.ArrayList;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "CART_ITEM".
 * cartId is not in the constructor the cart save uses; set it with setCartId to link the row to its cart.
 */
public class CartItem implements Serializable {

    /**
     * Fixed version for Java serialization; changing it makes streams written with the old value
     * unreadable as this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Key of the row in column LOCAL_ID, the autoincrement primary key. It is null until the first
     * insert; then CartItemDao.updateKeyAfterInsert stores the new row id here, and hasKey checks
     * it to tell new items from stored ones.
     */
    private Long local_id;
    /**
     * Kept in column ID, a plain nullable column and not the table key; lookups by key use
     * local_id.
     */
    private Long id;
    private Long price_id;
    /**
     * Written as 1 or 0 into a NOT NULL column and read back as true for any nonzero value.
     */
    private boolean valid;
    private String invalid_message;
    /**
     * Default serialization skips this field because it is transient; writeObject and readObject
     * carry it as a string. In the database, UriConverter keeps it as text.
     */
    private transient Uri seen_image;
    private Long seen_vintage_id;
    /**
     * Saved as JSON text by CartItemDao.PriceConverter, so an item loaded from the database holds
     * an object newly parsed from that text.
     */
    private PriceBackend price;
    private Long vintage_id;
    private String increment;
    /**
     * Primitive, so it can never be null; its column is NOT NULL, and an item built with the
     * no-argument constructor starts at 0.
     */
    private int bottle_count;
    private Long bottle_type_id;
    private int minimum_bottle_count;
    /**
     * Bound as a double into a REAL column and read back with getFloat.
     */
    private float subtotal_amount;
    private String promo_message;
    /**
     * Saved as a JSON array by CartItemDao.OtherSizesConverter; a null list leaves the column
     * NULL, while an empty list is stored as the text [].
     */
    private ArrayList<CheckoutPriceBackend> other_sizes;
    /**
     * A null value leaves CART_ID NULL in the row.
     */
    private Long cartId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CartItemDao myDao;


    /**
     * Used by CartItemDao.readEntity, which then sets every persisted field, cartId included,
     * through the setters.
     */
    public CartItem() {
    }

    public CartItem(Long local_id) {
        this.local_id = local_id;
    }

    /**
     * Sets every persisted field except cartId. daoSession and myDao stay null, so the item is
     * detached until the DAO attaches it.
     */
    public CartItem(Long local_id, Long id, Long price_id, boolean valid, String invalid_message, Uri seen_image, Long seen_vintage_id, PriceBackend price, Long vintage_id, String increment, int bottle_count, Long bottle_type_id, int minimum_bottle_count, float subtotal_amount, String promo_message, ArrayList<CheckoutPriceBackend> other_sizes) {
        this.local_id = local_id;
        this.id = id;
        this.price_id = price_id;
        this.valid = valid;
        this.invalid_message = invalid_message;
        this.seen_image = seen_image;
        this.seen_vintage_id = seen_vintage_id;
        this.price = price;
        this.vintage_id = vintage_id;
        this.increment = increment;
        this.bottle_count = bottle_count;
        this.bottle_type_id = bottle_type_id;
        this.minimum_bottle_count = minimum_bottle_count;
        this.subtotal_amount = subtotal_amount;
        this.promo_message = promo_message;
        this.other_sizes = other_sizes;
    }

    public Long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(Long local_id) {
        this.local_id = local_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPrice_id() {
        return price_id;
    }

    public void setPrice_id(Long price_id) {
        this.price_id = price_id;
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

    public Uri getSeen_image() {
        return seen_image;
    }

    public void setSeen_image(Uri seen_image) {
        this.seen_image = seen_image;
    }

    public Long getSeen_vintage_id() {
        return seen_vintage_id;
    }

    public void setSeen_vintage_id(Long seen_vintage_id) {
        this.seen_vintage_id = seen_vintage_id;
    }

    public PriceBackend getPrice() {
        return price;
    }

    public void setPrice(PriceBackend price) {
        this.price = price;
    }

    public Long getVintage_id() {
        return vintage_id;
    }

    public void setVintage_id(Long vintage_id) {
        this.vintage_id = vintage_id;
    }

    public String getIncrement() {
        return increment;
    }

    public void setIncrement(String increment) {
        this.increment = increment;
    }

    public int getBottle_count() {
        return bottle_count;
    }

    public void setBottle_count(int bottle_count) {
        this.bottle_count = bottle_count;
    }

    public Long getBottle_type_id() {
        return bottle_type_id;
    }

    public void setBottle_type_id(Long bottle_type_id) {
        this.bottle_type_id = bottle_type_id;
    }

    public int getMinimum_bottle_count() {
        return minimum_bottle_count;
    }

    public void setMinimum_bottle_count(int minimum_bottle_count) {
        this.minimum_bottle_count = minimum_bottle_count;
    }

    public float getSubtotal_amount() {
        return subtotal_amount;
    }

    public void setSubtotal_amount(float subtotal_amount) {
        this.subtotal_amount = subtotal_amount;
    }

    public String getPromo_message() {
        return promo_message;
    }

    public void setPromo_message(String promo_message) {
        this.promo_message = promo_message;
    }

    public ArrayList<CheckoutPriceBackend> getOther_sizes() {
        return other_sizes;
    }

    public void setOther_sizes(ArrayList<CheckoutPriceBackend> other_sizes) {
        this.other_sizes = other_sizes;
    }

    public Long getCartId() {
        return cartId;
    }

    public void setCartId(Long cartId) {
        this.cartId = cartId;
    }

    /**
     * Writes the default fields first, then the Uri as its string or null; readObject must read
     * back in this same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(seen_image != null ? seen_image.toString() : null);
    }

    /**
     * Reads the default fields, then the string that writeObject appended, and parses it into a
     * Uri; a null string gives a null Uri. daoSession and myDao are transient and come back null,
     * so a deserialized item is detached until it is attached again.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String seenImage = (String) in.readObject();
        seen_image = seenImage != null ? Uri.parse(seenImage) : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so a new or deserialized item throws DaoException
        // here; update and refresh below use the same guard.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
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
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the item: myDao becomes null, and delete, update and refresh then
        // throw.
        myDao = daoSession != null ? daoSession.getCartItemDao() : null;
    }

}
