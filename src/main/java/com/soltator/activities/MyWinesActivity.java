/*
 * Shows the user's own vintages newest first, with search off and an empty-state layout whose
 * first_scan view opens single-wine capture.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.soltator.databasemanager.vivinomodels.UserVintageDao;

import app.scan.ScanType;
import app.ui.helpers.WineNavigator;

import soltator.web.app.R;

public class MyWinesActivity extends BaseWineListActivity {
    /**
     * Sorts by user vintage creation time, most recent first.
     */
    public static final String defaultOrderByClause = "UV." + UserVintageDao.Properties.Created_at.columnName + " DESC";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Assumes first_scan is in the view hierarchy once super.onCreate returns, because a null
        // lookup here would throw.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.first_scan))
                .setOnClickListener(v -> WineNavigator.openCapture(this, ScanType.SINGLE));
    }

    @Override
    public final String getListTitle() {
        return defaultOrderByClause;
    }

    @Override
    public final boolean isSearchEnabled() {
        return false;
    }

    @Override
    public final String getListKey() {
        return "My wines";
    }

    @Override
    public final int getEmptyLayoutId() {
        return R.layout.no_wines_my_wines;
    }
}
