package adventure.ui;

import android.widget.ViewAnimator;

/**
 * R8-merged runnable chosen by kind. Kind 0 turns a ViewAnimator to its next child every 2000 ms
 * (the remaining-challenge lines of an active adventure), for as long as it is on screen. Kind 1
 * (the wine details view model's style load) is not written here yet and fails loudly.
 */
public final class DelayedAnimationRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object value;

    public DelayedAnimationRunnable(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ViewAnimator animator = (ViewAnimator) value;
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
                throw new UnsupportedOperationException("DelayedAnimationRunnable kind " + kind + " is not written yet");
        }
    }
}
