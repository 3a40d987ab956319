/*
 * ViewPager page-change listener with an empty scroll-state callback; its other callbacks keep the
 * no-op defaults of SimpleOnPageChangeListener.
 */
package app.ui;

import androidx.viewpager.widget.ViewPager;

public final class PageScrollStateListener extends ViewPager.SimpleOnPageChangeListener {

    public PageScrollStateListener() {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
