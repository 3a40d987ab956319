/*
 * Click handler with two modes chosen by the constructor. Mode 0 passes a friend entry's request
 * click through the guest registration gate to an FbFriendRequestCallback. Mode 1 opens the
 * vintage details screen from a list row, then tells the adapter's sort order that this vintage's
 * price was updated. The four Object fields are reused across modes and cast back in onClick, so
 * their names do not describe what they hold.
 */
package app.tallelia.holders;

import app.ui.RatingItemViewHolder;

import android.view.View;
import android.widget.ToggleButton;

import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import app.ui2.VintageLauncher;
import app.ui2.GuestRegistrationGate;
import app.orders.VintageListAdapter;
import friends.FbFriendRequestCallback;

public final class VintageClickListener implements View.OnClickListener
{
	public final int kind;
	public final Object target;
	public final Object vintage;
	public final Object user;
	public final Object availability;

	/**
	 * Mode 0: target is the request button, user the id, availability the friend entry and vintage
	 * the second toggle button.
	 */
	public VintageClickListener(ToggleButton requestButton, Long value, UsersFbFriends relationship, ToggleButton imageProvider)
	{
		this.kind = 0;
		this.target = requestButton;
		this.user = value;
		this.availability = relationship;
		this.vintage = imageProvider;
	}

	/**
	 * Mode 1: target is the adapter, vintage the backend vintage, user the row holder and
	 * availability the price availability, which may be null.
	 */
	public VintageClickListener(VintageListAdapter widget, VintageBackend vintage, RatingItemViewHolder analytics, PriceAvailability listener)
	{
		this.kind = 1;
		this.target = widget;
		this.vintage = vintage;
		this.user = analytics;
		this.availability = listener;
	}

	@Override
	public void onClick(View v)
	{
		if (kind == 0) {
			GuestRegistrationGate.ensureVerified(v.getContext(), new FbFriendRequestCallback(
				(ToggleButton) target,
				(Long) user,
				(UsersFbFriends) availability,
				(ToggleButton) vintage
			));
		} else {
			VintageListAdapter adapter = (VintageListAdapter) target;
			Vintage vintage = (VintageBackend) this.vintage;
			RatingItemViewHolder holder = (RatingItemViewHolder) user;
			PriceAvailability availability = (PriceAvailability) this.availability;
			VintageLauncher launcher = new VintageLauncher(adapter.activity);
			launcher.setVintageId(vintage.getId());
			launcher.sharedView = holder.bottleImage;
			launcher.screen = adapter.listener;
			// A deep-link price id is set only when both the availability and its market price id
			// are present.
			if (availability != null && availability.getMarket_price_id() != null) {
				launcher.deepLinkPriceId = availability.getMarket_price_id();
			}
			launcher.openVintageDetails();
			// Runs after the details screen is opened, with the same vintage id.
			adapter.sortOrder.onPriceUpdated(vintage.getId());
		}
	}
}
