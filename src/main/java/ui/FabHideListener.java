package ui;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * Ends a fade-out: once the animation is over the view is hidden, so it no longer takes taps.
 */
public final class FabHideListener implements ViewPropertyAnimatorListener {

    @Override
    public void onAnimationStart(View view) {
    }

    @Override
    public void onAnimationEnd(View view) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
