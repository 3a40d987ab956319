package com.soltator.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A view pager as tall as its tallest page, so it can sit inside a scrolling layout. With an
 * animation duration set, a change of that height is animated instead of jumping.
 */
public class WrappingViewPager extends ViewPager {

    private long animationDuration;
    /** The height shown while a height change is animated; -1 when none runs. */
    private int animatedHeight = -1;
    private int targetHeight = -1;
    private ValueAnimator heightAnimator;

    public WrappingViewPager(Context context) {
        super(context);
    }

    public WrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            height += getPaddingTop() + getPaddingBottom();
            if (animationDuration > 0 && targetHeight >= 0 && height != targetHeight && getMeasuredHeight() > 0) {
                animateHeight(getMeasuredHeight(), height);
            }
            targetHeight = height;
            if (animatedHeight >= 0) {
                height = animatedHeight;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** How long a change of the pager's height takes, in milliseconds; 0 changes it at once. */
    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    private void animateHeight(int from, int to) {
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        heightAnimator = ValueAnimator.ofInt(from, to);
        heightAnimator.setDuration(animationDuration);
        heightAnimator.addUpdateListener(animation -> {
            animatedHeight = (int) animation.getAnimatedValue();
            if (animation.getAnimatedFraction() >= 1f) {
                animatedHeight = -1;
            }
            requestLayout();
        });
        animatedHeight = from;
        heightAnimator.start();
    }
}
