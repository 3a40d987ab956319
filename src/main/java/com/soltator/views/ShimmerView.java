/*
 * Draws a pale block, and while an animator runs, a white gradient band sweeps across it from left
 * to right, repeating. onSizeChanged builds the band shader from the width, the animator feeds
 * progress, and onDraw positions the band. Detaching cancels the sweep.
 */
package com.soltator.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

/**
 * A loading placeholder: a pale block with a light band that sweeps across it again and again.
 */
public class ShimmerView extends View {

    private static final long SWEEP_MS = 1200L;

    private final Paint basePaint = new Paint();
    private final Paint bandPaint = new Paint();
    private final Matrix bandMatrix = new Matrix();
    private ValueAnimator sweep;
    private float progress;

    public ShimmerView(Context context) {
        this(context, null);
    }

    public ShimmerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        basePaint.setColor(ContextCompat.getColor(context, R.color.smoke_bright));
    }

    /** Starts the sweeping band of {@code view}. */
    public static void startShimmer(ShimmerView view) {
        view.startShimmer();
    }

    public void startShimmer() {
        // A second call while running keeps the existing animator, so no duplicate sweeps stack
        // up.
        if (sweep != null) {
            return;
        }
        sweep = ValueAnimator.ofFloat(0f, 1f);
        sweep.setDuration(SWEEP_MS);
        // Repeats without end; only onDetachedFromWindow stops it.
        sweep.setRepeatCount(ValueAnimator.INFINITE);
        sweep.setInterpolator(new LinearInterpolator());
        sweep.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        sweep.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (sweep != null) {
            sweep.cancel();
            // Clearing the field lets a later startShimmer create a fresh animator.
            sweep = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int base = basePaint.getColor();
        int light = ContextCompat.getColor(getContext(), android.R.color.white);
        // The gradient fades base to white to base across one third of the width; the minimum of 1
        // keeps the gradient length nonzero when the width is 0.
        bandPaint.setShader(new LinearGradient(0, 0, Math.max(1, w / 3f), 0,
                new int[]{base, light, base}, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), basePaint);
        // The band is drawn only while sweeping and once a size has produced a shader.
        if (sweep != null && bandPaint.getShader() != null) {
            float bandWidth = getWidth() / 3f;
            // The band slides from fully off the left edge to fully off the right. For a width of
            // 300, the band is 100 wide and x runs from -100 to 300, so at progress 0.5, x is 100.
            float x = -bandWidth + (getWidth() + bandWidth) * progress;
            bandMatrix.setTranslate(x, 0);
            // Shifts the gradient with the band rectangle, so the white center stays in the middle
            // of the band.
            bandPaint.getShader().setLocalMatrix(bandMatrix);
            canvas.drawRect(x, 0, x + bandWidth, getHeight(), bandPaint);
        }
    }
}
