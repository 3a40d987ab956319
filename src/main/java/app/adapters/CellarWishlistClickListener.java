/*
 * Handles taps on a wine row's plus and wishlist controls. Action 0 reads the shown cellar count,
 * adds one, and records an add entry through WineListAdapter.updateCellarCount. Any other action
 * loads the row's UserVintage and schedules a worker that adds it to or removes it from the
 * wishlist. It then scans a window of nearby rows in the adapter's shared cursor and refreshes the
 * other rows that show the same vintage.
 */
package app.adapters;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.view.View;

import com.soltator.databasemanager.othermodels.CellarHistoryType;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.workers.AddToWishlistWorker;
import com.soltator.workers.RemoveFromWishlistWorker;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

final public
class CellarWishlistClickListener
implements View.OnClickListener
{
	// 0 adds a bottle, anything else toggles the wishlist
	final public int action;

	final public WineViewHolder viewHolder;

	final public WineListAdapter cellarAdapter;

	public
	CellarWishlistClickListener(final WineListAdapter cellarAdapter, final WineViewHolder viewHolder, final int action)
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
				Analytics.getInstance().track(AnalyticsEvent.WINE_LIST_BUTTON_PRESS, "List", cellarAdapter.title, "Button", "Plus");

				// There is no upper bound, and the label text must parse as an integer.
				WineListAdapter.updateCellarCount(viewHolder, Integer.parseInt(viewHolder.cellarCount.getText().toString()) + 1, CellarHistoryType.add);

				return;
			}
			default:
			{
				final UserVintage userVintage = WineListAdapter.loadVintage(viewHolder);

				if (userVintage != null)
				{
					// A null wishlisted_at means the vintage is not on the wishlist yet, so this
					// tap adds it. The same flag is passed as the payload to the rows refreshed
					// below.
					final boolean wishlist = userVintage.getWishlisted_at() == null;

					Analytics.getInstance().track(AnalyticsEvent.WINE_LIST_BUTTON_PRESS, "List", cellarAdapter.title, "Button", "My wishlist");

					if (wishlist)
					{
						AddToWishlistWorker.schedule(view.getContext(), userVintage);
					}
					else
					{
						RemoveFromWishlistWorker.schedule(view.getContext(), userVintage);
					}

					// Refresh nearby rows that show the same wine
					final int start = Math.max(0, viewHolder.getAdapterPosition() - 2);

					// The window covers five positions, starting two before the tapped row.
					// Adapter position 7 scans 5 to 9, and position 1 scans 0 to 4 because start
					// is clamped at 0, as it also is when the position is NO_POSITION (-1).
					for (int position = start; position < start + 5; position++)
					{
						final Cursor cursor = cellarAdapter.cursor;

						cursor.moveToPosition(position);

						try
						{
							final UserVintage other = cellarAdapter.readUnifiedVintage(cursor);

							// The tapped row has the same local id and is skipped, and rows with
							// no vintage id never match. Only other rows holding the same vintage
							// id are notified.
							if (!other.getLocal_id().equals(userVintage.getLocal_id())
									&& other.getVintage_id() != null
									&& other.getVintage_id().equals(userVintage.getVintage_id()))
							{
								// The Boolean payload lets the bind code update just the wishlist
								// state instead of rebinding the whole row.
								cellarAdapter.notifyItemChanged(position, Boolean.valueOf(wishlist));
							}
						}
						catch (final CursorIndexOutOfBoundsException e)
						{
							// position is past the end of the cursor
						}
					}
				}

				return;
			}
		}
	}
}
