/*
 * Observes a queued follow action's work infos and, if the first one has FAILED, marks the
 * relationship as not followed by me and unchecks the follow button; an empty list or any other
 * state does nothing.
 */
package app.tallelia.holders;

import android.widget.ToggleButton;

import androidx.lifecycle.Observer;

import com.soltator.databasemanager.vivinomodels.UserRelationship;

import java.util.List;

public final class FollowFailureObserver implements Observer
{
	public final UserRelationship relationship;
	public final ToggleButton button;

	public FollowFailureObserver(UserRelationship relationship, ToggleButton button)
	{
		this.relationship = relationship;
		this.button = button;
	}

	@Override
	public void onChanged(Object parameter)
	{
		List<androidx.work.WorkInfo> list = (List<androidx.work.WorkInfo>) parameter;
		if (!list.isEmpty() && androidx.work.WorkInfo.State.FAILED.equals(list.get(0).getState())) {
			relationship.setIs_followed_by_me(false);
			button.setChecked(false);
		}
	}
}
