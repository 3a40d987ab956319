/*
 * Holds one USERS_FB_FRIENDS row as plain fields: identifiers, text fields, follow and request
 * state, and counts. It has no relation links. The DaoSession given to __setDaoSession is used
 * here only to fetch this entity's own UsersFbFriendsDao, to which delete, update and refresh
 * forward. Boxed fields can hold null while primitive ones always hold a value, which decides what
 * an unset field reads back as.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.othermodels.UserVisibility;
import java.io.Serializable;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USERS_FB_FRIENDS".
 */
public class UsersFbFriends implements Serializable {

    /**
     * Fixed serial version; the transient session and DAO are not serialized, so a deserialized
     * copy must be reattached before delete, update or refresh.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key; null marks an entity that has not been saved.
     */
    private Long id;
    /**
     * Boxed, so unlike the primitive user_id in UserWineStyle it may be null.
     */
    private Long user_id;
    private Long friend_soltatorId;
    private String friend_facebook_id;
    private String alias;
    private String icon_url;
    /**
     * The boxed Boolean flags have three states (null, true and false), and unboxing a null one
     * into a boolean throws NullPointerException.
     */
    private Boolean is_soltator_member;
    private Boolean is_following;
    /**
     * An enum from the othermodels package; null when unset, as is visibility.
     */
    private RequestStatusType request_status;
    /**
     * Primitive counts start at 0 and cannot represent an unknown value; the same holds for
     * no_of_following, wine_rating and screen.
     */
    private int no_of_followers;
    private int no_of_following;
    private UserVisibility visibility;
    private int wine_rating;
    private Long request_id;
    private Boolean new_friend;
    private Boolean follower_request_status;
    private int screen;
    private String bio;
    /**
     * Primitive boolean that defaults to false, unlike the boxed flags above.
     */
    private boolean featured;
    private String background_image_url;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UsersFbFriendsDao myDao;


    /**
     * All object fields start null, the ints start at 0 and featured starts false.
     */
    public UsersFbFriends() {
    }

    /**
     * Sets only the key; the other fields keep the same defaults as the no-arg form.
     */
    public UsersFbFriends(Long id) {
        this.id = id;
    }

    /**
     * Takes every field in declaration order; the primitive parameters (the three counts, screen
     * and featured) must receive real values, since a null Integer or Boolean passed to them
     * throws on unboxing.
     */
    public UsersFbFriends(Long id, Long user_id, Long friend_soltatorId, String friend_facebook_id, String alias, String icon_url, Boolean is_soltator_member, Boolean is_following, RequestStatusType request_status, int no_of_followers, int no_of_following, UserVisibility visibility, int wine_rating, Long request_id, Boolean new_friend, Boolean follower_request_status, int screen, String bio, boolean featured, String background_image_url) {
        this.id = id;
        this.user_id = user_id;
        this.friend_soltatorId = friend_soltatorId;
        this.friend_facebook_id = friend_facebook_id;
        this.alias = alias;
        this.icon_url = icon_url;
        this.is_soltator_member = is_soltator_member;
        this.is_following = is_following;
        this.request_status = request_status;
        this.no_of_followers = no_of_followers;
        this.no_of_following = no_of_following;
        this.visibility = visibility;
        this.wine_rating = wine_rating;
        this.request_id = request_id;
        this.new_friend = new_friend;
        this.follower_request_status = follower_request_status;
        this.screen = screen;
        this.bio = bio;
        this.featured = featured;
        this.background_image_url = background_image_url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public Long getFriend_soltatorId() {
        return friend_soltatorId;
    }

    public void setFriend_soltatorId(Long friend_soltatorId) {
        this.friend_soltatorId = friend_soltatorId;
    }

    public String getFriend_facebook_id() {
        return friend_facebook_id;
    }

    public void setFriend_facebook_id(String friend_facebook_id) {
        this.friend_facebook_id = friend_facebook_id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public Boolean getIs_soltator_member() {
        return is_soltator_member;
    }

    public void setIs_soltator_member(Boolean is_soltator_member) {
        this.is_soltator_member = is_soltator_member;
    }

    public Boolean getIs_following() {
        return is_following;
    }

    public void setIs_following(Boolean is_following) {
        this.is_following = is_following;
    }

    public RequestStatusType getRequest_status() {
        return request_status;
    }

    public void setRequest_status(RequestStatusType request_status) {
        this.request_status = request_status;
    }

    public int getNo_of_followers() {
        return no_of_followers;
    }

    public void setNo_of_followers(int no_of_followers) {
        this.no_of_followers = no_of_followers;
    }

    public int getNo_of_following() {
        return no_of_following;
    }

    public void setNo_of_following(int no_of_following) {
        this.no_of_following = no_of_following;
    }

    public UserVisibility getVisibility() {
        return visibility;
    }

    public void setVisibility(UserVisibility visibility) {
        this.visibility = visibility;
    }

    public int getWine_rating() {
        return wine_rating;
    }

    public void setWine_rating(int wine_rating) {
        this.wine_rating = wine_rating;
    }

    public Long getRequest_id() {
        return request_id;
    }

    public void setRequest_id(Long request_id) {
        this.request_id = request_id;
    }

    public Boolean getNew_friend() {
        return new_friend;
    }

    public void setNew_friend(Boolean new_friend) {
        this.new_friend = new_friend;
    }

    public Boolean getFollower_request_status() {
        return follower_request_status;
    }

    public void setFollower_request_status(Boolean follower_request_status) {
        this.follower_request_status = follower_request_status;
    }

    public int getScreen() {
        return screen;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public boolean getFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public String getBackground_image_url() {
        return background_image_url;
    }

    public void setBackground_image_url(String background_image_url) {
        this.background_image_url = background_image_url;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao stays null until __setDaoSession runs with a non-null session, so calling this on
        // a new or deserialized object throws.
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
        // Writes this object's current field values to the row that has its id.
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
        // Reloads the fields from the database, replacing any unsaved changes made to this object.
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which puts the entity back into the detached state.
        myDao = daoSession != null ? daoSession.getUsersFbFriendsDao() : null;
    }

}
