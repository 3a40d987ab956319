package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A floating action button with a menu: the last child is the main button, and tapping it shows
 * or hides the other children (the menu's actions) above it.
 */
public class FloatingActionMenu extends LinearLayout {

    private boolean opened;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            getChildAt(getChildCount() - 1).setOnClickListener(v -> toggle());
        }
        showActions(false);
    }

    /** Opens the menu when shut, shuts it when open. */
    public void toggle() {
        opened = !opened;
        showActions(opened);
    }

    private void showActions(boolean show) {
        for (int i = 0; i < getChildCount() - 1; i++) {
            getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
