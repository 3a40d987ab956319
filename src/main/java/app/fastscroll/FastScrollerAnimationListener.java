/*
 * Animator listener for a FastScroller; both callbacks keep the base class behaviour, then set the
 * scroller's q field to false.
 */
package app.fastscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.simplecityapps.recyclerview_fastscroll.views.FastScroller;

// Clears the scroller's flag once its animation stops, whether it ended or was cancelled.
public final class FastScrollerAnimationListener extends AnimatorListenerAdapter {
    public final FastScroller scroller;
    public FastScrollerAnimationListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Android's cancel() also calls onAnimationEnd, so a cancel sets q to false twice with the
        // same result.
        super.onAnimationCancel(animation);
        this.scroller.q = false;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.scroller.q = false;
    }
}
