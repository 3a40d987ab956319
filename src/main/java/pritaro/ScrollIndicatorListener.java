package pritaro;

import android.view.View;
import android.view.ViewTreeObserver;

import com.soltator.wine_adventure.activities.PritaroActivity;

/**
 * Fades the page indicator with the scroll: fully shown once the cards are scrolled up to the top
 * (scrollY at the padding top or more), hidden when they are scrolled out of view.
 */
public final class ScrollIndicatorListener implements ViewTreeObserver.OnScrollChangedListener {
    public final PritaroActivity activity;
    public final View indicator;

    public ScrollIndicatorListener(PritaroActivity activity, View indicator) {
        this.activity = activity;
        this.indicator = indicator;
    }

    @Override
    public void onScrollChanged() {
        int paddingTop = activity.binding.scrollView.getPaddingTop();
        int scrollY = activity.binding.scrollView.getScrollY();
        float alpha = paddingTop <= 0 ? 1f : Math.max(0f, Math.min(1f, scrollY / (float) paddingTop));
        indicator.setAlpha(alpha);
    }
}
