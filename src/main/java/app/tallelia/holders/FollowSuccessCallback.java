/*
 * Runs after the guest registration gate passes and toggles whether the current user follows a
 * profile, keeping the shared UserRelationship and UserStatistics in step. It inverts
 * is_followed_by_me, saves the relationship and rebinds the two buttons through
 * UserViewHolder.bindFollowButtons. It then either enqueues FOLLOW with a failure observer and
 * raises the follower count, or enqueues UNFOLLOW and lowers it. Finally it notifies the listener.
 */
package app.tallelia.holders;

import android.content.Context;
import android.widget.ToggleButton;

import androidx.lifecycle.LifecycleOwner;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.workers.SendFriendActionWorker;

import analytics.Analytics;
import app.ui2.GuestRegistrationGate;

public final class FollowSuccessCallback implements GuestRegistrationGate.GateCallback
{
	public final ToggleButton followButton;
	public final Long userId;
	public final UserRelationship relationship;
	public final UserVisibility visibility;
	public final ToggleButton unfollowButton;
	public final Context context;
	public final UserStatistics statistics;
	public final UserViewHolder.FollowChangeListener listener;

	/**
	 * Parameter order differs from field order; unfollowButton is passed to bindFollowButtons as
	 * the request button.
	 */
	public FollowSuccessCallback(
		Context context,
		ToggleButton followButton,
		ToggleButton unfollowButton,
		UserViewHolder.FollowChangeListener followListener,
		UserVisibility visibility,
		UserRelationship relationship,
		UserStatistics statistics,
		Long userId
	)
	{
		this.followButton = followButton;
		this.userId = userId;
		this.relationship = relationship;
		this.visibility = visibility;
		this.unfollowButton = unfollowButton;
		this.context = context;
		this.statistics = statistics;
		this.listener = followListener;
	}

	@Override
	public final void onSuccess()
	{
		// If d_2.t0() returns false, d_2.J() is called and the follow button's checked state is
		// flipped back; no model changes.
		if (!androidx.window.layout.d_2.t0()) {
			androidx.window.layout.d_2.J();
			followButton.setChecked(!followButton.isChecked());
		} else if (userId != null && relationship != null) {
			UserRelationship relationship = this.relationship;
			boolean nextFollowedState = !relationship.getIs_followed_by_me();
			relationship.setIs_followed_by_me(nextFollowedState);

			// A failed save is swallowed, so the in-memory relationship and the buttons still
			// reflect the toggle.
			try {
				relationship.update();
			} catch (Exception ignored) {
			}

			UserViewHolder.bindFollowButtons(followButton, unfollowButton, visibility, relationship, userId);
			if (relationship.getIs_followed_by_me()) {
				Analytics.getInstance().track(Analytics.AnalyticsEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW, "Action", "Follow");
				SendFriendActionWorker.enqueueAction(userId, SendFriendActionWorker.FriendAction.FOLLOW);
				// Reverts the follow state if the background follow action fails
				androidx.work.WorkManager.getInstance(CoreApplication.instance)
					.getWorkInfosForUniqueWorkLiveData("SendFriendActionWorker" + userId)
					.observe((LifecycleOwner) context, new FollowFailureObserver(relationship, followButton));

				UserStatistics stats = statistics;
				// Statistics are optional; when they are null the count is not changed. Otherwise
				// the count goes up by one, e.g. 10 becomes 11, and is saved, with save errors
				// ignored.
				if (stats != null) {
					stats.setFollowers_count(stats.getFollowers_count() + 1);
					try {
						stats.update();
					} catch (Exception exception) {
					}
				}
			} else {
				Analytics.getInstance().track(Analytics.AnalyticsEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW, "Action", "Unfollow");
				SendFriendActionWorker.enqueueAction(userId, SendFriendActionWorker.FriendAction.UNFOLLOW);
				UserStatistics stats = statistics;
				if (stats != null) {
					// Lowers the count by one, e.g. 11 to 10, and saves it, with save errors
					// ignored.
					stats.setFollowers_count(stats.getFollowers_count() - 1);
					try {
						stats.update();
					} catch (Exception exception) {
					}
				}
			}
			// Reached for both follow and unfollow, after the counts are updated.
			listener.onFollowChanged();
		}
	}
}
