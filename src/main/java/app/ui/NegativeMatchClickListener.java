/*
 * Handles a tap on negative match feedback. It queues a MFY_WINE_NEG signal for the wine through
 * SendSignalWorker and opens NegativeSignalActivity for a result, passing the vintage, wine and
 * price as extras. It then records the action and the match percentage in analytics. All values
 * come from the constructor and are only read at click time.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.ExplainMatchForYouActivity;
import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.databasemanager.vivinomodels.MatchPercentage;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.elbevik.activities.NegativeSignalActivity;
import com.soltator.workers.SendSignalWorker;

import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;

public final class NegativeMatchClickListener implements View.OnClickListener {
    public final ExplainMatchForYouActivity activity;
    public final CheckoutPrice checkoutPrice;
    public final MatchPercentage matchPercentage;
    /**
     * Extra parameters sent unchanged with the signal.
     */
    public final Map signalParams;
    public final long vintageId;
    public final long wineId;

    public NegativeMatchClickListener(ExplainMatchForYouActivity explainMatchForYouActivity, long wineId, HashMap hashMap, long vintageId, CheckoutPrice checkoutPrice, MatchPercentage matchPercentage) {
        this.activity = explainMatchForYouActivity;
        this.wineId = wineId;
        this.signalParams = hashMap;
        this.vintageId = vintageId;
        this.checkoutPrice = checkoutPrice;
        this.matchPercentage = matchPercentage;
    }

    @Override
    public final void onClick(View view) {
        ExplainMatchForYouActivity explainMatchForYouActivity = this.activity;
        SendSignalWorker.enqueue(explainMatchForYouActivity, new SignalInput(SignalType.Name.MFY_WINE_NEG, Long.valueOf(this.wineId), this.signalParams));
        Intent intent = new Intent(explainMatchForYouActivity, NegativeSignalActivity.class);
        // The receiving activity must read these exact keys, which mix upper-case and lower-case
        // styles.
        intent.putExtra("VINTAGE_ID", this.vintageId);
        intent.putExtra("wine_id", this.wineId);
        intent.putExtra("checkout_price", this.checkoutPrice);
        intent.putExtra("alternate version", true);
        intent.putExtra("BAND_TYPE", "Match for you");
        // Request code 9003 identifies this launch when the result comes back to the activity's
        // onActivityResult.
        explainMatchForYouActivity.startActivityForResult(intent, 9003);
        explainMatchForYouActivity.analytics.track(Analytics.Event.WINE_SCREEN_ACTION, "Type", "Negative Match feedback", "Match percentage", this.matchPercentage.matchPercentage);
    }
}
