package com.soltator.settings;

import android.os.Bundle;

import soltator.web.app.R;

/**
 * The privacy settings screen: who may see the user's activity (PrivacySettingsFragment).
 */
public class PrivacySettingsActivity extends Hilt_PrivacySettingsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.privacy);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// A recreated screen gets its fragment back from the fragment manager.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, new PrivacySettingsFragment())
				.commit();
		}
	}

	/** Up goes back to the screen that opened this one. */
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
}
