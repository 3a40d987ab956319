/*
 * Treats child 0 as a clickable handle and child 1 as content, and shows or hides the content
 * either at once or by animating its layout height. onFinishInflate ties the handle's click to an
 * animated toggle and hides the content, because expanded starts false. Each change cancels a
 * running animation and reports onExpand or onCollapse first. During an animation it then reports
 * onExpanding, and onExpandEnd once an opening finishes. When either path settles, the content's
 * height is WRAP_CONTENT again and its visibility matches the state.
 */
package com.soltator.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A panel whose first child is a handle and whose second child is the content: tapping the
 * handle slides the content open or shut.
 */
public class ExpandablePanel extends LinearLayout {

    private static final long ANIMATION_MS = 250L;

    /** Told when the panel opens or shuts, and when opening has finished. */
    public interface OnExpandListener {
        void onExpand(View handle, View content);

        void onCollapse(View handle, View content);

        void onExpandEnd(View handle, View content);

        /** The panel's height moved; progress runs from 0 (collapsed) to 1 (expanded). */
        default void onExpanding(double progress) {
        }
    }

    /**
     * Set before any animation runs, so a second tap mid-animation toggles from the latest
     * request, not from what is on screen.
     */
    private boolean expanded;
    private OnExpandListener listener;
    private ValueAnimator animator;

    public ExpandablePanel(Context context) {
        this(context, null);
    }

    public ExpandablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private View handle() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View handle = handle();
        if (handle != null) {
            handle.setOnClickListener(v -> setExpanded(!expanded, true));
        }
        View content = content();
        if (content != null) {
            content.setVisibility(expanded ? VISIBLE : GONE);
        }
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.listener = listener;
    }

    /** Opens or shuts the panel at once. */
    public void setExpanded(boolean expanded) {
        setExpanded(expanded, false);
    }

    private void setExpanded(boolean expand, boolean animate) {
        View content = content();
        expanded = expand;
        // The cancelled animator's end listener returns early, so it can't overwrite the height or
        // visibility set by this newer call.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (listener != null) {
            if (expand) {
                listener.onExpand(handle(), content);
            } else {
                listener.onCollapse(handle(), content);
            }
        }
        // Listeners are told even without a content child, and then they receive null as content.
        if (content == null) {
            return;
        }
        if (!animate) {
            content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            content.setVisibility(expand ? VISIBLE : GONE);
            content.requestLayout();
            if (expand && listener != null) {
                listener.onExpandEnd(handle(), content);
            }
            return;
        }
        // Measures at the panel's width with unbounded height to learn the full open height, even
        // while the content is GONE.
        content.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int full = content.getMeasuredHeight();
        // Starts from the height on screen, so a reversal mid-run continues from there; hidden
        // content starts at 0. It is made VISIBLE next so that both growing and shrinking show.
        int from = content.getVisibility() == VISIBLE ? content.getHeight() : 0;
        content.setVisibility(VISIBLE);
        animator = ValueAnimator.ofInt(from, expand ? full : 0);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(a -> {
            content.getLayoutParams().height = (int) a.getAnimatedValue();
            content.requestLayout();
            // full > 0 avoids dividing by zero for empty content; for example, 90 of 180 px
            // reports 0.5.
            if (listener != null && full > 0) {
                listener.onExpanding((int) a.getAnimatedValue() / (double) full);
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // A cancelled run belongs to an older request, and the call that cancelled it
                // already controls the view.
                if (cancelled) {
                    return;
                }
                // Back to WRAP_CONTENT so later changes inside the content resize it rather than
                // staying at the animated pixel height.
                content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                content.setVisibility(expand ? VISIBLE : GONE);
                content.requestLayout();
                if (expand && listener != null) {
                    listener.onExpandEnd(handle(), content);
                }
            }
        });
        animator.start();
    }
}
