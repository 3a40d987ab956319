package app.ui;

import analytics.Analytics;

import com.soltator.activities.PopupBaseActivity;
import com.soltator.retrofit.SoltatorGoRestInterface;

/**
 * Popup activity for an engagement card that tracks when the card is dismissed.
 */
public class EngagementCardActivity extends PopupBaseActivity {
    public SoltatorGoRestInterface restClient;

    public Long adventureId;
    public int cardId;

    /**
     * This only tracks the event. adventureId is a boxed Long and may be sent as null.
     */
    @Override
    public final void onDismissRequested() {
        eventTracker.track(Analytics.AnalyticsEvent.ENGAGEMENT_CARD_BUTTON_DISMISS,
                "Card id", this.cardId,
                "adventure_id", this.adventureId);
    }
}
