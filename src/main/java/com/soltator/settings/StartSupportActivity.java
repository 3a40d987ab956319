/*
 * Launcher-only activity that starts the support form through the helper with no extra data, then
 * finishes without showing a screen of its own.
 */
package com.soltator.settings;

import android.os.Bundle;

import com.soltator.activities.BaseActivity;

import app.chat.launch.SalesforceCaseHelper;

public class StartSupportActivity extends BaseActivity {

	@Override
	public void onCreate ( Bundle savedInstanceState ) {
		super.onCreate ( savedInstanceState );
		SalesforceCaseHelper.startSupportForm ( this, null );

		supportFinishAfterTransition ();
	}
}
