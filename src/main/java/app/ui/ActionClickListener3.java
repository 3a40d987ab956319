/*
 * Routes taps on the vintage details screen to one of three behaviors, each acting on the
 * VintageDetailsActivity held as host. Every branch reads state off the host (binding, handler,
 * analytics, view model, adapter, preferences) and logs an analytics event. Each branch then
 * either queues delayed tasks on the host's handler or starts another activity.
 */
package app.ui;

import prefs.PreferenceUtils;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

import analytics.Analytics;
import com.badoo.mobile.util.WeakHandler;
import app.minelor.VintageDetailsAdapter;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.AverageRatingActivity;
import com.soltator.activities.ExplainMatchForYouActivity;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

/**
 * One click handler for several views of the wine screen. The action value picks the behavior: 0
 * is the baby pritaro, 1 opens match details, and any other value opens the few-ratings explainer.
 */
public final class ActionClickListener3 implements View.OnClickListener {

    /**
     * Fixed at construction, so one instance always runs the same branch of onClick.
     */
    public final int action;
    public final VintageDetailsActivity activity;
    public ActionClickListener3(VintageDetailsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {

        VintageDetailsActivity host = activity;
        switch (this.action) {
            case 0:
                // After hiding babyPritaro, both tasks go to the host's handler with delays of 201
                // and 202 ms, so the ViewRunnable is due first and the refresh task one
                // millisecond later.
                host.binding.babyPritaro.hide();
                ViewRunnable viewRunnable = new ViewRunnable(host, 0);
                WeakHandler weakHandler = host.handler;
                weakHandler.postDelayed(viewRunnable, 201L);
                MerchandisingRefreshTask task = new MerchandisingRefreshTask(host, true);
                weakHandler.postDelayed(task, 202);
                Analytics analytics = host.analytics;
                Analytics.AnalyticsEvent event = Analytics.AnalyticsEvent.WINE_MERCHANDIZING_PRITARO_ACTION;
                // Needs host.merchandizingCampaign and its config to be non-null when this branch
                // runs, since campaignId is read from them.
                analytics.track(event, "action", "baby_pritaro", "campaign_id", host.merchandizingCampaign.config.campaignId);
                return;
            case 1:
                // The extras are the vintage id, the wine id and the current match percentage
                // value, which may be null. checkout_price is added only when both the adapter and
                // its bestPrice exist.
                Intent intent = new Intent(host.getBaseContext(), ExplainMatchForYouActivity.class);
                intent.putExtra("VINTAGE_ID", host.vintageId);
                intent.putExtra("wine_id", host.getWineId());
                intent.putExtra("match_percentage", host.viewModel.getMatchPercentage().getValue());
                VintageDetailsAdapter vintageDetailsAdapter = host.vintageDetailsAdapter;
                if (vintageDetailsAdapter != null) {
                    CheckoutPriceBackend checkoutPriceBackend = vintageDetailsAdapter.bestPrice;
                    if (checkoutPriceBackend != null) {
                        intent.putExtra("checkout_price", checkoutPriceBackend);
                    }
                }
                // Starts with a scene transition options bundle and then notifies the host through
                // onMatchDetailsOpened.
                host.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(host).toBundle());
                host.onMatchDetailsOpened();
                Analytics analytics2 = host.analytics;
                Analytics.AnalyticsEvent event2 = Analytics.AnalyticsEvent.WINE_SCREEN_ACTION;
                // The percentage is sent as a rounded integer, so 87.5 becomes 88 and 87.4 becomes
                // 87. A null LiveData value sends null.
                analytics2.track(event2, "Type", "Match tap", "Match percentage",
                        host.viewModel.getMatchPercentage().getValue() != null
                                ? Integer.valueOf(Math.round(host.viewModel.getMatchPercentage().getValue().matchPercentage)) : null);
                return;
            default:
                // A visible floating action button is clicked programmatically first, so its own
                // handler runs before the explainer opens.
                if (host.binding.floatingActionButton.getVisibility() == View.VISIBLE) {
                    host.binding.floatingActionButton.performClick();
                }
                // The flag is written only while it is still false, recording that the explainer
                // has been used.
                if (!host.preferences.getBoolean("prefs_rating_explainer_used", false)) {
                    PreferenceUtils.putBoolean2(host.preferences, "prefs_rating_explainer_used", true);
                }
                Intent intent2 = new Intent(host, AverageRatingActivity.class);
                // Here the id comes from host.vintage, not from the host.vintageId field used by
                // the match branch.
                intent2.putExtra("VINTAGE_ID", host.vintage.getId());
                Analytics analytics3 = host.analytics;
                Analytics.AnalyticsEvent event3 = Analytics.AnalyticsEvent.WINE_FEW_RATINGS_ACTIVATED;
                analytics3.track(event3, "Action", "Few Ratings Explainer");
                host.startActivity(intent2);
                return;
        }
    }
}
