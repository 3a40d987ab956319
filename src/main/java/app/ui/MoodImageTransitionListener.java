/*
 * When a transition starts, sets the details activity's image view alpha to 255, the opaque
 * maximum. The other callbacks keep the adapter's empty defaults.
 */
package app.ui;

import androidx.transition.Transition;

import com.soltator.activities.VintageDetailsActivity;

import androidx.transition.TransitionListenerAdapter;

public final class MoodImageTransitionListener extends TransitionListenerAdapter {
    public final VintageDetailsActivity activity;

    public MoodImageTransitionListener(VintageDetailsActivity activityConstants) {
        this.activity = activityConstants;
    }

    public final void onTransitionStart(Transition transition) {
        this.activity.imageView.setImageAlpha(255);
    }
}
