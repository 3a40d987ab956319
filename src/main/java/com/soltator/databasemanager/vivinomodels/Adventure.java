/*
 * Holds one adventure as a greenDAO entity. Public fields carry its identity, texts, images,
 * chapters, promotions and the user's progress (started, completed and challenge counts), with
 * plain getters and setters over them. The full constructor sets every field in declaration order,
 * while the empty one leaves them at Java defaults (null, false or 0). delete, update and refresh
 * forward to the AdventureDao the entity holds, which only __setDaoSession sets, so they work only
 * after a session has attached the entity. The session and DAO fields are transient, so an
 * Adventure that is serialised and restored comes back detached.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.othermodels.Image;
import com.soltator.databasemanager.othermodels.Promotion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ADVENTURE". Its fields are public because the adventure screens read
 * them directly, as they arrive from the backend.
 */
public class Adventure implements Serializable {

    /**
     * A fixed serialVersionUID lets serialised Adventures be read back as long as the field set
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /** How an adventure is offered: PREVIEW shows it before it starts, AUTO_ACTIVATE starts it on its own. */
    public enum Type {
        DEFAULT,
        PREVIEW,
        AUTO_ACTIVATE
    }

    /** The kinds of rows a chapter's content list shows, in the order the adapter's view types use. */
    public enum ItemType {
        /**
         * Ordinals follow declaration order, so PREFACE is 1 and HEADER_BAND is 2; inserting a
         * constant in the middle shifts every later ordinal.
         */
        DEFAULT,
        PREFACE,
        HEADER_BAND,
        IMAGE_BAND,
        LINE_BREAK,
        WINE_BAND,
        ONE_VINTAGE,
        TOP_LIST_BAND,
        EXPLORE,
        EXPLORE_BAND,
        EXPLORE_SHOW_DETAIL,
        BANNER_GRID,
        SLIDESHOW,
        VOUCHER_CODE,
        WINERY_SPONSOR_HEADER,
        TAKE_QUIZ,
        NEXT_CHALLENGE_HINT,
        FOOTER_CHALLENGE_INFO
    }


    /**
     * A primitive long, so an Adventure built with the empty constructor has id 0 until one is
     * set.
     */
    public long id;
    public String name;
    /**
     * A nested image set with name, badge, card and large background URLs, separate from the plain
     * badgeImage and cardImage strings below.
     */
    public Image image;
    public List<String> colors;
    public Type type;
    public String introMessageStarted;
    public String introMessageUnlock;
    public List<Chapter> chapters;
    public String adventureDetails;
    public String badgeImage;
    public String cardImage;
    /**
     * Boxed, so null means the count is absent, unlike allChallengesCount, which defaults to 0.
     */
    public Integer challengesCount;
    /**
     * Boxed, so it is null when absent; a long holds vote totals beyond the int range.
     */
    public Long totalVotes;
    /**
     * Declared as ArrayList rather than List, so the full constructor and the setter need an
     * ArrayList.
     */
    public ArrayList<Promotion> promotions;
    /**
     * The primitive progress flags and counts default to false or 0 when the empty constructor is
     * used.
     */
    public boolean started;
    /**
     * May be null even when started is true; nothing here keeps the two fields in step.
     */
    public Date startedAt;
    public boolean completed;
    /**
     * Stored as given; no range is enforced here, and the value is not derived from the challenge
     * counts.
     */
    public int completedProgress;
    public int completedChallengesCount;
    public int allChallengesCount;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AdventureDao myDao;

    public Adventure() {
    }

    /**
     * Arguments map one-to-one onto the fields in declaration order; lists and images are stored
     * by reference.
     */
    public Adventure(long id, String name, Image image, List<String> colors, Type type, String introMessageStarted, String introMessageUnlock, List<Chapter> chapters, String adventureDetails, String badgeImage, String cardImage, Integer challengesCount, Long totalVotes, ArrayList<Promotion> promotions, boolean started, Date startedAt, boolean completed, int completedProgress, int completedChallengesCount, int allChallengesCount) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.colors = colors;
        this.type = type;
        this.introMessageStarted = introMessageStarted;
        this.introMessageUnlock = introMessageUnlock;
        this.chapters = chapters;
        this.adventureDetails = adventureDetails;
        this.badgeImage = badgeImage;
        this.cardImage = cardImage;
        this.challengesCount = challengesCount;
        this.totalVotes = totalVotes;
        this.promotions = promotions;
        this.started = started;
        this.startedAt = startedAt;
        this.completed = completed;
        this.completedProgress = completedProgress;
        this.completedChallengesCount = completedChallengesCount;
        this.allChallengesCount = allChallengesCount;
    }

    /**
     * The getters and setters below read and write the public fields directly, without checks, so
     * direct field access and accessor calls always see the same values.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public List<String> getColors() {
        return colors;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getIntroMessageStarted() {
        return introMessageStarted;
    }

    public void setIntroMessageStarted(String introMessageStarted) {
        this.introMessageStarted = introMessageStarted;
    }

    public String getIntroMessageUnlock() {
        return introMessageUnlock;
    }

    public void setIntroMessageUnlock(String introMessageUnlock) {
        this.introMessageUnlock = introMessageUnlock;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public String getAdventureDetails() {
        return adventureDetails;
    }

    public void setAdventureDetails(String adventureDetails) {
        this.adventureDetails = adventureDetails;
    }

    public String getBadgeImage() {
        return badgeImage;
    }

    public void setBadgeImage(String badgeImage) {
        this.badgeImage = badgeImage;
    }

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public Integer getChallengesCount() {
        return challengesCount;
    }

    public void setChallengesCount(Integer challengesCount) {
        this.challengesCount = challengesCount;
    }

    public Long getTotalVotes() {
        return totalVotes;
    }

    public void setTotalVotes(Long totalVotes) {
        this.totalVotes = totalVotes;
    }

    public ArrayList<Promotion> getPromotions() {
        return promotions;
    }

    public void setPromotions(ArrayList<Promotion> promotions) {
        this.promotions = promotions;
    }

    /**
     * Boolean getters use the get prefix rather than is, as in getStarted and getCompleted.
     */
    public boolean getStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public Date getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(Date startedAt) {
        this.startedAt = startedAt;
    }

    public boolean getCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public int getCompletedProgress() {
        return completedProgress;
    }

    public void setCompletedProgress(int completedProgress) {
        this.completedProgress = completedProgress;
    }

    public int getCompletedChallengesCount() {
        return completedChallengesCount;
    }

    public void setCompletedChallengesCount(int completedChallengesCount) {
        this.completedChallengesCount = completedChallengesCount;
    }

    public int getAllChallengesCount() {
        return allChallengesCount;
    }

    public void setAllChallengesCount(int allChallengesCount) {
        this.allChallengesCount = allChallengesCount;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is null until a session attaches the entity, so a new or deserialised Adventure
        // throws DaoException here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Forwards to the DAO, which deletes the row that has this entity's key.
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
        // Writes every field back to the row that has this entity's key.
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
        // Reloads the fields from the database, overwriting any changes made in memory.
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, update and refresh throw again.
        myDao = daoSession != null ? daoSession.getAdventureDao() : null;
    }

}
