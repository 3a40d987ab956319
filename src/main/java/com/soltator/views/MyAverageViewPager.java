package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;

/** The pager of the average-rating screen: it takes the height of its tallest page. */
public class MyAverageViewPager extends WrappingViewPager {

    public MyAverageViewPager(Context context) {
        super(context);
    }

    public MyAverageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
