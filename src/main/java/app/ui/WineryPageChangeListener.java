/*
 * Keeps WineryDetailsActivity's tab state in step with its ViewPager. Each selected page stores
 * its index in selectedTab and calls updateTabSelection(true), while scroll progress and scroll
 * state changes are ignored.
 */
package app.ui;

import androidx.viewpager.widget.ViewPager;

import com.soltator.activities.WineryDetailsActivity;

public final class WineryPageChangeListener implements ViewPager.OnPageChangeListener {
    public final WineryDetailsActivity activity;

    public WineryPageChangeListener(WineryDetailsActivity wineryDetailsActivity) {
        this.activity = wineryDetailsActivity;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int i) {
        WineryDetailsActivity wineryDetailsActivity = this.activity;
        // The field is written first, so anything in updateTabSelection that reads selectedTab
        // sees the new page.
        wineryDetailsActivity.selectedTab = i;
        wineryDetailsActivity.updateTabSelection(true);
    }
}
