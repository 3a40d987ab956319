/*
 * Holds one user's wine preference: its group, the object it refers to by id and type, its kind,
 * its source and an optional ratio. Instances come from the id-first constructors or from the two
 * userId-first constructors, which take their values in a different order and all pass them to the
 * full constructor. Once __setDaoSession has been given a session, delete, update and refresh
 * forward to that session's UserWinePreferenceDao. Before that, or after a null session, they
 * throw DaoException.
 */
package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_WINE_PREFERENCE".
 */
public class UserWinePreference implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The boxed id can be null, unlike the primitive userId.
     */
    private Long id;
    private long userId;
    private WinePreferenceGroup winePreferenceGroup;
    private Long objectId;
    private ObjectTypeId objectTypeId;
    private TypeOf typeOf;
    private Source source;
    /**
     * ratio is null unless a constructor that takes a ratio, or setRatio, supplies one.
     */
    private Float ratio;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserWinePreferenceDao myDao;


    public UserWinePreference() {
    }

    public UserWinePreference(Long id) {
        this.id = id;
    }

    /**
     * Every constructor that takes more than the id passes its values through here.
     */
    public UserWinePreference(Long id, long userId, WinePreferenceGroup winePreferenceGroup, Long objectId, ObjectTypeId objectTypeId, TypeOf typeOf, Source source, Float ratio) {
        this.id = id;
        this.userId = userId;
        this.winePreferenceGroup = winePreferenceGroup;
        this.objectId = objectId;
        this.objectTypeId = objectTypeId;
        this.typeOf = typeOf;
        this.source = source;
        this.ratio = ratio;
    }

    public UserWinePreference(Long id, long userId, WinePreferenceGroup winePreferenceGroup, Long objectId, ObjectTypeId objectTypeId, TypeOf typeOf, Float ratio) {
        // Leaves source null.
        this(id, userId, winePreferenceGroup, objectId, objectTypeId, typeOf, null, ratio);
    }

    /** A preference imported from the server, without a ratio. */
    public UserWinePreference(long userId, WinePreferenceGroup winePreferenceGroup, Long id, long objectId, ObjectTypeId objectTypeId, TypeOf typeOf, Source source) {
        // Takes userId first and id third, unlike the id-first constructors. The primitive
        // objectId is boxed, and ratio stays null.
        this(id, userId, winePreferenceGroup, objectId, objectTypeId, typeOf, source, null);
    }

    /** A preference imported from the server with its ratio (wine types). */
    public UserWinePreference(long userId, WinePreferenceGroup winePreferenceGroup, Long id, long objectId, ObjectTypeId objectTypeId, TypeOf typeOf, Source source, float ratio) {
        // Float.valueOf boxes the primitive ratio, so this path never stores a null ratio.
        this(id, userId, winePreferenceGroup, objectId, objectTypeId, typeOf, source, Float.valueOf(ratio));
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public WinePreferenceGroup getWinePreferenceGroup() {
        return winePreferenceGroup;
    }

    public void setWinePreferenceGroup(WinePreferenceGroup winePreferenceGroup) {
        this.winePreferenceGroup = winePreferenceGroup;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public ObjectTypeId getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(ObjectTypeId objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public TypeOf getTypeOf() {
        return typeOf;
    }

    public void setTypeOf(TypeOf typeOf) {
        this.typeOf = typeOf;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public Float getRatio() {
        return ratio;
    }

    public void setRatio(Float ratio) {
        this.ratio = ratio;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is null until __setDaoSession receives a non-null session. Because the field is
        // transient, it is also null on a deserialized copy.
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
        // Passing null detaches the entity, after which delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getUserWinePreferenceDao() : null;
    }

}
