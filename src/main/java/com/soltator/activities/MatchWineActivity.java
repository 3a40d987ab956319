package com.soltator.activities;

import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

/**
 * Matches an unmatched label scan by hand: the wine search of EditWineForWineListActivity, whose
 * tapped wine comes back as "wine_id" with the year typed ("vintage_year"). With
 * EXTRA_LAUNCH_SEARCH the search field is focused with the keyboard up.
 */
public class MatchWineActivity extends EditWineForWineListActivity {
	public static final String EXTRA_LAUNCH_SEARCH = "extra_launch_search";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra(EXTRA_LAUNCH_SEARCH, false)) {
			searchInput.requestFocus();
			searchInput.post(() -> ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT));
		}
	}
}
