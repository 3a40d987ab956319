/*
 * Holds one award row, with its vintage, wine and competition ids, year, medal, trophy, score and
 * edition. It also carries a lazily loaded link to its Competition. __setDaoSession, normally
 * called when the entity is attached, supplies the session and AwardDao that delete, refresh,
 * update and getCompetition need. Without it, these methods throw DaoException. The resolved
 * Competition is cached together with the key it was loaded for, and it is reloaded whenever
 * competition_id no longer matches that key.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class Award {

    private long id;
    private long vintage_id;
    private long wine_id;
    private int year;
    private String medal;
    private String trophy;
    private String score;
    private String edition;
    private long competition_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AwardDao myDao;

    /**
     * The cached relation target; it is valid only while competition__resolvedKey equals
     * competition_id.
     */
    private Competition competition;
    /**
     * Null until getCompetition or setCompetition first runs, which forces the first lookup. Being
     * transient, it is not kept with the object's serialized state.
     */
    private transient Long competition__resolvedKey;


    public Award() {
    }

    /**
     * Takes competition_id before medal, an order that differs from the field declarations, so
     * positional callers must follow this signature.
     */
    public Award(long id, long vintage_id, long wine_id, int year, long competition_id, String medal, String trophy, String score, String edition) {
        this.id = id;
        this.vintage_id = vintage_id;
        this.wine_id = wine_id;
        this.year = year;
        this.competition_id = competition_id;
        this.medal = medal;
        this.trophy = trophy;
        this.score = score;
        this.edition = edition;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears myDao as well, detaching the entity so the active operations throw.
        myDao = daoSession != null ? daoSession.getAwardDao() : null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getVintage_id() {
        return vintage_id;
    }

    public void setVintage_id(long vintage_id) {
        this.vintage_id = vintage_id;
    }

    public long getWine_id() {
        return wine_id;
    }

    public void setWine_id(long wine_id) {
        this.wine_id = wine_id;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getMedal() {
        return medal;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public String getTrophy() {
        return trophy;
    }

    public void setTrophy(String trophy) {
        this.trophy = trophy;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public long getCompetition_id() {
        return competition_id;
    }

    /**
     * Does not touch the cached competition; getCompetition notices the key mismatch and reloads
     * on its next call.
     */
    public void setCompetition_id(long competition_id) {
        this.competition_id = competition_id;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** To-one relationship, resolved on first access. */
    public Competition getCompetition() {
        long __key = this.competition_id;
        // Reloads when nothing has been resolved yet or the key has changed; for example, if the
        // cached object was loaded for id 7 and competition_id is now 9, competition 9 is loaded.
        if (competition__resolvedKey == null || !competition__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock. If no row has this id, the result is null, and that
            // null is cached under the key so it is not looked up again.
            Competition competitionNew = daoSession.getCompetitionDao().load(__key);
            // Updating the object and its key under one lock keeps them consistent for other
            // threads using this entity.
            synchronized (this) {
                competition = competitionNew;
                competition__resolvedKey = __key;
            }
        }
        return competition;
    }

    public void setCompetition(Competition competition) {
        // A null competition is rejected because competition_id is a primitive long and cannot
        // represent a missing link.
        if (competition == null) {
            throw new DaoException(
                    "To-one property 'competition_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.competition = competition;
            // The foreign key and the resolved key both take the new competition's id, so the next
            // getCompetition returns this object without a database lookup.
            competition_id = competition.getId();
            competition__resolvedKey = competition_id;
        }
    }

}
