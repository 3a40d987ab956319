/*
 * Sends an analytics event each time a new page is selected in a ViewPager tied to a wine style
 * adapter. The handler reads the adapter's vintage and looks up in the local database how many
 * ratings the current user has for that wine's style. It asks the tracker how often the event has
 * happened and sends both numbers with the event. Scroll callbacks are ignored.
 */
package app.minelor;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import app.analytics.AnalyticsTracker;
import app.analytics.TrackerProvider;

import soltator.database.DatabaseHelper;

import analytics.Analytics;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Vintage;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final WineStyleAdapter adapter;

    public PageChangeListener(WineStyleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        Vintage vintage = adapter.vintage;
        // Stays 0 when the wine or its style is unknown or the user has no row for that style, so
        // the event is still sent.
        int styleRatingCount = 0;

        long user_id = CoreApplication.getCurrentUserId();

        Long style_id = null;
        if (vintage.getLocal_wine() != null) {
            style_id = vintage.getLocal_wine().getStyle_id();
        }

        if (style_id != null) {
            org.greenrobot.greendao.query.QueryBuilder<UserWineStyle> daoBuilder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
            // The match is on both user and style, and limit(1) means unique() sees at most one
            // row.
            daoBuilder.where(UserWineStyleDao.Properties.User_id.eq(user_id), new org.greenrobot.greendao.query.WhereCondition[]{UserWineStyleDao.Properties.Style_id.eq(style_id)});
            daoBuilder.limit(1);
            UserWineStyle userWineStyle = daoBuilder.unique();
            if (userWineStyle != null) {
                styleRatingCount = userWineStyle.getRatings_count();
            }
        }

        AnalyticsTracker tracker = ((TrackerProvider) app.util.ViewFinder.getEntryPoint(CoreApplication.instance, TrackerProvider.class)).getAnalyticsTracker();
        Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.WINE_STYLE_SWITCH_INTERESTING_FACTS;
        Integer occurrences = tracker.getOccurrences(event);
        // A failure while sending is only logged, so a page switch is not interrupted by
        // analytics.
        try {
            Analytics.getInstance().trackEvent(event, "winestyle", "", "winestyle_ratings", styleRatingCount, "parent", "winepage",
                    "Event occurences", occurrences);
        } catch (Exception e) {
            Log.e("d1", "error", e);
        }
    }
}
