/*
 * Handles a tap on a wine row's cellar quantity control. Action 0 lowers the shown count by one
 * and records a consume entry, and any other action sends the user through the verification gate.
 */
package app.adapters;

import android.view.View;

import com.soltator.databasemanager.othermodels.CellarHistoryType;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;
import app.callbacks.RegistrationCallback;
import app.ui2.GuestRegistrationGate;

final public
class CellarQuantityClickListener
implements View.OnClickListener
{
	// 0 removes a bottle, anything else asks for a verified account first
	final public int action;

	final public WineViewHolder viewHolder;

	final public WineListAdapter cellarAdapter;

	public
	CellarQuantityClickListener(final WineListAdapter cellarAdapter, final WineViewHolder viewHolder, final int action)
	{
		super();

		this.action = action;
		this.cellarAdapter = cellarAdapter;
		this.viewHolder = viewHolder;
	}

	@Override
	public
	void onClick(final
	View view)
	{
		switch (action)
		{
			case 0:
			{
				Analytics.getInstance().track(AnalyticsEvent.WINE_LIST_BUTTON_PRESS, "List", cellarAdapter.title, "Button", "Minus");

				// The count comes from the label's text, so that text must parse as an integer or
				// parseInt throws NumberFormatException.
				int count = Integer.parseInt(viewHolder.cellarCount.getText().toString());

				// At zero nothing changes and no history is written, so the count never drops
				// below 0.
				if (count > 0)
				{
					count--;

					WineListAdapter.updateCellarCount(viewHolder, count, CellarHistoryType.consume);
				}

				return;
			}
			default:
			{
				// The callback carries the adapter, the row holder and the tapped view, so it can
				// act on this row once verification finishes.
				final RegistrationCallback registrationCallback = new RegistrationCallback(cellarAdapter, viewHolder, view);

				GuestRegistrationGate.ensureVerified(cellarAdapter.activity, registrationCallback);

				return;
			}
		}
	}
}
