package com.soltator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.TreeMap;

import io.apptik.widget.MultiSlider;

/**
 * A two-thumb range slider over a taste scale from 1.0 to 5.0 (light to bold, dry to sweet),
 * drawn over a bar graph of how many wines sit at each point of the scale.
 */
public class StructureGraphMultiSlider extends MultiSlider {

    /** Slider steps per point of the taste scale. */
    private static final int STEPS_PER_POINT = 100;
    private static final float SCALE_MIN = 1f;
    private static final float SCALE_MAX = 5f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TreeMap<Float, Integer> graph = new TreeMap<>();

    public StructureGraphMultiSlider(Context context) {
        this(context, null);
    }

    public StructureGraphMultiSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMin(0);
        setMax(Math.round((SCALE_MAX - SCALE_MIN) * STEPS_PER_POINT));
        barPaint.setColor(ContextCompat.getColor(context, R.color.smoke_bright));
    }

    /** The point of the taste scale (1.0 to 5.0) that the slider value {@code value} stands for. */
    public static float normalizeValue(int value) {
        return SCALE_MIN + value / (float) STEPS_PER_POINT;
    }

    /** The slider value for the point {@code scaleValue} of the taste scale. */
    public static int inverseNormalizeValue(float scaleValue) {
        float held = Math.max(SCALE_MIN, Math.min(SCALE_MAX, scaleValue));
        return Math.round((held - SCALE_MIN) * STEPS_PER_POINT);
    }

    /** How many wines sit at each point of the scale; drawn as bars behind the thumbs. */
    public void setGraphData(Map<Float, Integer> values) {
        graph.clear();
        if (values != null) {
            graph.putAll(values);
        }
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        drawGraph(canvas);
        super.onDraw(canvas);
    }

    private void drawGraph(Canvas canvas) {
        if (graph.isEmpty()) {
            return;
        }
        int highest = 1;
        for (Integer count : graph.values()) {
            if (count != null) {
                highest = Math.max(highest, count);
            }
        }
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - getPaddingTop();
        float barWidth = Math.max(1f, width / (graph.size() * 2f));
        for (Map.Entry<Float, Integer> entry : graph.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            float x = left + width * (entry.getKey() - SCALE_MIN) / (SCALE_MAX - SCALE_MIN);
            float barHeight = height * entry.getValue() / highest;
            canvas.drawRect(x - barWidth / 2f, bottom - barHeight, x + barWidth / 2f, bottom, barPaint);
        }
    }
}
