/*
 * Presents a User as a SearchUsersAdapter.SearchUserItem by forwarding each getter to the wrapped
 * user.
 */
package app.adapters;

import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.databasemanager.vivinomodels.WineImage;

import app.social.SearchUsersAdapter;

public final class UserProfileInfo implements SearchUsersAdapter.SearchUserItem {
    public final User user;
    /**
     * user must not be null, because every getter dereferences it.
     */
    public UserProfileInfo(User user) {
        this.user = user;
    }

    @Override
    public int getRatingsCount() {
        // A null statistics object or a null ratings count both give 0.
        return user.getUserStatistics() != null && user.getUserStatistics().getRatings_count() != null ?
                user.getUserStatistics().getRatings_count().intValue() : 0;
    }

    @Override
    public UserVisibility getVisibility() {
        return user.getVisibility();
    }

    @Override
    public UserStatistics getStatistics() {
        // May be null when the user has no statistics; the count getters handle that case.
        return user.getUserStatistics();
    }

    @Override
    public String getName() {
        return user.getAlias();
    }

    @Override
    public UserRelationship getRelationship() {
        return user.getUserRelationship();
    }

    @Override
    public WineImage getImage() {
        return user.getWineImage();
    }

    @Override
    public int getFollowersCount() {
        // Falls back to 0 only when the statistics object is missing.
        return user.getUserStatistics() != null ? user.getUserStatistics().getFollowers_count() : 0;
    }

    @Override
    public Long getId() {
        return user.getId();
    }
}
