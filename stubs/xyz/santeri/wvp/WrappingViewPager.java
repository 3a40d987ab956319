// Stand-in for WrappingViewPager (xyz.santeri.wvp, JitPack only), not served by any registry.
package xyz.santeri.wvp;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose height wraps its pages: it measures the pages with an unbounded height and takes the
 * tallest, animating the change of height over the set duration.
 */
public class WrappingViewPager extends ViewPager {
    private long animationDuration = 100L;
    private int shownHeight = -1;
    private int targetHeight = -1;
    private ValueAnimator animator;

    public WrappingViewPager(Context context) {
        super(context);
    }

    public WrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int wanted = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            wanted = Math.max(wanted, child.getMeasuredHeight());
        }
        wanted += getPaddingTop() + getPaddingBottom();
        if (shownHeight < 0 || animationDuration <= 0 || wanted == shownHeight) {
            if (animator != null) {
                animator.cancel();
            }
            shownHeight = wanted;
            targetHeight = wanted;
        } else if (wanted != targetHeight) {
            startHeightAnimation(wanted);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(shownHeight, MeasureSpec.EXACTLY));
    }

    private void startHeightAnimation(int target) {
        if (animator != null) {
            animator.cancel();
        }
        targetHeight = target;
        animator = ValueAnimator.ofInt(shownHeight, target);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(a -> {
            shownHeight = (Integer) a.getAnimatedValue();
            requestLayout();
        });
        animator.start();
    }
}
