/*
 * Shows a shopping-cart menu icon with a bottle-count badge, but only when the country is in the
 * shop markets or the cart already holds bottles. The badge is set when the menu is created and on
 * each resume from the cart total. It is also set from each IntWrapper event, which expands the
 * app bar as well. Subclasses supply getCartSource, which is reported with each icon click.
 */
package com.soltator.activities;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.elbevik.activities.ShoppingCartActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import soltator.web.app.R;

import analytics.Analytics;
import app.holders.IntWrapper;
import app.ui2.BadgeViewHelper;
import app.ui2.CartManager;
import app.ui2.CountryQueries;

public abstract class BaseShoppingCartIconFragmentActivity extends BaseFragmentActivity {
	public View cartIconView;
	
	@Override
	public void onWebResponse(JSONObject response, final boolean isResponseCached) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (CountryQueries.isCountryInShopMarkets() || CartManager.getTotalBottleCount() > 0) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.shopping_cart, menu);

			// cartIconView stays null when the menu is not inflated, and both the resume and event
			// updates then do nothing.
			cartIconView = menu.findItem(R.id.action_menu_shopping_cart).getActionView();
			cartIconView.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					// A click records the navbar cart event with the subclass's source, then opens
					// the cart screen with FLAG_ACTIVITY_CLEAR_TOP, so an existing cart screen in
					// the task is brought forward.
					eventTracker.track(Analytics.AnalyticsEvent.APP_NAVBAR_SHOPPING_CART, "Source",
							com.google.android.gms.internal.icing.AnalyticsSourceNames.cartSource(getCartSource()));

					final Intent myIntent = new Intent(getBaseContext(), ShoppingCartActivity.class);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myIntent);
				}
			});

			if (cartIconView != null) {
				BadgeViewHelper.setBadgeCount(CartManager.getTotalBottleCount(), cartIconView, false);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(IntWrapper integer) {
		if (cartIconView != null) {
			// The count comes from the event itself, while onCreateOptionsMenu and onResume read
			// the cart total.
			BadgeViewHelper.setBadgeCount(integer.getValue(), cartIconView, true);
			AppBarLayout appBarLayout = findViewById(R.id.appBar);
			if (appBarLayout != null) {
				appBarLayout.setExpanded(true, true);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (cartIconView != null)
			BadgeViewHelper.setBadgeCount(CartManager.getTotalBottleCount(), cartIconView, false);
	}

    /**
     * Identifies the calling screen in the analytics event sent when the cart icon is clicked.
     */
    public abstract int getCartSource();
}
