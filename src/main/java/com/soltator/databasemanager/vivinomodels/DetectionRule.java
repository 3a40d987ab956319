package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.FlavorGroup;
import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "DETECTION_RULE".
 */
public class DetectionRule implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String alias;
    private FlavorGroup flavor_group;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DetectionRuleDao myDao;


    public DetectionRule() {
    }

    public DetectionRule(Long id) {
        this.id = id;
    }

    public DetectionRule(String alias, FlavorGroup flavor_group) {
        this(null, alias, flavor_group);
    }

    public DetectionRule(Long id, String alias, FlavorGroup flavor_group) {
        this.id = id;
        this.alias = alias;
        this.flavor_group = flavor_group;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public FlavorGroup getFlavor_group() {
        return flavor_group;
    }

    public void setFlavor_group(FlavorGroup flavor_group) {
        this.flavor_group = flavor_group;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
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
        myDao = daoSession != null ? daoSession.getDetectionRuleDao() : null;
    }

}
