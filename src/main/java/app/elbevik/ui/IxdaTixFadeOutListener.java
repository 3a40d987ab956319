/*
 * When a fade-out animation ends, the activity's region button is shown in place of the faded view
 * and then clicked programmatically.
 */
package app.elbevik.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.soltator.elbevik.activities.IxdaTixPresentationActivity;
import com.soltator.views.KenBurnsButton;

public final class IxdaTixFadeOutListener extends AnimatorListenerAdapter {
    public final IxdaTixPresentationActivity activity;
    public final View view;

    public IxdaTixFadeOutListener(IxdaTixPresentationActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ((KenBurnsButton) activity.binding.regionText).setVisibility(View.VISIBLE);
        // The faded view is hidden and its click listener removed, so it cannot receive taps while
        // hidden.
        view.setVisibility(View.INVISIBLE);
        view.setOnClickListener(null);
        ((KenBurnsButton) activity.binding.regionText).performClick();
    }
}
