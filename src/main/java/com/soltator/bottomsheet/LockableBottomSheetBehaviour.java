package com.soltator.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A bottom sheet behaviour that stops following drags once the user has worked on the sheet
 * (userInteracted), so a stray swipe can't collapse it and lose the work. Set in the layout with
 * app:layout_behavior.
 */
public class LockableBottomSheetBehaviour<V extends View> extends BottomSheetBehavior<V> {
    /** Set when the user changed something on the sheet; from then on the sheet can't be dragged. */
    public boolean userInteracted;

    public LockableBottomSheetBehaviour() {
        super();
    }

    public LockableBottomSheetBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        return !userInteracted && super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        return !userInteracted && super.onTouchEvent(parent, child, event);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View directTargetChild,
            @NonNull View target, int axes, int type) {
        return !userInteracted && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }
}
