/*
 * Configures its paints once in the constructor; each setter stores its value and calls
 * invalidate, and onDraw does all the geometry. On each draw the ring bounds are recomputed from
 * the view size and padding. The grey track circle is drawn first, then the progress arc on a
 * canvas rotated so that angle 0 is at the top. For multiple colours, a sweep-gradient shader is
 * built lazily in onDraw, because it needs the ring's centre. setAdventureColors and onSizeChanged
 * clear that shader so the next draw rebuilds it for the new colours or size.
 */
package com.soltator.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A ring that fills clockwise from the top with a progress percentage (an adventure's
 * completion). Its middle shows a badge image when one is set, else the percentage as a number.
 */
public class CircularProgressIndicator extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF arcBounds = new RectF();
    private final Rect bitmapBounds = new Rect();

    private float percentage;
    private int[] colors;
    private Bitmap bitmap;

    public CircularProgressIndicator(Context context) {
        this(context, null);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        // The track and the arc share a 4dp stroke, so the arc exactly covers the track where it
        // is drawn.
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.smoke_light));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(ContextCompat.getColor(context, R.color.ruby));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(context, R.color.smoke));
    }

    /** The part done, 0 to 100; values outside are held to that range. */
    public void setPercentage(float percentage) {
        // Example: 130 becomes 100 and -5 becomes 0, so the sweep stays within one full turn.
        this.percentage = Math.max(0f, Math.min(100f, percentage));
        invalidate();
    }

    /** The colours of the ring, from its start to its end (one colour fills it plainly). */
    public void setAdventureColors(int[] colors) {
        this.colors = colors;
        // Clearing the shader makes onDraw build a fresh gradient for the new array. With a null
        // or empty array, the arc keeps its previous plain colour.
        arcPaint.setShader(null);
        if (colors != null && colors.length == 1) {
            arcPaint.setColor(colors[0]);
        }
        invalidate();
    }

    /** The colour of the number in the middle and of the empty part of the ring. */
    public void setNumberColor(int numberColor, int trackColor) {
        textPaint.setColor(numberColor);
        trackPaint.setColor(trackColor);
        invalidate();
    }

    /** The badge shown in the middle; null shows the percentage instead. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by half its width keeps it inside
        // the padding. Example: 4dp at density 2 is 8px, so the inset is 4px, and a 100px view
        // with no padding gets bounds from 4 to 96.
        float inset = arcPaint.getStrokeWidth() / 2f;
        arcBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // Before layout, or when the padding exceeds the size, there is nothing to draw.
        if (arcBounds.width() <= 0 || arcBounds.height() <= 0) {
            return;
        }
        // A SweepGradient with null positions spreads the colours evenly around the centre. It is
        // drawn under the rotated canvas, so the gradient also starts at the top.
        if (colors != null && colors.length > 1 && arcPaint.getShader() == null) {
            arcPaint.setShader(new SweepGradient(arcBounds.centerX(), arcBounds.centerY(), colors, null));
        }
        canvas.drawOval(arcBounds, trackPaint);
        canvas.save();
        // Rotating by -90 degrees moves the arc's starting angle from three o'clock to twelve
        // o'clock, so the fill runs clockwise from the top.
        canvas.rotate(-90f, arcBounds.centerX(), arcBounds.centerY());
        // Example: 25% sweeps 90 degrees, a quarter of the ring.
        canvas.drawArc(arcBounds, 0f, 360f * percentage / 100f, false, arcPaint);
        canvas.restore();
        if (bitmap != null) {
            // The badge is a square 70% of the ring's smaller side, centred. Example: 92px bounds
            // give a 64px square.
            int side = (int) (Math.min(arcBounds.width(), arcBounds.height()) * 0.7f);
            int left = (int) (arcBounds.centerX() - side / 2f);
            int top = (int) (arcBounds.centerY() - side / 2f);
            bitmapBounds.set(left, top, left + side, top + side);
            canvas.drawBitmap(bitmap, null, bitmapBounds, bitmapPaint);
        } else {
            textPaint.setTextSize(arcBounds.height() / 3f);
            // Ascent is negative, so subtracting half of descent plus ascent shifts the baseline
            // down and centres the glyphs vertically on the ring.
            float baseline = arcBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            // Example: 42.5 is rounded to 43 and shown as "43%".
            canvas.drawText(Math.round(percentage) + "%", arcBounds.centerX(), baseline, textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size moves the centre, so the gradient must be rebuilt on the next draw.
        arcPaint.setShader(null);
    }
}
