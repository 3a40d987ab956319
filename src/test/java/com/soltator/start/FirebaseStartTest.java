/*
 * Checks two start-up effects: that the manifest's provider has set up a FirebaseApp with the
 * expected application id, and that the lifecycle tracker's creation callback asks for portrait.
 */
package com.soltator.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.google.firebase.FirebaseApp;
import com.soltator.ActivityLifecycleTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Firebase starts from the manifest's provider with the app's project values, so the lifecycle tracker can log to Crashlytics. */
@RunWith(ManifestAppRunner.class)
public class FirebaseStartTest {
	@Test
	public void theAppStartsFirebaseAndTheTrackerLocksScreensToPortrait() {
		assertFalse(FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty());
		assertEquals("1:000000000000:android:0000000000000000", FirebaseApp.getInstance().getOptions().getApplicationId());
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// The callback is called by hand on an activity that was built but not created, so the
		// portrait request checked next comes from the tracker.
		new ActivityLifecycleTracker().onActivityCreated(activity, null);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}
}
