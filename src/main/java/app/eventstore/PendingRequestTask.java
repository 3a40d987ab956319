package app.eventstore;

import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.workers.SendFriendActionWorker;

import app.social.SearchUsersAdapter;
import app.ui2.GuestRegistrationGate;

/**
 * Withdraws a pending follow request once the user is verified: the local relationship changes at
 * once, the server is told by the worker.
 */
public final class PendingRequestTask implements GuestRegistrationGate.GateCallback {
    public final UserRelationship relationship;
    public final SearchUsersAdapter.SearchUserItem user;

    public PendingRequestTask(UserRelationship relationship, SearchUsersAdapter.SearchUserItem user) {
        this.relationship = relationship;
        this.user = user;
    }

    @Override
    public void onSuccess() {
        relationship.setFollow_requested(false);
        SendFriendActionWorker.enqueueAction(user.getId(), SendFriendActionWorker.FriendAction.UNREQUEST);
    }
}
