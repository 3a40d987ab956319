/*
 * Grows a view's layout height from zero toward targetHeight as the animation runs.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Height animation. <br/><br/>
 */
public final class HeightAnimation extends Animation {

    /**
     * The target height.
     */
    public final int targetHeight;

    /**
     * The view to animate.
     */
    public final View view;

    /**
     * Simple constructor function.
     */
    public HeightAnimation(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        View v = view;
        // Height is targetHeight times progress, so a target of 400 at half time gives 200; on the
        // last frame it becomes WRAP_CONTENT, so the view ends at its content's height.
        v.getLayoutParams().height = interpolatedTime == 1.0f ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
        v.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
