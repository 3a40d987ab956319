/*
 * One test of AnimationUtils.changeText: right after the call the text is empty, and once 300 ms
 * of main-looper time has passed it reads the string resource. The last assert also checks that
 * the resource resolves to the app's name.
 */
package com.soltator.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import soltator.web.app.R;

/** The resource chain: src/main/res compiled by aapt into the apk that Robolectric reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnimationUtilsTest {
	@Test
	public void changeTextShowsTheStringResourceAfterTheFade() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView textView = new TextView(activity);
		activity.setContentView(textView);

		AnimationUtils.changeText(textView, R.string.app_name);
		assertEquals("", textView.getText().toString());

		// Moves the looper clock 300 ms ahead, running the fade steps due in that time.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals(activity.getString(R.string.app_name), textView.getText().toString());
		assertEquals("Soltator", textView.getText().toString());
	}
}
