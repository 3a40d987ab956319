/*
 * Draws rings that grow and fade out from each point where a finger goes down on the view. Touch
 * events append rings to a shared list, and onRenderThreadDraw grows, fades and prunes them on
 * every frame. Both sides lock the same monitor, `this`, because the list is changed from touch
 * handling while draw iterates it.
 */
package com.soltator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rings that grow and fade from every finger touching the view, one ring per finger.
 */
public class MultiTouchEffectTextureView extends BaseTextureView {

    /**
     * A ring's lifetime: at this age it reaches full radius with zero alpha and is removed.
     */
    private static final long RING_MS = 900L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Ring> rings = new ArrayList<>();

    private static final class Ring {
        final float x;
        final float y;
        final long start;

        Ring(float x, float y, long start) {
            this.x = x;
            this.y = y;
            this.start = start;
        }
    }

    public MultiTouchEffectTextureView(Context context) {
        this(context, null);
    }

    public MultiTouchEffectTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiTouchEffectTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.ruby_light));
        backgroundColor = Color.BLACK;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Only a first or additional finger going down adds a ring; getActionIndex picks that
        // finger's coordinates, and moves and lifts fall through to super.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            int index = event.getActionIndex();
            // Holds the same lock as the synchronized draw method, so the list never changes
            // mid-iteration.
            synchronized (this) {
                rings.add(new Ring(event.getX(index), event.getY(index), System.currentTimeMillis()));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public synchronized void onRenderThreadDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        long now = System.currentTimeMillis();
        float maxRadius = Math.max(getWidth(), getHeight()) / 3f;
        for (Iterator<Ring> it = rings.iterator(); it.hasNext(); ) {
            Ring ring = it.next();
            // Age as a fraction of the lifetime. At 450 ms, t = 0.5, which gives alpha 127 and
            // half the maximum radius; a 1080x1920 view has a maximum radius of 640, so the radius
            // is 320.
            float t = (now - ring.start) / (float) RING_MS;
            if (t >= 1f) {
                // Removing through the iterator keeps the loop valid while expired rings are
                // dropped.
                it.remove();
                continue;
            }
            paint.setAlpha((int) (255 * (1f - t)));
            canvas.drawCircle(ring.x, ring.y, maxRadius * t, paint);
        }
    }
}
