/*
 * On a click, starts the market price explanation popup activity from the vintage details
 * activity, using the activity's base context for the Intent.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.soltator.SingleClickListener;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.ExplainMarketPricePopupActivity;

public final class ExplainPopupClickListener extends SingleClickListener {
    public final VintageDetailsActivity activity;

    public ExplainPopupClickListener(VintageDetailsActivity activityConstants) {
        this.activity = activityConstants;
    }

    @Override
    public final void onSingleClick(View view) {
        VintageDetailsActivity activityConstants = this.activity;
        // No extras are put on the Intent, so the popup gets no data from this screen.
        activityConstants.startActivity(new Intent(activityConstants.getBaseContext(), ExplainMarketPricePopupActivity.class));
    }
}
