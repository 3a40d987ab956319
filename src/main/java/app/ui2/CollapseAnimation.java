/*
 * Shrinks a view's layout height from originalHeight toward zero while the animation runs, then
 * sets the view to GONE on the final frame.
 */
package app.ui2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class CollapseAnimation extends Animation {
    public final View view;
    public final int originalHeight;

    public CollapseAnimation(View view, int originalHeight) {
        this.view = view;
        this.originalHeight = originalHeight;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        View v = view;
        if (interpolatedTime == 1.0F) {
            // At the last frame the view leaves layout entirely rather than keeping a zero height.
            v.setVisibility(View.GONE);
        } else {
            // Example: originalHeight 200 at time 0.25 gives 200 - 50 = 150. requestLayout then
            // applies the new height.
            v.getLayoutParams().height = originalHeight - (int) (originalHeight * interpolatedTime);
            v.requestLayout();
        }
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
