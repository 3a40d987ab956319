package social;

import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.workers.SendFriendActionWorker;

import analytics.Analytics;
import app.social.SearchUsersAdapter;
import app.ui2.GuestRegistrationGate;

/**
 * Follows one user of a friends list once the registration gate lets the user through. The
 * relationship is marked followed at once, so the list shows it before the server call is sent.
 */
public final class FollowUserTask implements GuestRegistrationGate.GateCallback {
    public final UserRelationship relationship;
    public final SearchUsersAdapter.SearchUserItem user;

    public FollowUserTask(UserRelationship relationship, SearchUsersAdapter.SearchUserItem user) {
        this.relationship = relationship;
        this.user = user;
    }

    @Override
    public void onSuccess() {
        // A user without an id can't be followed.
        if (user.getId() == null) {
            return;
        }
        if (relationship != null) {
            relationship.setIs_followed_by_me(true);
        }
        Analytics.getInstance().track(Analytics.AnalyticsEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW, "Action", "Follow");
        SendFriendActionWorker.enqueueAction(user.getId(), SendFriendActionWorker.FriendAction.FOLLOW);
    }
}
