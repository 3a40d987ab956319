/*
 * Presents a BasicUser as a SearchUsersAdapter.SearchUserItem, reading each value straight from
 * the wrapped user.
 */
package app.adapters;

import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.jsonModels.BasicUser;

import app.social.SearchUsersAdapter;

public final class BasicUserInfo implements SearchUsersAdapter.SearchUserItem {
    public final BasicUser user;
    /**
     * user must not be null, because every getter dereferences it.
     */
    public BasicUserInfo(BasicUser user) {
        this.user = user;
    }

    @Override
    public int getRatingsCount() {
        // Both counts fall back to 0 when the user has no statistics, so missing statistics show
        // as zero instead of throwing.
        return user.userStatistics != null ? user.userStatistics.ratingsCount : 0;
    }

    @Override
    public UserVisibility getVisibility() {
        return user.visibility;
    }

    @Override
    public UserStatistics getStatistics() {
        // Always null here. Callers get ratings and followers only through the two count getters.
        return null;
    }

    @Override
    public String getName() {
        return user.alias;
    }

    @Override
    public UserRelationship getRelationship() {
        return user.userRelationship;
    }

    @Override
    public WineImage getImage() {
        return user.image;
    }

    @Override
    public int getFollowersCount() {
        return user.userStatistics != null ? user.userStatistics.followersCount : 0;
    }

    @Override
    public Long getId() {
        return user.id;
    }
}
