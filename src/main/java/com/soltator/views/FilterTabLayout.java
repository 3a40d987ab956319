package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import on.FilterCategory2;

/**
 * Tab row of filter categories; each tab shows how many values of its category are selected.
 */
public class FilterTabLayout extends TabLayout {

    /**
     * The screen that owns the filter selection: it counts the values picked per category and
     * opens a category's picker when its tab is tapped.
     */
    public interface IHelper {
        int getSelectedNumberOfItems(FilterCategory2 filterType);

        void onClick(View view, FilterCategory2 filterType);
    }

    public FilterTabLayout(Context context) {
        super(context);
    }

    public FilterTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
