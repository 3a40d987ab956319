/*
 * Enter-transition listener for a top lists details activity that unregisters itself once the
 * transition ends.
 */
package app.ui;

import android.transition.Transition;

import com.soltator.activities.TopListsDetailsActivity;

import app.transition.TransitionListenerAdapter;

public final class EnterTransitionListener extends TransitionListenerAdapter
{
    public final TopListsDetailsActivity activity;

    public EnterTransitionListener(final TopListsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTransitionEnd(final Transition transition) {
        // Unregistering on the first end keeps it from running again on later enter transitions.
        this.activity.getWindow().getEnterTransition().removeListener(this);
    }
}
