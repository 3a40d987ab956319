package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A swipe-to-refresh layout in the app's colour that remembers whether a refresh is under way,
 * so a screen can tell a pull from the refresh it started itself.
 */
public class SoltatorSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean inRefreshState;

    public SoltatorSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SoltatorSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.ruby);
    }

    /** Shows or hides the refresh spinner and records the state. */
    public void setInRefreshState(boolean refreshing) {
        inRefreshState = refreshing;
        setRefreshing(refreshing);
    }

    public boolean isInRefreshState() {
        return inRefreshState;
    }
}
