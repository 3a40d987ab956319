package com.soltator.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view (a row that slides open to show actions) whose scrolling by touch can
 * be switched off.
 */
public class CustomHorizontalScroll extends HorizontalScrollView {

    private boolean disabled;

    public CustomHorizontalScroll(Context context) {
        super(context);
    }

    public CustomHorizontalScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With {@code true}, touches no longer scroll the row. */
    public void setDisableStatus(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !disabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !disabled && super.onTouchEvent(ev);
    }
}
