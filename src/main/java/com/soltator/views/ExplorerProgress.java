package com.soltator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A style's explorer progress: a row of dots, one per rating of the style, filled as ratings are
 * added. When a level is reached every dot fills in the level-up colour.
 */
public class ExplorerProgress extends View {

    /** Dots in the row; more ratings than dots keep the row full. */
    private static final int DOTS = 5;

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint levelUpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int ratings;
    private boolean levelUp;

    public ExplorerProgress(Context context) {
        this(context, null);
    }

    public ExplorerProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyPaint.setColor(ContextCompat.getColor(context, R.color.smoke_light));
        filledPaint.setColor(ContextCompat.getColor(context, R.color.ruby));
        levelUpPaint.setColor(ContextCompat.getColor(context, R.color.cash));
    }

    /** Shows {@code ratingsCount} ratings; {@code levelUp} shows a reached level. */
    public void setProgress(int ratingsCount, boolean levelUp) {
        this.ratings = Math.max(0, ratingsCount);
        this.levelUp = levelUp;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = Util.dpToPx(getContext(), 12) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = Math.min(height / 2f, width / (DOTS * 3f));
        float step = width / (float) DOTS;
        float y = getPaddingTop() + height / 2f;
        for (int i = 0; i < DOTS; i++) {
            Paint paint = levelUp ? levelUpPaint : (i < ratings ? filledPaint : emptyPaint);
            canvas.drawCircle(getPaddingLeft() + step * (i + 0.5f), y, radius, paint);
        }
    }
}
