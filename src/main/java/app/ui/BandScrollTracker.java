/*
 * Scroll listener that logs two one-time analytics events for an editorial article: scrolling one
 * screen height down, and reaching the last item. The once-only flags are AtomicBooleans owned by
 * the activity, so they outlast this listener. When both flags are set, the listener removes
 * itself.
 */
package app.ui;

import android.util.DisplayMetrics;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.EditorialArticleActivity;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;

import java.util.concurrent.atomic.AtomicBoolean;

import analytics.Analytics;

public final class BandScrollTracker extends RecyclerView.OnScrollListener {
    public final EditorialArticleActivity activity;
    public final MerchandizingCampaign campaign;
    public final DisplayMetrics metrics;

    public BandScrollTracker(EditorialArticleActivity editorialArticleActivity, DisplayMetrics displayMetrics, MerchandizingCampaign merchandizingCampaign) {
        this.activity = editorialArticleActivity;
        this.metrics = displayMetrics;
        this.campaign = merchandizingCampaign;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        EditorialArticleActivity editorialArticleActivity = this.activity;
        boolean onePageLogged = editorialArticleActivity.onePageScrollLogged.get();
        AtomicBoolean atomicBoolean = editorialArticleActivity.onePageScrollLogged;
        MerchandizingCampaign merchandizingCampaign = this.campaign;
        // The scroll offset is in pixels and is compared with the screen height. With heightPixels
        // 1920, the event fires once the list has scrolled 1920 px or more.
        if (!onePageLogged && recyclerView.computeVerticalScrollOffset() >= this.metrics.heightPixels) {
            atomicBoolean.set(true);
            editorialArticleActivity.analytics.track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "Today-editorial", "Action", "Scroll 1 page", "Article ID", merchandizingCampaign.config.campaignId);
        }
        AtomicBoolean atomicBoolean2 = editorialArticleActivity.bottomReachedLogged;
        // Visible child count plus first visible position reaching the item count means the last
        // item is on screen. For example, 5 children from position 15 of 20 items gives 20 >= 20.
        if (!atomicBoolean2.get() && editorialArticleActivity.layoutManager.getChildCount() + editorialArticleActivity.layoutManager.findFirstVisibleItemPosition() >= editorialArticleActivity.layoutManager.getItemCount()) {
            atomicBoolean2.set(true);
            editorialArticleActivity.analytics.track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "Today-editorial", "Action", "Reach bottom", "Article ID", merchandizingCampaign.config.campaignId);
        }
        // Both flags are checked after both blocks, so the listener can be removed on the same
        // scroll that logs the second event.
        if (atomicBoolean.get() && atomicBoolean2.get()) {
            recyclerView.removeOnScrollListener(this);
        }
    }
}
