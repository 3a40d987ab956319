/*
 * Loops a linear zoom of the image from 1× to MAX_ZOOM and back, taking ZOOM_DURATION_MS each way,
 * while the view is attached to a window. onAttachedToWindow builds and starts a fresh animator,
 * and onDetachedFromWindow cancels and drops it. On each frame applyZoom rebuilds the image matrix
 * to cover the view and centre the image.
 */
package com.soltator.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A clickable image whose picture slowly zooms in and out (the "Ken Burns" effect) while the
 * button is on screen.
 */
public class KenBurnsButton extends AppCompatImageView {

    private static final long ZOOM_DURATION_MS = 6000L;
    private static final float MAX_ZOOM = 1.15f;

    private final Matrix zoomMatrix = new Matrix();
    private ValueAnimator zoom;

    public KenBurnsButton(Context context) {
        this(context, null);
    }

    public KenBurnsButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KenBurnsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        // With MATRIX the view uses the matrix passed to setImageMatrix; other scale types would
        // ignore it.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        zoom = ValueAnimator.ofFloat(1f, MAX_ZOOM);
        zoom.setDuration(ZOOM_DURATION_MS);
        zoom.setRepeatMode(ValueAnimator.REVERSE);
        zoom.setRepeatCount(ValueAnimator.INFINITE);
        zoom.setInterpolator(new LinearInterpolator());
        zoom.addUpdateListener(animation -> applyZoom((float) animation.getAnimatedValue()));
        zoom.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (zoom != null) {
            // Cancelling stops frame updates after detach; the next attach builds a new animator.
            zoom.cancel();
            zoom = null;
        }
        super.onDetachedFromWindow();
    }

    private void applyZoom(float scale) {
        // Frames before layout or without an image are skipped, since the scale below would divide
        // by zero or have nothing to apply to.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float dw = Math.max(1, getDrawable().getIntrinsicWidth());
        float dh = Math.max(1, getDrawable().getIntrinsicHeight());
        // Takes the larger of the two fits so the image covers the view, then zooms. Example: a
        // 300×200 view and a 600×300 image give max(0.5, 0.667) × 1.15 ≈ 0.767, so the image is
        // drawn at 460×230 and shifted by (-80, -15) to centre it.
        float cover = Math.max(getWidth() / dw, getHeight() / dh) * scale;
        zoomMatrix.setScale(cover, cover);
        zoomMatrix.postTranslate((getWidth() - dw * cover) / 2f, (getHeight() - dh * cover) / 2f);
        setImageMatrix(zoomMatrix);
    }
}
