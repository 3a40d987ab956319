package adventure.ui;

import android.view.View;
import android.widget.ViewAnimator;

/**
 * A delayed step posted on a view. Kind 0 turns a ViewAnimator to its next child every 2000 ms
 * (the remaining-challenge lines of an active adventure), for as long as it is on screen.
 */
public final class DelayedAnimationRunnable implements Runnable {
    public final int kind;
    public final View view;

    /** owner is the adapter that posts the step; the step itself needs only the view. */
    public DelayedAnimationRunnable(int kind, Object owner, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ViewAnimator animator = (ViewAnimator) view;
                // A detached row stops the cycle; a row with one line has nothing to turn to.
                if (!animator.isAttachedToWindow()) {
                    return;
                }
                if (animator.getChildCount() > 1) {
                    animator.showNext();
                }
                animator.postDelayed(this, 2000L);
                break;
            }
            default:
                break;
        }
    }
}
