/*
 * Handles two wine-page taps, chosen by the action code. Action 0 asks the adapter's callback to
 * refresh. Any other value logs a banner analytics event and opens MixedCaseActivity with the
 * adapter's mixed case and a fixed source tag.
 */
package app.minelor;

import android.content.Intent;
import android.view.View;

import analytics.Analytics;

import com.soltator.elbevik.activities.MixedCaseActivity;

public final class WinePageClickListener implements View.OnClickListener {
    public final int action;
    public final VintageDetailsAdapter host;

    public WinePageClickListener(VintageDetailsAdapter vintageDetailsAdapter, int action) {
        this.action = action;
        this.host = vintageDetailsAdapter;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                host.callback.onRefresh();
                return;
        }
        // Reached for every action except 0.
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.App_Banner_Action, "Banner", "mixed_case_wine_page");
        Intent intent = new Intent(host.host.getActivity2(), MixedCaseActivity.class);
        // The same "mixed_case_wine_page" value serves as the analytics label and as the source
        // extra.
        intent.putExtra("mixed_case", host.mixedCase);
        intent.putExtra("mixed_case_source", "mixed_case_wine_page");
        host.host.getActivity2().startActivity(intent);
    }
}
