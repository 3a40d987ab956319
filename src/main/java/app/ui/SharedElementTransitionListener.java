/*
 * Waits for the vintage details screen's shared element enter transition to end, then lets the
 * activity finish its entry work.
 */
package app.ui;

import android.transition.Transition;

import app.transition.TransitionListenerAdapter;
import com.soltator.activities.VintageDetailsActivity;

public final class SharedElementTransitionListener extends TransitionListenerAdapter {
    public final VintageDetailsActivity activity;

    public SharedElementTransitionListener(VintageDetailsActivity activityConstants) {
        this.activity = activityConstants;
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        VintageDetailsActivity activityConstants = this.activity;
        // When the activity is finishing, this returns early and leaves the listener registered.
        if (activityConstants.isFinishing()) {
            return;
        }
        // Removing itself first keeps onSharedElementEnterEnd from running again on later
        // transitions.
        activityConstants.getWindow().getSharedElementEnterTransition().removeListener(this);
        activityConstants.onSharedElementEnterEnd();
    }
}
