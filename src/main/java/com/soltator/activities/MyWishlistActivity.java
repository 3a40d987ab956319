/*
 * Lists wishlisted vintages, most recently wishlisted first, with search and a share action.
 * Sharing first checks connectivity and the stored activity-visibility preference. It then either
 * opens the share screen or shows a dialog asking the user to widen their privacy setting.
 */
package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.soltator.dialogfragments.NotificationDialogFragment;

import app.filter2.WineFilter;

import soltator.web.app.R;

public class MyWishlistActivity extends BaseWineListActivity{

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, which must have created wineListFragment and its adapter. It
		// tags the adapter's rows with the WAS_WISHLISTED action type.
		wineListFragment.adapter.actionType = UserVintageUnified.ActionType.WAS_WISHLISTED;
	}

	@Override
	public final String getListTitle() {
		return "UV."+UserVintageDao.Properties.Wishlisted_at.columnName+" DESC";
	}

	@Override
	public final String getInitialQuery() {
		// Any vintage with a wishlist time qualifies, and the latest-vintage clause is appended
		// after a space.
		return "UV."+UserVintageDao.Properties.Wishlisted_at.columnName+" IS NOT NULL "+buildLatestVintageClause();
	}

	@Override
	public final WineFilter getWineListType() {
		return WineFilter.WISHLISTED_WINES;
	}

	@Override
	public final boolean isSearchEnabled() {
		return true;
	}

	@Override
	public final String getListKey() {
		return "My wishlist";
	}

	@Override
	public final int getEmptyLayoutId() {
		return R.layout.no_wines_wishlist;
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.wish_list_colection_rated, menu);
		// This menu is inflated before super, so the base class sees these items already in the
		// menu.
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case R.id.action_share:
				// connectivity check
				if (app.ui.AppUtils.isNetworkConnected()) {
					// The stored int is used as an ordinal, so it must be a valid index into
					// UserVisibility.values(). With no stored value, index 0 is used.
					UserVisibility userActivityVisibility = UserVisibility.values()[CoreApplication.instance.getPreferences().getInt(
							"pref_key_activity_visibility", 0
					)];
					// Only the all and authorized levels may share, and any other level gets the
					// privacy dialog.
					if (UserVisibility.all.equals(userActivityVisibility) || UserVisibility.authorized.equals(userActivityVisibility)) {
						startActivity(new Intent(MyWishlistActivity.this, ShareWishlistActivity.class));
					} else {
						FragmentManager fm = getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						// An earlier dialog with the same tag is removed in the same transaction,
						// so two dialogs do not stack.
						Fragment fragment = getSupportFragmentManager().findFragmentByTag("notificationDialog");
						if (fragment != null) {
							ft.remove(fragment);
						}
						// The back stack entry lets Back dismiss the dialog by popping this
						// transaction.
						ft.addToBackStack(null);

						final NotificationDialogFragment notificationDialog = NotificationDialogFragment.newInstance(0, getString(R.string.tooPrivateToShare), getString(R.string.changeYourPrivacySettingsToAnyone));
						notificationDialog.show(ft, "notificationDialog");
					}
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
				}
				// The item counts as handled in every branch, including offline.
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
