package friends;

import android.widget.ToggleButton;

import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.workers.SendFriendActionWorker;

import app.tallelia.holders.UserViewHolder;
import app.ui2.GuestRegistrationGate;
import soltator.database.DatabaseHelper;

/**
 * The follow-request button of a Facebook friend whose profile is private, once the guest gate
 * lets the user through: a pending request is withdrawn, otherwise a request is sent. The friend
 * record is stored and both buttons are drawn again from it.
 */
public final class FbFriendRequestCallback implements GuestRegistrationGate.GateCallback {
    public final ToggleButton requestButton;
    public final Long userId;
    public final UsersFbFriends fbFriends;
    public final ToggleButton followButton;

    public FbFriendRequestCallback(ToggleButton requestButton, Long userId, UsersFbFriends fbFriends, ToggleButton followButton) {
        this.requestButton = requestButton;
        this.userId = userId;
        this.fbFriends = fbFriends;
        this.followButton = followButton;
    }

    @Override
    public final void onSuccess() {
        // Offline, the toggle's own flip is undone and nothing is sent.
        if (!androidx.window.layout.d_2.t0()) {
            androidx.window.layout.d_2.J();
            requestButton.setChecked(!requestButton.isChecked());
            return;
        }
        if (userId == null) {
            return;
        }
        boolean wasPending = RequestStatusType.pending.equals(fbFriends.getRequest_status());
        if (wasPending) {
            fbFriends.setRequest_status(RequestStatusType.none);
            SendFriendActionWorker.enqueueAction(userId, SendFriendActionWorker.FriendAction.UNREQUEST);
        } else {
            fbFriends.setRequest_status(RequestStatusType.pending);
            SendFriendActionWorker.enqueueAction(userId, SendFriendActionWorker.FriendAction.REQUESTED);
        }
        DatabaseHelper.getUsersFbFriendsDao2().insertOrReplace(fbFriends);

        UserRelationship relationship = new UserRelationship();
        relationship.setFollow_requested(!wasPending);
        relationship.setIs_followed_by_me(Boolean.TRUE.equals(fbFriends.getIs_following()));
        UserViewHolder.bindFollowButtons(followButton, requestButton, fbFriends.getVisibility(), relationship, userId);
    }
}
