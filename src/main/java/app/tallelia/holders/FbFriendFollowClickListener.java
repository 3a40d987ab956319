/*
 * Click handler for a friend entry's follow button. It wraps the stored buttons, id, entry,
 * context and listener in a new FbFriendFollowCallback and passes it to
 * GuestRegistrationGate.ensureVerified, which decides whether the follow toggle runs.
 */
package app.tallelia.holders;

import android.content.Context;
import android.view.View;
import android.widget.ToggleButton;

import com.soltator.databasemanager.vivinomodels.UsersFbFriends;

import app.ui2.GuestRegistrationGate;

public final class FbFriendFollowClickListener implements View.OnClickListener
{
	public final ToggleButton button;
	public final Long userId;
	public final UsersFbFriends fbFriends;
	public final ToggleButton button2;
	public final Context context;
	public final UserViewHolder.FollowChangeListener listener;

	public FbFriendFollowClickListener(
		ToggleButton button1,
		Long userId,
		UsersFbFriends fbFriends,
		ToggleButton button2,
		Context context,
		UserViewHolder.FollowChangeListener listener
	)
	{
		this.button = button1;
		this.userId = userId;
		this.fbFriends = fbFriends;
		this.button2 = button2;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onClick(View v)
	{
		// The gate gets the clicked view's context, while the callback gets the stored context,
		// which it later casts to LifecycleOwner.
		GuestRegistrationGate.ensureVerified(
			v.getContext(),
			new FbFriendFollowCallback(button, userId, fbFriends, button2, context, listener)
		);
	}
}
