/*
 * Animator listener that hides its view when an animation ends.
 */
package app.span;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import org.jetbrains.annotations.NotNull;

public final class HideOnAnimationEnd extends AnimatorListenerAdapter {
    @NotNull
    public final View
        view;

    public HideOnAnimationEnd(
        @NotNull
        final View
            view
    ) {
        super();
        this.view = view;
    }

    @Override
    public final void
    onAnimationEnd(
        final Animator
            animation
    ) {
        // INVISIBLE keeps the view's layout space. Alpha goes back to 1 so the view is fully
        // opaque the next time it is shown.
        view.setVisibility(View.INVISIBLE);
        view.setAlpha(1.f);
    }
}
