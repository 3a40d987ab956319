/*
 * Launcher-only activity that opens the support form through the helper with fixed arguments, then
 * finishes without showing a screen of its own.
 */
package com.soltator.settings;

import android.os.Bundle;

import com.soltator.activities.BaseActivity;

import app.chat.launch.SalesforceCaseHelper;

public class StartFAQActivity extends BaseActivity {

	@Override
	public void onCreate ( Bundle savedInstanceState ) {
		super.onCreate ( savedInstanceState );
		SalesforceCaseHelper.openSupportForm ( this, 1, 1 );

		supportFinishAfterTransition ();
	}
}
