package com.soltator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import java.util.Random;

/**
 * A small game: the dots of the logo fall and bounce inside the view under gravity (the device's
 * tilt when gravity is on, straight down otherwise); a tap scatters the dots near it.
 * {@link #reset()} puts the dots back into the logo.
 */
public class SoltatorLogoTextureView extends BaseTextureView {

    private static final int DOTS = 24;
    private static final float EARTH_GRAVITY = 9.81f;
    private static final float BOUNCE = 0.6f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] x = new float[DOTS];
    private final float[] y = new float[DOTS];
    private final float[] vx = new float[DOTS];
    private final float[] vy = new float[DOTS];
    private final Random random = new Random();
    private float radius;
    private float gravityX;
    private float gravityY = EARTH_GRAVITY;
    private boolean gravityEnabled;
    private boolean placed;

    public SoltatorLogoTextureView(Context context) {
        this(context, null);
    }

    public SoltatorLogoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoltatorLogoTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(ContextCompat.getColor(context, R.color.ruby));
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    /** Puts the dots back into the logo, at rest. */
    public synchronized void reset() {
        placed = false;
    }

    /** Same as {@link #reset()}. */
    public void resetLogo() {
        reset();
    }

    /** With gravity on, the dots fall the way the device tilts ({@link #setGravity}). */
    public synchronized void setGravityEnabled(boolean enabled) {
        gravityEnabled = enabled;
    }

    /** The pull of gravity on the screen's axes, in m/s² (x to the right, y down). */
    public synchronized void setGravity(float gx, float gy) {
        gravityX = gx;
        gravityY = gy;
    }

    private void placeLogo() {
        // The logo: dots on a ring around the view's centre.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ring = Math.min(getWidth(), getHeight()) / 4f;
        for (int i = 0; i < DOTS; i++) {
            double a = 2 * Math.PI * i / DOTS;
            x[i] = cx + (float) Math.cos(a) * ring;
            y[i] = cy + (float) Math.sin(a) * ring;
            vx[i] = 0;
            vy[i] = 0;
        }
        placed = true;
    }

    @Override
    public synchronized void onActionDown(MotionEvent event) {
        for (int i = 0; i < DOTS; i++) {
            if (Math.hypot(x[i] - event.getX(), y[i] - event.getY()) < radius * 8) {
                vx[i] += (random.nextFloat() - 0.5f) * 40;
                vy[i] -= random.nextFloat() * 40;
            }
        }
    }

    @Override
    public synchronized void onRenderThreadDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (!placed) {
            placeLogo();
        }
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.smoke_bright));
        float gx = gravityEnabled ? gravityX : 0f;
        float gy = gravityEnabled ? gravityY : EARTH_GRAVITY;
        for (int i = 0; i < DOTS; i++) {
            vx[i] += gx * 0.1f;
            vy[i] += gy * 0.1f;
            x[i] += vx[i];
            y[i] += vy[i];
            if (x[i] < radius || x[i] > getWidth() - radius) {
                x[i] = Math.max(radius, Math.min(getWidth() - radius, x[i]));
                vx[i] = -vx[i] * BOUNCE;
            }
            if (y[i] < radius || y[i] > getHeight() - radius) {
                y[i] = Math.max(radius, Math.min(getHeight() - radius, y[i]));
                vy[i] = -vy[i] * BOUNCE;
            }
            canvas.drawCircle(x[i], y[i], radius, paint);
        }
    }

    /** Draws one frame of {@code view}. */
    public static void drawFrame(SoltatorLogoTextureView view) {
        view.drawFrame();
    }

    /** Puts the logo of {@code view} back together. */
    public static void refresh(SoltatorLogoTextureView view) {
        view.reset();
    }
}
