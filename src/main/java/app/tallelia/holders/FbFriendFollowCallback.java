/*
 * Runs after the guest registration gate passes and flips whether the current user follows a
 * friend entry. It updates the entry, the two toggle buttons, analytics, a background friend
 * action and the follower count. The entry's is_following flag is inverted first, then a new
 * UserRelationship is derived from it and handed to UserViewHolder.bindFollowButtons to pick which
 * button shows. A follow also registers FbFriendFollowFailureObserver on the worker's unique work
 * so a failed send rolls the entry back; an unfollow registers no observer.
 */
package app.tallelia.holders;

import android.content.Context;
import android.widget.ToggleButton;

import androidx.lifecycle.LifecycleOwner;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.workers.SendFriendActionWorker;

import analytics.Analytics;
import app.ui2.GuestRegistrationGate;

public final class FbFriendFollowCallback implements GuestRegistrationGate.GateCallback
{
	public final ToggleButton followButton;
	public final Long userId;
	public final UsersFbFriends fbFriends;
	public final ToggleButton requestButton;
	public final Context context;
	public final UserViewHolder.FollowChangeListener listener;

	public FbFriendFollowCallback(
		ToggleButton followButton,
		Long userId,
		UsersFbFriends fbFriends,
		ToggleButton requestButton,
		Context context,
		UserViewHolder.FollowChangeListener listener
	)
	{
		this.followButton = followButton;
		this.userId = userId;
		this.fbFriends = fbFriends;
		this.requestButton = requestButton;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public final void onSuccess()
	{
		// When d_2.t0() returns false, d_2.J() is called and the follow button's checked state is
		// flipped back; the entry and the counts stay unchanged.
		if (!androidx.window.layout.d_2.t0()) {
			androidx.window.layout.d_2.J();
			followButton.setChecked(!followButton.isChecked());
			return;
		}

		// A null user id does nothing at all, not even the listener call.
		if (userId != null) {
			Boolean isFollowed = !fbFriends.getIs_following();
			fbFriends.setIs_following(isFollowed);

			UserRelationship relationship = new UserRelationship();
			// The relationship is rebuilt from the entry each time: follow_requested is true only
			// when the entry's request status equals pending.
			relationship.setFollow_requested(RequestStatusType.pending.equals(fbFriends.getRequest_status()));
			relationship.setIs_followed_by_me(fbFriends.getIs_following());

			UserVisibility visibility = fbFriends.getVisibility();
			UserViewHolder.bindFollowButtons(followButton, requestButton, visibility, relationship, userId);

			if (relationship.getIs_followed_by_me()) {
				Analytics.getInstance().track(Analytics.AnalyticsEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW, "Action", "Follow");
				SendFriendActionWorker.enqueueAction(userId, SendFriendActionWorker.FriendAction.FOLLOW);
				// Watches the unique work named SendFriendActionWorker plus the id, e.g.
				// SendFriendActionWorker42 for id 42. The context must be a LifecycleOwner or the
				// cast throws ClassCastException, and the observer stays attached for that owner's
				// lifecycle.
				androidx.work.WorkManager.getInstance(CoreApplication.instance)
					.getWorkInfosForUniqueWorkLiveData("SendFriendActionWorker" + userId)
					.observe((LifecycleOwner) context, new FbFriendFollowFailureObserver(fbFriends, relationship, followButton));

				Integer followers = fbFriends.getNo_of_followers();
				// A null count is treated as zero before adding, so 5 becomes 6 and null becomes
				// 1.
				int newCount = (followers != null ? followers + 1 : 1);
				fbFriends.setNo_of_followers(newCount);
			} else {
				Analytics.getInstance().track(Analytics.AnalyticsEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW, "Action", "Unfollow");
				SendFriendActionWorker.enqueueAction(userId, SendFriendActionWorker.FriendAction.UNFOLLOW);

				Integer followers = fbFriends.getNo_of_followers();
				// Here null becomes 0 rather than -1, and 5 becomes 4.
				int newCount = (followers != null ? followers - 1 : 0);
				fbFriends.setNo_of_followers(newCount);
			}

			// Called after the entry and buttons are updated, so the listener sees the new state.
			listener.onFollowChanged();
		}
	}
}
