/*
 * Holds one row of the VIEW_TO_ACTIVITY table: an activity id tied to a view type, an optional
 * unique text and a creation time. The DAO builds instances through the all-fields constructor.
 * Once the DAO attaches an instance via __setDaoSession, the instance can delete, refresh or
 * update itself through that DAO. Before attachment, or after attachment with a null session,
 * those three calls throw DaoException.
 */
package com.soltator.databasemanager.vivinomodels;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

public class ViewToActivity {

    /**
     * Marked transient so Gson and Java serialization skip the session and the DAO and write only
     * the row data.
     */
    private transient DaoSession daoSession;

    private transient ViewToActivityDao myDao;

    /**
     * Null until the row is inserted; the DAO then writes the SQLite row id back here.
     */
    private Long id;

    private long activityId;

    private ViewType view;

    private String unique;

    private Date created;

    public enum ViewType {
        @SerializedName("1")FEED(1),
        @SerializedName("2")LATEST(2),
        @SerializedName("3")RATED(3),
        @SerializedName("4")USER(4);

        private final int number;
        ViewType(final int number) {
            this.number = number;
        }

        public int number() {
            return number;
        }
    }



    /**
     * Parameter order follows the column order that the DAO's readEntity passes in.
     */
    public ViewToActivity(Long id, long activityId, ViewType view, String unique, Date created) {
        this.id = id;
        this.activityId = activityId;
        this.view = view;
        this.unique = unique;
        this.created = created;
    }

    public ViewToActivity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getActivityId() {
        return this.activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getUnique() {
        return this.unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    public Date getCreated() {
        return this.created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public ViewType getView() {
        return this.view;
    }

    public void setView(ViewType view) {
        this.view = view;
    }

    /** Called by the DAO when this entity is attached to it. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Both references are replaced together, so a null session leaves myDao null and makes
        // delete, refresh and update throw.
        myDao = daoSession != null ? daoSession.getViewToActivityDao() : null;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
