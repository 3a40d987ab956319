package app.scan;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Resizes a view's layout from one width and height to another over the animation's duration,
 * e.g. the scan frame lines growing from 1 px to the preview's height.
 */
public final class ShiftAnimation extends Animation {
    public final View view;
    public final float fromWidth;
    public final float fromHeight;
    public final float toWidth;
    public final float toHeight;

    public ShiftAnimation(View view, float fromWidth, float fromHeight, float toWidth, float toHeight) {
        this.view = view;
        this.fromWidth = fromWidth;
        this.fromHeight = fromHeight;
        this.toWidth = toWidth;
        this.toHeight = toHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT (negative values) are kept as they are.
        if (fromWidth >= 0 && toWidth >= 0) {
            params.width = (int) (fromWidth + (toWidth - fromWidth) * interpolatedTime);
        }
        if (fromHeight >= 0 && toHeight >= 0) {
            params.height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
        }
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
