/*
 * Logs an "open wine" adventure chapter action to analytics each time a price update arrives,
 * tagged with the adventure and chapter ids fixed at construction; the amount itself is not sent.
 */
package pritaro;

import analytics.Analytics;
import app.campaign.PriceUpdateListener;

public final class AdventureChapterPriceListener implements PriceUpdateListener {
    public final long adventureId;
    public final long chapterId;

    public AdventureChapterPriceListener(long adventureId, long chapterId) {
        this.adventureId = adventureId;
        this.chapterId = chapterId;
    }

    @Override
    public final void onPriceUpdated(long amount) {
        Analytics.getInstance().track(Analytics.AnalyticsEvent.ADVENTURE_CHAPTER_ACTION, "action", "open wine", "adventure_id", this.adventureId, "chapter_id", this.chapterId);
    }
}
