/*
 * Lists the wines the user has rated, by supplying the list settings that BaseWineListActivity
 * asks for: an empty-state layout, a list key, an ordering and filter fragment for the query, the
 * RATED_WINES filter, and no search. After the base setup it marks the list adapter with the
 * WAS_RATED action type.
 */
package com.soltator.activities;

import android.os.Bundle;

import app.filter2.WineFilter;
import app.fragments.callbacks.WineListFragment;
import app.ui.AppHelpers;

import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;

import java.util.ArrayList;

import soltator.web.app.R;

public class RatingListActivity extends BaseWineListActivity {

    public RatingListActivity() {
        new ArrayList<>();
    }

    @Override
    public final int getEmptyLayoutId() {
        return R.layout.no_wines_ratings;
    }

    @Override
    public final String getListKey() {
        return "My ratings";
    }

    @Override
    public final String getListTitle() {
        // Despite its name, this returns the text "R2." + the review created_at column + " DESC",
        // a newest-first ordering on the review table alias.
        return AppHelpers.appendTwo(new StringBuilder("R2."), ReviewDao.Properties.Created_at.columnName, " DESC");
    }

    @Override
    public final String getInitialQuery() {
        StringBuilder sb = new StringBuilder("UV.");
        // Builds "UV." + the review_id column + " NOT NULL", which keeps only user vintages that
        // have a review attached.
        return AppHelpers.appendTwo(sb, UserVintageDao.Properties.Review_id.columnName, " NOT NULL");
    }

    @Override
    public final WineFilter getWineListType() {
        return WineFilter.RATED_WINES;
    }

    @Override
    public final boolean isSearchEnabled() {
        // Search is turned off for this list.
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WineListFragment wineListFragment = this.wineListFragment;
        // Runs after super.onCreate and uses the fragment held in wineListFragment at that point.
        wineListFragment.adapter.actionType = UserVintageUnified.ActionType.WAS_RATED;
    }
}
