/*
 * Turns horizontal touches into a rating between MIN and MAX rounded to one decimal, draws a bar
 * filled to it, and pushes each value into the activity's ReviewViewModel. onTouchEvent computes
 * the rating from the touch x within the padded width, and onDraw reads the same field to size the
 * fill and the label. setRating changes the field without touching the view model. Below MIN,
 * including the initial 0, only the empty track is drawn.
 */
package com.soltator.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.soltator.viewModels.ReviewViewModel;

import app.ui2.ViewModelHelper;

/**
 * A rating from 1.0 to 5.0 in steps of a tenth, picked by sliding along the view: a bar fills to
 * the rating and its value shows at the end of the bar.
 */
public class DecimalRatingView extends View {

    private static final float MIN = 1f;
    private static final float MAX = 5f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rating;

    public DecimalRatingView(Context context) {
        this(context, null);
    }

    public DecimalRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.smoke_light));
        fillPaint.setColor(ContextCompat.getColor(context, R.color.ruby));
        textPaint.setColor(ContextCompat.getColor(context, R.color.smoke));
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    /** The rating picked, 1.0 to 5.0; 0 while none is picked. */
    public float getRating() {
        return rating;
    }

    /** Shows a rating picked earlier (e.g. the stored one of a review being edited). */
    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            if (action == MotionEvent.ACTION_DOWN) {
                // Stops a scrolling parent such as a list or pager from taking the gesture over,
                // so later MOVE and UP events keep arriving here.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            float left = getPaddingLeft();
            // At least 1 px, so a view not yet laid out or with no room between its paddings
            // doesn't divide by zero.
            float span = Math.max(1f, getWidth() - getPaddingRight() - left);
            // Touches left of the padding count as 0 and those past the right edge as 1, so the
            // rating never leaves MIN to MAX.
            float fraction = Math.max(0f, Math.min(1f, (event.getX() - left) / span));
            // Example with width 400 and no padding: x = 137 gives a fraction of 0.3425, so 1 +
            // 1.37 = 2.37. Times 10 that is 23.7, which rounds to 24, giving 2.4.
            rating = Math.round((MIN + fraction * (MAX - MIN)) * 10f) / 10f;
            invalidate();
            // The picked rating is the review screen's rating (its ReviewViewModel), which the
            // sheet shows and the review saves.
            Context context = getContext();
            // Views inflated with a themed or wrapped context get a ContextWrapper rather than the
            // activity, so the chain is unwrapped until a FragmentActivity turns up or the chain
            // ends.
            while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof FragmentActivity) {
                ((ReviewViewModel) ViewModelHelper.getViewModel((FragmentActivity) context, ReviewViewModel.class)).rating.setValue(rating);
            }
            // DOWN, MOVE and UP are all consumed; other actions such as CANCEL fall through to
            // View.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 40 dp plus vertical padding; resolveSize lets an exact or tighter parent limit
        // win.
        int wanted = Util.dpToPx(getContext(), 40) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, top, right, bottom, trackPaint);
        if (rating >= MIN) {
            // Linear: 1.0 gives an empty fill, 3.0 fills half the track and 5.0 fills all of it.
            float end = left + (right - left) * (rating - MIN) / (MAX - MIN);
            canvas.drawRect(left, top, end, bottom, fillPaint);
            // The ascent is negative, so subtracting half of descent plus ascent moves the
            // baseline down from the middle and centres the glyphs vertically.
            float baseline = (top + bottom) / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            // textPaint aligns right, so this x is where the text ends, 8 dp inside the track's
            // right edge.
            canvas.drawText(TextUtils.getRatingString(rating), right - Util.dpToPx(getContext(), 8), baseline, textPaint);
        }
    }
}
