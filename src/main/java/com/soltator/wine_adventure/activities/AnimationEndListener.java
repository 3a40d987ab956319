/*
 * Animator listener that, when its animation ends, stores the scroll view's top padding less the
 * status bar height as the pritaro activity's scrollOffset, runs the given completion, then
 * removes the scroll view's touch listener.
 */
package com.soltator.wine_adventure.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import pritaro.CheckoutBaseActivity;

import callbacks.Completion;

public final class AnimationEndListener extends AnimatorListenerAdapter {
	public final PritaroActivity pritaroActivity;
	public final Completion completion;

	public AnimationEndListener(final PritaroActivity pritaroActivity, final Completion completion) {
		this.pritaroActivity = pritaroActivity;
        this.completion = completion;
    }
	
	@Override
	public void onAnimationEnd(final Animator animation) {
		pritaroActivity.scrollOffset = pritaroActivity.binding.scrollView.getPaddingTop() - CheckoutBaseActivity.statusBarHeight(pritaroActivity.getResources());
		completion.complete();
        pritaroActivity.binding.scrollView.setOnTouchListener(null);
	}
}
