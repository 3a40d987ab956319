/*
 * Uses Robolectric to check that showProgress shows and hides the view whose id is
 * progressBarContainer. A screen that has no such view keeps its content visible.
 */
package a8;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.soltator.views.R;

/** The profile's progress indicator follows showProgress; a screen without one is left alone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowProgressTest {
	@Test
	public void progressContainerShowsAndHides() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		View progress = new FrameLayout(activity);
		progress.setId(R.id.progressBarContainer);
		// The view starts out GONE, so the first assertion shows that showProgress(activity, true)
		// made it visible.
		progress.setVisibility(View.GONE);
		root.addView(progress);
		activity.setContentView(root);

		StringDistance.showProgress(activity, true);
		assertEquals(View.VISIBLE, progress.getVisibility());
		StringDistance.showProgress(activity, false);
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void screenWithoutProgressIsUnchanged() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View content = new FrameLayout(activity);
		activity.setContentView(content);

		// This screen has no progressBarContainer view, so the call must not throw and must not
		// hide the content view.
		StringDistance.showProgress(activity, false);
		assertEquals(View.VISIBLE, content.getVisibility());
	}
}
