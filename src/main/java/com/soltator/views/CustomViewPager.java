/*
 * Turns off swiping when paging is disabled: both touch hooks return false before reaching
 * ViewPager, so the pager neither starts nor takes over drags. Calls such as setCurrentItem are
 * not overridden and still change pages.
 */
package com.soltator.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A view pager whose swiping can be turned off (pages then change only from code). */
public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here also leaves horizontal drags to child views instead of the pager
        // claiming them.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
