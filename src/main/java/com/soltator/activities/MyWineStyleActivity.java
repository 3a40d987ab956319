/*
 * Lists the user's rated vintages of wines in one wine style, which onSetupHook loads by the id in
 * the intent. onResume then shows the style's varietal name as the title and its regional name as
 * the subtitle.
 */
package com.soltator.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.views.ViewUtils;

import soltator.database.DatabaseHelper;
import app.filter2.WineFilter;

public class MyWineStyleActivity extends BaseWineListActivity {

	public WineStyle wineStyle;
	public long styleId;


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public final void onResume() {
		super.onResume();
		// wineStyle stays null when there were no extras or the id did not load, and then the bar
		// is left untouched.
		if (wineStyle != null) {
			setActionBarTitle(wineStyle.getRegional_name());
			String title = wineStyle.getVarietal_name();
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setTitle(title);
				ViewUtils.setActionBarTypeface(this);
			}
		}
	}

	/**
	 * Overridden to write the subtitle, not the title, so the call in onResume fills the second
	 * line.
	 */
	@Override
	public final void setActionBarTitle(final String title) {

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setSubtitle(title);
			ViewUtils.setActionBarTypeface(this);
		}
	}

	@Override
	public final void onSetupHook() {
		sortAndFilterVisible = false;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Defaults to 0 when the key is missing.
			styleId = extras.getLong("style_id");
			wineStyle = DatabaseHelper.getWineStyleDao2().load(styleId);
		}
	}

	@Override
	public final String getListTitle() {
		return "UV."+ UserVintageDao.Properties.Created_at.columnName +" DESC";
	}

	@Override
	public final String getInitialQuery() {
		// Keeps only vintages that have a review rated above 0 and whose wine has this style id.
		return "UV."+UserVintageDao.Properties.Review_id.columnName +" IS NOT NULL AND R2."+ ReviewDao.Properties.Rating.columnName+" > 0 AND W."+ WineDao.Properties.Style_id.columnName+"="+styleId;
	}

	@Override
	public final WineFilter getWineListType() {
		return WineFilter.WISHLISTED_WINES;
	}

	@Override
	public final boolean isSearchEnabled() {
		return false;
	}

	@Override
	public final String getListKey() {
		return "My Wine Style";
	}

}
