/*
 * On a click, opens the profile of the user captured at construction, using the adapter's activity
 * and ActivityFeedAdapter.openUserProfile.
 */
package activityfeed;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.User;

import listeners.SafeClickListener;

public final class GroupedStoryUserClickListener implements SafeClickListener {
    public final UserRatedGroupAdapter adapter;
    public final User user;

    public GroupedStoryUserClickListener(UserRatedGroupAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        ActivityFeedAdapter adapter = this.adapter;
        long id = this.user.getId();
        ActivityFeedAdapter.openUserProfile(adapter.activity, id);
    }
}
