package animation;

import android.view.animation.Interpolator;

/**
 * Ease-in-out curve: starts and ends slowly, fastest at the middle (a half cosine wave).
 */
public final class SmoothInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(float input) {
        return (float) (1.0 - Math.cos(input * Math.PI)) / 2.0f;
    }
}
