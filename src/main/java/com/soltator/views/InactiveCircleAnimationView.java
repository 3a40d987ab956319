package com.soltator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A ring that slowly pulses (grows and fades) to show that something waits for the user, drawn
 * while the view is shown.
 */
public class InactiveCircleAnimationView extends View {

    private static final long PULSE_MS = 1600L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public InactiveCircleAnimationView(Context context) {
        this(context, null);
    }

    public InactiveCircleAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InactiveCircleAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.smoke_light));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float phase = (SystemClock.uptimeMillis() % PULSE_MS) / (float) PULSE_MS;
        float max = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        paint.setAlpha((int) (255 * (1f - phase)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * (0.5f + 0.5f * phase), paint);
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Centres the ring over the given view, which must lie in the same window; the ring is shown.
     */
    public void moveTo(View target) {
        int[] own = new int[2];
        int[] other = new int[2];
        setTranslationX(0);
        setTranslationY(0);
        getLocationInWindow(own);
        target.getLocationInWindow(other);
        setTranslationX(other[0] + target.getWidth() / 2f - (own[0] + getWidth() / 2f));
        setTranslationY(other[1] + target.getHeight() / 2f - (own[1] + getHeight() / 2f));
        setVisibility(VISIBLE);
    }

    /** Fades the ring out and takes it off screen. */
    public void hide() {
        animate().alpha(0f).withEndAction(() -> {
            setVisibility(GONE);
            setAlpha(1f);
        }).start();
    }
}
