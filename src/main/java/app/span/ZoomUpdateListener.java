/*
 * On each animation frame, scales a MultiTouchImageView around a fixed pivot so that its scale
 * follows the animator's float value.
 */
package app.span;

import android.animation.ValueAnimator;

import com.twitter.sdk.android.tweetui.internal.MultiTouchImageView;

import org.jetbrains.annotations.NotNull;

public final class ZoomUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    @NotNull
    public final MultiTouchImageView
        imageView;
    public
    final float
        pivotX,
        pivotY;

    public ZoomUpdateListener(
        @NotNull
        final MultiTouchImageView
            imageView,
        final float
            pivotX,
        final float
            pivotY
    ) {
        this.imageView = imageView;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public void
    onAnimationUpdate(
        @NotNull
        final ValueAnimator
            animation
    ) {
        {
            /* Scale relative to the current scale so the image reaches the animated value. */
            final float
                    scaleFactor;
            // For example, at scale 2 with an animated value of 3 the factor is 1.5. postScale
            // applies it around the pivot, and setImageMatrix shows the result.
            scaleFactor = (float) animation.getAnimatedValue() / imageView.getScale();
            imageView.updateMatrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY);
            imageView.setImageMatrix();
        }
    }
}
