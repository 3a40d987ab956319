/*
 * Item animator that animates nothing: move and change requests are reported finished at once and
 * return false, so RecyclerView schedules no runPendingAnimations pass for them and isRunning
 * stays false; subclasses still supply add and remove.
 */
package animation;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public abstract class InstantItemAnimator extends SimpleItemAnimator {
    @Override
    public final void endAnimations() {
    }

    @Override
    public final void runPendingAnimations() {
    }

    @Override
    public final void endAnimation(RecyclerView.ViewHolder item) {
    }

    @Override
    public final boolean isRunning() {
        return false;
    }

    @Override
    public final boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public final boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft,
                                       int fromTop, int toLeft, int toTop) {
        // When one holder serves both states it is finished once, as the new item; distinct
        // holders are each finished, the old one with the old-item flag set.
        if (oldHolder != newHolder) {
            dispatchChangeFinished(oldHolder, true);
        }
        dispatchChangeFinished(newHolder, false);
        return false;
    }
}
