/*
 * Market-settings listener that, on each change, sets the main tab activity's pager adapter on its
 * view pager again. Only after that does it refresh the tabs and title.
 */
package app.ui;

import androidx.viewpager2.widget.ViewPager2;

import app.campaign.MarketSettingsManager;

import com.soltator.activities.MainTabActivity;

public final class ViewPagerReadyListener implements MarketSettingsManager.MarketSettingsListener {

    public final MainTabActivity activity;

    public ViewPagerReadyListener(MainTabActivity mainTabActivity) {
        this.activity = mainTabActivity;
    }

    @Override
    public final void onMarketSettingsChanged() {
        MainTabActivity mainTabActivity = this.activity;
        ((ViewPager2) mainTabActivity.binding.viewPager).setAdapter(mainTabActivity.pagerAdapter);
        mainTabActivity.refreshTabsAndTitle();
    }
}
