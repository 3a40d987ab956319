/*
 * Click handler with two modes, picked by the constructor and kept in kind. Mode 0 sends a
 * follow-request click through the guest registration gate to a FollowRequestCallback. Mode 1
 * opens the ship-to address dialog and tracks a wine club signup event. The five Object fields
 * hold different values per mode and are cast back in onClick, so their names do not describe
 * their contents.
 */
package app.tallelia.holders;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ToggleButton;

import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.elbevik.activities.IxdaTixPreviewActivity;

import java.util.Map;

import app.ui2.AddressPresenter;
import app.ui2.GuestRegistrationGate;
import app.ui2.SearchSource;
import app.friends.adapters.MultiCallbackAdapter;
import analytics.Analytics;

/* Handles clicks on the follow-request button and on the wine club ship-to action */
public final class ProfileActionClickListener implements View.OnClickListener
{
	public final Object target;
	public final Object secondary;
	public final Object value;
	public final Object relationship;
	public final Object callback;
	public final int kind;

	/**
	 * Mode 0: target is the request button, secondary the follow button, value the user id,
	 * relationship the relationship and callback the visibility.
	 */
	public ProfileActionClickListener(ToggleButton followRequestButton, ToggleButton followButton, UserVisibility visibility, UserRelationship relationship, Long userId)
	{
		this.kind = 0;
		this.target = followRequestButton;
		this.value = userId;
		this.relationship = relationship;
		this.callback = visibility;
		this.secondary = followButton;
	}

	/**
	 * Mode 1: target is the activity, secondary the search source, value the label, relationship
	 * the analytics field map and callback the address callback, which may be null.
	 */
	public ProfileActionClickListener(Activity activity, SearchSource searchSource, String label, Map analyticsFields, AddressPresenter.AddressCallback callback)
	{
		this.kind = 1;
		this.target = activity;
		this.secondary = searchSource;
		this.value = label;
		this.relationship = analyticsFields;
		this.callback = callback;
	}

	@Override
	public void onClick(View v)
	{
		// Each branch's casts match what the matching constructor stored, and kind is fixed there,
		// so an object built by one constructor only ever runs its own branch.
		if (kind == 0) {
			GuestRegistrationGate.ensureVerified(v.getContext(), new FollowRequestCallback(
				(ToggleButton) target,
				(ToggleButton) secondary,
				(UserVisibility) callback,
				(UserRelationship) relationship,
				(Long) value
			));
		} else {
			// Passes the fixed string "Ship-to", the stored label, a true flag, two nulls and the
			// stored map; the stored address callback is not passed to the dialog.
			AddressPresenter.showAddressDialog(
				(Context) target,
				(SearchSource) secondary,
				"Ship-to",
				(String) value,
				true,
				null,
				null,
				(Map) relationship
			);
			// The dialog is always shown. Tracking runs only for a non-null callback, which must
			// be a MultiCallbackAdapter whose delegate is a IxdaTixPreviewActivity; any other
			// type throws ClassCastException.
			AddressPresenter.AddressCallback callback = (AddressPresenter.AddressCallback) this.callback;
			if (callback != null) {
				MultiCallbackAdapter adapter = (MultiCallbackAdapter) callback;
				IxdaTixPreviewActivity activity = (IxdaTixPreviewActivity) adapter.delegate;
				int intValue = IxdaTixPreviewActivity.DEFAULT_INT;
				// Tracks the event with the club id read from the preview activity and fixed Type,
				// Page and Action pairs.
				activity.analytics.track(Analytics.AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION, "Club ID", activity.ixdaTixId, "Type", "Signup", "Page", "Preview", "Action", "Ship to");
			}
		}
	}
}
