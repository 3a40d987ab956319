/*
 * Handles a click by opening NegativeSignalActivity with the card item, its vintage, wine and
 * price ids, its uuid and its band type, all captured when the listener is built. That activity is
 * started for a result with request code 9003, so the answer returns to the SignalsActivity that
 * created this listener.
 */
package app.elbevik.ui;

import android.content.Intent;
import android.view.View;

import com.soltator.elbevik.activities.NegativeSignalActivity;
import com.soltator.elbevik.activities.SignalsActivity;

public final class NegativeSignalClickListener implements View.OnClickListener {

    public NegativeSignalClickListener(SignalsActivity activity,
                                app.market.band.SuperCardAdapter.SuperCardItem superCardModel,
                                long vintageId,
                                long wineId,
                                long priceId,
                                String uuid,
                                String bandType) {
        this.activity = activity;
        this.superCardModel = superCardModel;
        this.vintageId = vintageId;
        this.wineId = wineId;
        this.priceId = priceId;
        this.uuid = uuid;
        this.bandType = bandType;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public final void onClick(View view) {

        int UNSET_CODE =  com.soltator.elbevik.activities.SignalsActivity.UNSET_CODE;
        Intent intent = new Intent(this.activity, NegativeSignalActivity.class);
        // Extra keys mix casing, e.g. VINTAGE_ID next to wine_id; the receiving activity must read
        // exactly these names.
        intent.putExtra("super_card_model", this.superCardModel);
        intent.putExtra("VINTAGE_ID", this.vintageId);
        intent.putExtra("wine_id", this.wineId);
        intent.putExtra("price_id", this.priceId);
        intent.putExtra("UUID", this.uuid);
        intent.putExtra("BAND_TYPE", this.bandType);

        // The result arrives in the SignalsActivity's onActivityResult with request code 9003.
        this.activity.startActivityForResult(intent, 9003);
    }

    public final SignalsActivity activity;
    public final app.market.band.SuperCardAdapter.SuperCardItem superCardModel;
    public final long vintageId, wineId, priceId;
    public final String uuid, bandType;
}
