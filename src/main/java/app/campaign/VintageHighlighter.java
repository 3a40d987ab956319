/*
 * Finds the explore band that holds the vintage named in a signal value and, if one does,
 * schedules a DeferredAction for that band and vintage id. The first matching band wins, and any
 * exception during the search leaves no band found, so nothing is scheduled.
 */
package app.campaign;

import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import app.holders.SignalParams;
import app.elbevik.ui.DeferredAction;
import app.orders.StableIdAdapter;
import app.cart.ExploreBand2;

import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.ArrayList;
import java.util.Iterator;

public final class VintageHighlighter {
	public static void highlightVintage(SignalParams signalParams, StableIdAdapter stableIdAdapter, RecyclerView recyclerView) {
		String str = signalParams.value;
		// The 9 skips the length of "vintageId": a value ending "vintageId123" yields 123. Without
		// that marker, indexOf gives -1 and parsing starts at index 8, outside any try.
		long parseLong = Long.parseLong(str.substring(str.indexOf("vintageId") + 9));
		ExploreBand2 exploreBand2 = null;
		try {
			Iterator it = stableIdAdapter.mBinderList.iterator();
			while (true) {
				if (it.hasNext()) {
					DataBinder baseBinder = (DataBinder) it.next();
					if (baseBinder instanceof ExploreBand2) {
						ExploreBand2 exploreBand22 = (ExploreBand2) baseBinder;
						boolean z = false;
						// An exception while reading one band's vintages is caught here, so only
						// that band is skipped and the search continues.
						try {
							ArrayList<Vintage> vintages = exploreBand22.adapter.vintages;
							// A null vintage list counts as no match.
							if (vintages != null) {
								Iterator<Vintage> it2 = vintages.iterator();
								while (true) {
									if (it2.hasNext()) {
										if (it2.next().getId() == parseLong) {
											z = true;
											break;
										}
									} else {
										break;
									}
								}
							}
						} catch (Exception unused) {
						}
						if (z) {
							exploreBand2 = (ExploreBand2) baseBinder;
							break;
						}
					}
				} else {
					break;
				}
			}
		} catch (Exception unused) {
		}
		if (exploreBand2 != null) {
			DeferredAction deferredAction = new DeferredAction(signalParams, exploreBand2,
					parseLong);
			// The delay is the platform's long animation time in milliseconds, read from the
			// view's own resources.
			recyclerView.postDelayed(deferredAction, (long) recyclerView.getContext().getResources().getInteger(
					android.R.integer.config_longAnimTime));
		}
	}
}
