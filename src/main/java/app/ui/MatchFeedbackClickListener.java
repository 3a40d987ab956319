/*
 * On click it enqueues a positive wine signal through SendSignalWorker with the wine id and extra
 * data. It then shows the thanks feedback on the activity and tracks a wine screen action carrying
 * the match percentage. The enqueue comes first, so the signal is already queued even if a later
 * step throws.
 */
package app.ui;

import android.view.View;

import com.soltator.activities.ExplainMatchForYouActivity;
import com.soltator.databasemanager.vivinomodels.MatchPercentage;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.workers.SendSignalWorker;

import analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a positive match-for-you signal for the wine and tracks it.
 */
public final class MatchFeedbackClickListener implements View.OnClickListener {
    public final ExplainMatchForYouActivity activity;
    /**
     * Held by reference, so changes made to the map after construction and before the click are
     * seen when the signal is built.
     */
    public final Map extras;
    public final MatchPercentage matchPercentage;
    public final long wineId;

    public MatchFeedbackClickListener(ExplainMatchForYouActivity page,
                                      long wineId,
                                      HashMap info,
                                      MatchPercentage match) {
        this.activity = page;
        this.wineId = wineId;
        this.extras = info;
        this.matchPercentage = match;
    }

    @Override
    public final void onClick(View view) {
        int defaultValue = ExplainMatchForYouActivity.DEFAULT_VALUE;
        ExplainMatchForYouActivity activ = this.activity;
        SendSignalWorker.enqueue(activ, new SignalInput(SignalType.Name.MFY_WINE_POS,
                this.wineId, this.extras));

        activ.showFeedbackThanks();
        // The percentage is read at click time, so matchPercentage must be non-null or this throws
        // NullPointerException.
        activ.analytics.track(
                Analytics.AnalyticsEvent.WINE_SCREEN_ACTION,
                "Type", "Positive Match feedback",
                "Match percentage", this.matchPercentage.matchPercentage);
    }
}
