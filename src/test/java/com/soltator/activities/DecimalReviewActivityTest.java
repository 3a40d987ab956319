package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.soltator.fragments.DecimalRatingFragment;
import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import soltator.web.app.R;

/** Rating a wine: the rating sheet opens first; "Add review" waits for a picked rating. */
@RunWith(ManifestAppRunner.class)
public class DecimalReviewActivityTest {
	private static DecimalReviewActivity open() {
		// As WineNavigator.openDecimalReviewFull builds it for a vintage without a stored rating.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DecimalReviewActivity.class)
			.putExtra("VINTAGE_ID", 101L).putExtra("forced_new_rating", false);
		DecimalReviewActivity screen = Robolectric.buildActivity(DecimalReviewActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return screen;
	}

	@Test
	public void touchingTheScalePicksTheRatingAndAddReviewWaitsForOne() {
		DecimalReviewActivity screen = open();
		assertTrue(screen.currentFragment() instanceof DecimalRatingFragment);

		// Nothing rated yet: the button does nothing.
		screen.findViewById(R.id.add_review).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(screen.currentFragment() instanceof DecimalRatingFragment);

		// Touching the right end of the scale picks 5.0.
		long now = SystemClock.uptimeMillis();
		screen.findViewById(R.id.decimal_rating).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10000f, 1f, 0));
		DecimalRatingFragment rating = (DecimalRatingFragment) screen.currentFragment();
		assertEquals(5.0f, rating.binding.decimalRating.getRating(), 0.001f);
		// The review text step waits as the next one.
		assertTrue(screen.pendingFragment instanceof DecimalReviewFragment);
	}
}
