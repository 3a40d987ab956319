/*
 * Fades the capture activity's fadeView to fully transparent over 5 ms, then sets it GONE so it no
 * longer takes part in layout or touch handling.
 */
package com.soltator.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class CaptureCameraFadeRunnable implements Runnable {

	public final CaptureCameraActivity activity;

	public CaptureCameraFadeRunnable(CaptureCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.fadeView.animate().alpha(0.0f).setDuration(5).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				// Runs only once the fade has finished; setting GONE before that would cut off the
				// animation.
				activity.fadeView.setVisibility(View.GONE);
			}
		});
	}

}
