/*
 * Animator listener that sets the view it was given to GONE when the animation ends, so a finished
 * fade-out also removes that view from layout.
 */
package app.chat.holders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.salesforce.android.service.common.ui.views.SalesforceLoadingDots;

public final class HideOnAnimationEndListener extends AnimatorListenerAdapter {
  public final View loadingDots;

  public HideOnAnimationEndListener(SalesforceLoadingDots dots) {

    this.loadingDots = dots;
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    this.loadingDots.setVisibility(View.GONE);
  }
}
