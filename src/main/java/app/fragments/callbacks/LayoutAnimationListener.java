/*
 * On each animation frame, turns the animator's current value, taken as a percentage, into the
 * onboarding progress bar's constraint width fraction and requests a new layout.
 */
package app.fragments.callbacks;

import android.animation.ValueAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltator.fragments.ProfileFragment2;

public final class LayoutAnimationListener implements ValueAnimator.AnimatorUpdateListener {

  public final ProfileFragment2 fragment;
  public final ValueAnimator animator;

  public LayoutAnimationListener(ProfileFragment2 fragment, ValueAnimator animator) {
    this.fragment = fragment;
    this.animator = animator;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    ConstraintLayout.LayoutParams layoutParams = ( ConstraintLayout.LayoutParams ) fragment.onboardingProgressBar.getLayoutParams();
    // The stored animator is read rather than the callback argument; for example, a value of 40
    // gives a width fraction of 0.4.
    layoutParams.matchConstraintPercentWidth = ( Float ) animator.getAnimatedValue() / 100;
    // Changing layout params has no visible effect until a layout pass, which this call requests.
    fragment.onboardingProgressBar.requestLayout();
  }
}
