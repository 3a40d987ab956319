/*
 * Runs after the guest registration gate passes and toggles whether a follow request is pending
 * for a user. It then rebinds the buttons, tracks the action and enqueues REQUESTED or UNREQUEST
 * with SendFriendActionWorker. The relationship object is shared with the caller and changed in
 * place.
 */
package app.tallelia.holders;

import android.widget.ToggleButton;

import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.workers.SendFriendActionWorker;

import analytics.Analytics;
import app.ui2.GuestRegistrationGate;

/* Toggles the follow request state of a user */
public final class FollowRequestCallback implements GuestRegistrationGate.GateCallback
{
	public final Long userId;
	public final ToggleButton followButton;
	public final ToggleButton requestButton;
	public final UserVisibility visibility;
	public final UserRelationship relationship;

	/**
	 * As built by ProfileActionClickListener, followButton receives the request button that was
	 * clicked and requestButton receives the follow button; the swapped arguments to
	 * bindFollowButtons below put them back in follow, request order.
	 */
	public FollowRequestCallback(ToggleButton followButton, ToggleButton requestButton, UserVisibility visibility, UserRelationship relationship, Long userId)
	{
		this.followButton = followButton;
		this.userId = userId;
		this.relationship = relationship;
		this.visibility = visibility;
		this.requestButton = requestButton;
	}

	@Override
	public final void onSuccess()
	{
		// If d_2.t0() returns false, d_2.J() is called and the clicked button's checked state is
		// flipped back; the relationship is untouched.
		if (!androidx.window.layout.d_2.t0()) {
			androidx.window.layout.d_2.J();
			followButton.setChecked(!followButton.isChecked());
		} else if (userId != null && relationship != null) {
			UserRelationship relationship = this.relationship;
			// When my follow request was ignored, the request flag is not toggled and no action is
			// sent; the buttons are only rebound, which shows the request button checked.
			if (!relationship.getIgnored_my_follow_request()) {
				relationship.setFollow_requested(!relationship.getFollow_requested());
				UserViewHolder.bindFollowButtons(requestButton, followButton, visibility, relationship, userId);
				if (relationship.getFollow_requested()) {
					Analytics.getInstance().track(Analytics.AnalyticsEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW, "Action", "Request to follow");
					SendFriendActionWorker.enqueueAction(userId, SendFriendActionWorker.FriendAction.REQUESTED);
				} else {
					Analytics.getInstance().track(Analytics.AnalyticsEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW, "Action", "Cancel request");
					SendFriendActionWorker.enqueueAction(userId, SendFriendActionWorker.FriendAction.UNREQUEST);
				}
			} else {
				UserViewHolder.bindFollowButtons(requestButton, followButton, visibility, relationship, userId);
			}
		}
	}
}
