/*
 * Row entity for the WINE_IMAGE table, keyed by its location string, with six Uri links.
 * WineImageDao builds and fills these objects. It attaches each one through __setDaoSession, which
 * enables delete, update and refresh. Java serialization is customised: serialPersistentFields
 * makes the default mechanism write only location. writeObject then appends the six links as
 * converted strings, and readObject reads them back in the same fixed order.
 */
package com.soltator.databasemanager.vivinomodels;

import android.net.Uri;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE_IMAGE".
 */
public class WineImage implements Serializable {

    /**
     * Streams written with a different serialVersionUID fail to deserialize with
     * InvalidClassException, so changing it makes previously saved objects unreadable.
     */
    private static final long serialVersionUID = 1L;
    /** Java serialization keeps only location by default; the Uri links are written as text below. */
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("location", String.class)
    };
    /** Writes the Uri links as text and reads them back, as the database stores them. */
    private static final CartItemDao.UriConverter URIS = new CartItemDao.UriConverter();

    /**
     * Primary key of the row. The DAO never generates it, so it must be set before insert to
     * identify the row.
     */
    private String location;
    /**
     * These six links are left out of serialPersistentFields and are carried only by writeObject
     * and readObject.
     */
    private Uri variation_large;
    private Uri variation_medium;
    private Uri variation_small;
    private Uri variation_medium_square;
    private Uri variation_small_square;
    private Uri placeholder;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WineImageDao myDao;


    public WineImage() {
    }

    public WineImage(String location) {
        this.location = location;
    }

    /**
     * The argument order matches the column order that WineImageDao.readEntity reads from the
     * cursor.
     */
    public WineImage(String location, Uri variation_large, Uri variation_medium, Uri variation_small, Uri variation_medium_square, Uri variation_small_square, Uri placeholder) {
        this.location = location;
        this.variation_large = variation_large;
        this.variation_medium = variation_medium;
        this.variation_small = variation_small;
        this.variation_medium_square = variation_medium_square;
        this.variation_small_square = variation_small_square;
        this.placeholder = placeholder;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Uri getVariation_large() {
        return variation_large;
    }

    public void setVariation_large(Uri variation_large) {
        this.variation_large = variation_large;
    }

    public Uri getVariation_medium() {
        return variation_medium;
    }

    public void setVariation_medium(Uri variation_medium) {
        this.variation_medium = variation_medium;
    }

    public Uri getVariation_small() {
        return variation_small;
    }

    public void setVariation_small(Uri variation_small) {
        this.variation_small = variation_small;
    }

    public Uri getVariation_medium_square() {
        return variation_medium_square;
    }

    public void setVariation_medium_square(Uri variation_medium_square) {
        this.variation_medium_square = variation_medium_square;
    }

    public Uri getVariation_small_square() {
        return variation_small_square;
    }

    public void setVariation_small_square(Uri variation_small_square) {
        this.variation_small_square = variation_small_square;
    }

    public Uri getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(Uri placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao stays null until the DAO attaches this entity, so an entity built with new and
        // never loaded or inserted throws here.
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

    /**
     * defaultWriteObject writes location first, then the six links follow in a fixed order.
     * readObject must consume them in exactly this order, so a new link field must be added at the
     * same position in both methods.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(URIS.convertToDatabaseValue(variation_large));
        out.writeObject(URIS.convertToDatabaseValue(variation_medium));
        out.writeObject(URIS.convertToDatabaseValue(variation_small));
        out.writeObject(URIS.convertToDatabaseValue(variation_medium_square));
        out.writeObject(URIS.convertToDatabaseValue(variation_small_square));
        out.writeObject(URIS.convertToDatabaseValue(placeholder));
    }

    /**
     * Each readObject result is cast to String, so a stream whose values are out of order or of
     * another type fails here with ClassCastException.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        variation_large = URIS.convertToEntityProperty((String) in.readObject());
        variation_medium = URIS.convertToEntityProperty((String) in.readObject());
        variation_small = URIS.convertToEntityProperty((String) in.readObject());
        variation_medium_square = URIS.convertToEntityProperty((String) in.readObject());
        variation_small_square = URIS.convertToEntityProperty((String) in.readObject());
        placeholder = URIS.convertToEntityProperty((String) in.readObject());
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, so myDao becomes null and the active-entity methods
        // throw DaoException afterwards.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWineImageDao() : null;
    }

}
