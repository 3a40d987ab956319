/*
 * Handles the wishlist toggle on an explore result row. When the user presses it, the row's
 * vintage is added to or removed from the wishlist by enqueuing a background worker, and the
 * action is tracked. The vintage is found from the holder's adapter position minus the owner's
 * header rows. A local user vintage record is created when none exists.
 */
package app.orders;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.workers.AddToWishlistWorker;
import com.soltator.workers.RemoveFromWishlistWorker;

import analytics.Analytics;

import market.MarketScreenState;

import app.ui2.UserVintageUtils;

public final class VintageCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ExploreResultsAdapter owner;
    public final MarketScreenState holder;
    public final ViewGroup container;

    public VintageCheckedListener(ExploreResultsAdapter owner, MarketScreenState holder, ViewGroup container) {
        this.owner = owner;
        this.holder = holder;
        this.container = container;
    }

    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        ExploreResultsAdapter owner = this.owner;
        // isPressed filters out checked changes made by code, such as setting state while binding,
        // so only user taps act.
        if (btn.isPressed()) {
            MarketScreenState holder = this.holder;


            Vintage vintage = owner.getVintageAt(holder.getAdapterPosition() - owner.getHeaderCount());
            if (vintage != null) {
                UserVintage uveWine = UserVintageUtils.findByVintageId(vintage.getId());
                if (uveWine == null) {
                    uveWine = UserVintageUtils.createForVintage(vintage.getId());
                }
                if (holder.wishlistButton.isChecked()) {
                    AddToWishlistWorker.enqueueWishlist(this.container.getContext(), uveWine);
                } else {
                    RemoveFromWishlistWorker.enqueueWishlist(this.container.getContext(), uveWine);
                }
                // The screen label depends on whether the owner has a merchantId, and the action
                // label on the button's new checked state.
                Analytics.getInstance().track(Analytics.AnalyticsEvent.EXPLORE_BUTTON_FIND_WINES, "Screen", owner.merchantId != null ? "Merchant Storefront" : "Explore", "Action", holder.wishlistButton.isChecked() ? "Select" : "Unselect");
            }
        }
    }
}
