/*
 * Observes the work infos of a queued follow action. When the first reported work has FAILED, it
 * rolls a friend entry, its relationship and its follow button back to the not-following state.
 */
package app.tallelia.holders;

import android.widget.ToggleButton;

import androidx.lifecycle.Observer;

import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;

import java.util.List;

public final class FbFriendFollowFailureObserver implements Observer
{
	public final UsersFbFriends fbFriends;
	public final UserRelationship relationship;
	public final ToggleButton button;

	public FbFriendFollowFailureObserver(UsersFbFriends fbFriends, UserRelationship relationship, ToggleButton button)
	{
		this.fbFriends = fbFriends;
		this.relationship = relationship;
		this.button = button;
	}

	@Override
	public void onChanged(Object parameter)
	{
		List<androidx.work.WorkInfo> list = (List<androidx.work.WorkInfo>) parameter;
		// Only the first element is checked; an empty list or any state other than FAILED leaves
		// everything as is, so enqueued, running or succeeded work changes nothing.
		if (!list.isEmpty() && androidx.work.WorkInfo.State.FAILED.equals(list.get(0).getState())) {
			Boolean isFollowed = Boolean.FALSE;
			fbFriends.setIs_following(isFollowed);
			relationship.setFollow_requested(false);
			relationship.setIs_followed_by_me(false);
			button.setChecked(false);
		}
	}
}
