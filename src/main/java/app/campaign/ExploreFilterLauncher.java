/*
 * Logs a cart-upsell filter click, then starts the explore results activity by class name within
 * the caller's own package, passing the cart backend's merchant id and the tapped tab's filter
 * category as extras.
 */
package app.campaign;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import on.FilterCategory2;

import com.google.android.material.tabs.TabLayout;
import com.soltator.restmanager.vivinomodels.CartBackend;

public final class ExploreFilterLauncher {
	public static void openExploreFilter(FragmentActivity fragmentActivity, CartBackend cartBackend, TabLayout.Tab tab) {
		// Tracking comes first, so the click is logged even if the cast or the launch below
		// throws.
		Analytics.getInstance().track(Analytics.AnalyticsEvent.CART_UPSELL_BAND, "Band type", "Filters", "Action", "Click");
		Intent intent = new Intent();
		intent.setClassName(fragmentActivity.getPackageName(), "com.soltator.activities.ExploreResultsActivity");
		intent.putExtra("merchant_id", cartBackend.merchant_id);
		// The tab's tag must be a FilterCategory2, otherwise the cast throws before launch.
		intent.putExtra("ARG_SELECTED_FILTER_TYPE", (FilterCategory2) tab.getTag());
		fragmentActivity.startActivity(intent);

	}
}
