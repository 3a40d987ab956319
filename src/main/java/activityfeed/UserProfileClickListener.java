/*
 * Opens the profile of the given user when a view is clicked, through
 * `ActivityFeedAdapter.openUserProfile` with the adapter's activity.
 */
package activityfeed;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.User;

import listeners.SafeClickListener;

public final class UserProfileClickListener implements SafeClickListener {

    public final UserRatedAdapter adapter;

    public final User user;

    public UserProfileClickListener(UserRatedAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public final void onClick(View v) {
        // The id is unboxed to a long, so a user with a null id throws `NullPointerException`
        // here.
        long userId = user.getId();
        ActivityFeedAdapter.openUserProfile(adapter.activity, userId);
    }
}
