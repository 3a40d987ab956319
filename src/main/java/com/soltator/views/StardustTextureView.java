package com.soltator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import java.util.Random;

/**
 * A cloud of small glowing dots that circle a point on an ellipse. {@link #moveTo} sends the
 * cloud to another point (a chip that was tapped, say); it glides there over about half a second.
 */
public class StardustTextureView extends BaseTextureView {

    private static final int DUST_COUNT = 40;
    private static final long GLIDE_MS = 500L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] angles = new float[DUST_COUNT];
    private final float[] speeds = new float[DUST_COUNT];
    private final float[] spreads = new float[DUST_COUNT];
    private final float[] sizes = new float[DUST_COUNT];

    private float fromX;
    private float fromY;
    private float toX;
    private float toY;
    private float radiusX;
    private float radiusY;
    private long moveStart;
    private int shrinkFactor = 1;

    public StardustTextureView(Context context) {
        this(context, null);
    }

    public StardustTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StardustTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(ContextCompat.getColor(context, R.color.ruby_light));
        Random random = new Random();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < DUST_COUNT; i++) {
            angles[i] = random.nextFloat() * 360f;
            speeds[i] = 0.5f + random.nextFloat() * 1.5f;
            spreads[i] = 0.7f + random.nextFloat() * 0.6f;
            sizes[i] = (1f + random.nextFloat() * 2f) * density;
        }
        radiusX = radiusY = 40 * density;
    }

    /** Sends the cloud to {@code center}, circling it at {@code radiusX} by {@code radiusY} pixels. */
    public synchronized void moveTo(Point center, int radiusX, int radiusY) {
        float[] now = currentCenter(System.currentTimeMillis());
        fromX = now[0];
        fromY = now[1];
        toX = center.x;
        toY = center.y;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        moveStart = System.currentTimeMillis();
    }

    /** The cloud circles its centre at 1/factor of its radius; 1 is full size. */
    public synchronized void setShrinkFactor(int factor) {
        shrinkFactor = Math.max(1, factor);
    }

    private float[] currentCenter(long time) {
        float t = moveStart == 0 ? 1f : Math.min(1f, (time - moveStart) / (float) GLIDE_MS);
        float eased = 1f - (1f - t) * (1f - t);
        return new float[]{fromX + (toX - fromX) * eased, fromY + (toY - fromY) * eased};
    }

    @Override
    public synchronized void onRenderThreadDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        float[] center = currentCenter(System.currentTimeMillis());
        for (int i = 0; i < DUST_COUNT; i++) {
            angles[i] = (angles[i] + speeds[i]) % 360f;
            double rad = Math.toRadians(angles[i]);
            float x = center[0] + (float) Math.cos(rad) * radiusX * spreads[i] / shrinkFactor;
            float y = center[1] + (float) Math.sin(rad) * radiusY * spreads[i] / shrinkFactor;
            paint.setAlpha((int) (120 + 135 * Math.abs(Math.sin(rad))));
            canvas.drawCircle(x, y, sizes[i], paint);
        }
    }

    /** Draws one frame of {@code view}. */
    public static void drawFrame(StardustTextureView view) {
        view.drawFrame();
    }

    /** Draws one frame of {@code view}. */
    public static void renderFrame(StardustTextureView view) {
        view.drawFrame();
    }
}
