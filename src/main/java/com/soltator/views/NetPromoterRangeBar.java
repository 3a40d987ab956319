package com.soltator.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A scale of evenly spaced ticks (0 to 10 by default) with one thumb, for a "how likely are you
 * to recommend us" answer. Dragging or tapping moves the thumb to the nearest tick. Until the
 * user first touches it, the thumb can show as a neutral first thumb, so no answer looks given.
 */
public class NetPromoterRangeBar extends View {

    /** Told when the thumb lands on another tick. */
    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(NetPromoterRangeBar rangeBar, int thumbIndex);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint firstThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    private int tickCount = 11;
    private int thumbIndex = 5;
    private boolean firstThumb;
    private OnRangeBarChangeListener listener;

    public NetPromoterRangeBar(Context context) {
        this(context, null);
    }

    public NetPromoterRangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(ContextCompat.getColor(context, R.color.smoke_light));
        tickPaint.setColor(ContextCompat.getColor(context, R.color.smoke_light));
        thumbPaint.setColor(ContextCompat.getColor(context, R.color.ruby));
        firstThumbPaint.setColor(ContextCompat.getColor(context, R.color.smoke_bright));
    }

    /** The number of ticks (answers); at least two. */
    public void setTickCount(int count) {
        tickCount = Math.max(2, count);
        thumbIndex = Math.min(thumbIndex, tickCount - 1);
        invalidate();
    }

    /** Puts the thumb on tick {@code index} (held to the scale). */
    public void setThumbIndices(int index) {
        thumbIndex = Math.max(0, Math.min(tickCount - 1, index));
        invalidate();
    }

    /** Shows the thumb as the neutral first thumb, until the user moves it. */
    public void setFirstThumb(boolean first) {
        firstThumb = first;
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float tickX(int index) {
        return left() + (right() - left()) * index / (tickCount - 1);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                moveTo(event.getX());
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float span = right() - left();
        int index = span <= 0 ? 0 : Math.round((x - left()) / span * (tickCount - 1));
        index = Math.max(0, Math.min(tickCount - 1, index));
        boolean changed = index != thumbIndex || firstThumb;
        thumbIndex = index;
        firstThumb = false;
        invalidate();
        if (changed && listener != null) {
            listener.onIndexChangeListener(this, index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(left(), y, right(), y, linePaint);
        for (int i = 0; i < tickCount; i++) {
            canvas.drawCircle(tickX(i), y, thumbRadius / 4f, tickPaint);
        }
        canvas.drawCircle(tickX(thumbIndex), y, thumbRadius, firstThumb ? firstThumbPaint : thumbPaint);
    }
}
