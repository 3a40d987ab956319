package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame as tall as its tallest child that is not gone, even where its parent offers it a fixed
 * height (a bottom sheet, a dialog), so a list inside it is not stretched.
 */
public class WrapContentFrameLayout extends FrameLayout {

    public WrapContentFrameLayout(Context context) {
        super(context);
    }

    public WrapContentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int limit = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int childSpec = mode == MeasureSpec.UNSPECIFIED
                ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, childSpec);
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                tallest = Math.max(tallest, child.getMeasuredHeight());
            }
        }
        int height = tallest + getPaddingTop() + getPaddingBottom();
        if (mode != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, limit);
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}
