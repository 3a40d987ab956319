package com.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "FOOD_TO_WINE_STYLE".
 */
public class FoodToWineStyle implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private long foodId;
    private long wineStyleId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FoodToWineStyleDao myDao;

    private transient Food food;
    private transient Object food__resolvedKey;


    public FoodToWineStyle() {
    }

    public FoodToWineStyle(Long id) {
        this.id = id;
    }

    public FoodToWineStyle(Long id, long foodId, long wineStyleId) {
        this.id = id;
        this.foodId = foodId;
        this.wineStyleId = wineStyleId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getFoodId() {
        return foodId;
    }

    public void setFoodId(long foodId) {
        this.foodId = foodId;
    }

    public long getWineStyleId() {
        return wineStyleId;
    }

    public void setWineStyleId(long wineStyleId) {
        this.wineStyleId = wineStyleId;
    }

    /** To-one relationship, resolved on first access. */
    public Food getFood() {
        Object __key = this.foodId;
        if (__key == null) {
            // No key: only an object given to the setter (not stored yet) is there.
            if (food__resolvedKey != null) {
                synchronized (this) {
                    food = null;
                    food__resolvedKey = null;
                }
            }
            return food;
        }
        if (food__resolvedKey == null || !food__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FoodDao targetDao = daoSession.getFoodDao();
            Food foodNew = targetDao.load((Long) __key);
            synchronized (this) {
                food = foodNew;
                food__resolvedKey = __key;
            }
        }
        return food;
    }

    public void setFood(Food food) {
        synchronized (this) {
            this.food = food;
            if (food != null) {
                foodId = food.getId();
            }
            food__resolvedKey = food != null ? foodId : null;
        }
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
        myDao = daoSession != null ? daoSession.getFoodToWineStyleDao() : null;
    }

}
