/*
 * Opens the profile of one captured user when clicked by passing the adapter's activity and the
 * user's id to the static ActivityFeedAdapter.openUserProfile.
 */
package activityfeed;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.User;

import listeners.SafeClickListener;

public final class UserClickListener implements SafeClickListener {
    public final User user;
    public final StoryFeedAdapter adapter;

    public UserClickListener(StoryFeedAdapter adapter, User user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        ActivityFeedAdapter adapter = this.adapter;
        // The id is read from the stored user object at click time, not at construction.
        long id = this.user.getId();
        ActivityFeedAdapter.openUserProfile(adapter.activity, id);
    }
}
