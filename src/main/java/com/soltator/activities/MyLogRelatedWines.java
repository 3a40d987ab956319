/*
 * Shows a wine list related to one logged vintage, wine or winery. A detail type from the
 * launching intent picks which relation is used. onSetupHook copies the intent extras into the
 * fields, and the sort, filter and search methods all branch on that detail type, so they give
 * meaningful results only after the hook has run. Sort and filter controls are hidden, and search
 * is off for only one detail type.
 */
package com.soltator.activities;

import android.os.Bundle;

import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.views.ViewUtils;

import com.soltator.activities.DetailType;
import app.filter2.WineFilter;

public class MyLogRelatedWines extends BaseWineListActivity {

	/**
	 * Stays null when the extra is absent, and then every branch below falls through to its
	 * default.
	 */
	public DetailType vintageDetailType;
	/**
	 * Each id keeps 0 when its extra is missing.
	 */
	public long wineryId;
	public long wineId;
	public long vintageId;

	@Override
	public final void onResume() {
		super.onResume();
		// A missing "title" extra gives a null title.
		String title = getIntent().getStringExtra("title");
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(title);
			ViewUtils.setActionBarTypeface(this);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showActionBarTitle = false;
	}

	@Override
	public final void onSetupHook() {
		sortAndFilterVisible = false;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("arg_vintage_detail_type")) {
				vintageDetailType = (DetailType) extras.getSerializable("arg_vintage_detail_type");
			}
			if (extras.containsKey("VINTAGE_ID")) {
				vintageId = extras.getLong("VINTAGE_ID");
			}
			if (extras.containsKey("wine_id")) {
				wineId = extras.getLong("wine_id");
			}
			if (extras.containsKey("winery_id")) {
				wineryId = extras.getLong("winery_id");
			}
		}
	}

	@Override
	public final String getListTitle() {
		// Other vintages of the same wine sort newest year first. Every other type sorts by when
		// the user vintage was created, newest first.
		if (DetailType.TYPE_LOG_OTHER_VINTAGES.equals(vintageDetailType)) {
			return "V." + VintageDao.Properties.Year.columnName + " DESC";
		}
		return "UV." + UserVintageDao.Properties.Created_at.columnName + " DESC";
	}

	@Override
	public final String getInitialQuery() {
		// Each branch writes the ids in as literal numbers. For example, a vintageId of 42 gives
		// "UV.<vintage id column> = 42". An unknown or null type returns an empty condition.
		if (DetailType.TYPE_LOG_OTHER_USER_VINTAGES.equals(vintageDetailType)) {
			return "UV." + UserVintageDao.Properties.Vintage_id.columnName + " = " + vintageId;
		} else if (DetailType.TYPE_LOG_OTHER_VINTAGES.equals(vintageDetailType)) {
			return "UV." + UserVintageDao.Properties.Vintage_id.columnName + " <> " + vintageId + " AND V." + VintageDao.Properties.Wine_id.columnName + " = " + wineId + buildLatestVintageClause();
		} else if (DetailType.TYPE_LOG_OTHER_WINES_SAME_WINERY.equals(vintageDetailType)) {
			return "V." + VintageDao.Properties.Wine_id.columnName + " <> " + wineId + " AND W." + WineDao.Properties.Winery_id.columnName + " = " + this.wineryId + buildLatestVintageClause();
		} else if (DetailType.TYPE_LOG_WISHLIST_OTHER.equals(vintageDetailType)) {
			return "UV." + UserVintageDao.Properties.Vintage_id.columnName + " <> " + vintageId + " AND UV." + UserVintageDao.Properties.Wishlisted_at.columnName + " IS NOT NULL AND V." + VintageDao.Properties.Wine_id.columnName + " = " + wineId + buildLatestVintageClause();
		}

		return "";
	}

	@Override
	public final WineFilter getWineListType() {
		return WineFilter.WISHLISTED_WINES;
	}

	@Override
	public final String getListKey() {
		return "My Log Related Wines";
	}

	@Override
	public final boolean isSearchEnabled() {
		// This returns true for a null type too, since equals(null) is false.
		return !DetailType.TYPE_LOG_OTHER_USER_VINTAGES.equals(vintageDetailType);
	}

}
