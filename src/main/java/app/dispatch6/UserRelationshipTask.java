package app.dispatch6;

import app.social.SearchUsersAdapter;
import app.ui2.GuestRegistrationGate;

import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.workers.SendFriendActionWorker;

/**
 * A change to the relationship with one user, run once the registration gate lets the user
 * through; the action number picks the change.
 */
public final class UserRelationshipTask implements GuestRegistrationGate.GateCallback {
    public final int action;
    public final UserRelationship relationship;
    public final SearchUsersAdapter.SearchUserItem user;

    public UserRelationshipTask(int action, UserRelationship relationship, SearchUsersAdapter.SearchUserItem user) {
        this.action = action;
        this.relationship = relationship;
        this.user = user;
    }

    @Override
    public void onSuccess() {
        switch (action) {
            case 3:
                // Unfollow: the local relationship changes at once, the server is told by the
                // worker.
                relationship.setIs_followed_by_me(false);
                SendFriendActionWorker.enqueueAction(user.getId(), SendFriendActionWorker.FriendAction.UNFOLLOW);
                return;
            default:
                return;
        }
    }
}
