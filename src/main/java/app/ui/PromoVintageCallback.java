/*
 * Handles the response to a vintage details request on the promos screen. A success stores the
 * vintage locally and then asks the activity to load price availability for its id. A failure is
 * only logged.
 */
package app.ui;

import android.util.Log;

import com.soltator.activities.PromosLandingActivity;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import model.VintageUtils;

public final class PromoVintageCallback implements Callback<VintageBackend> {
    public final PromosLandingActivity activity;

    public PromoVintageCallback(PromosLandingActivity promosLandingActivity) {
        this.activity = promosLandingActivity;
    }

    @Override // api.Callback
    public final void onFailure(Call<VintageBackend> call, Throwable th) {
        // Logged under the "PROMOS" tag; the activity is not told.
        Log.e("PROMOS", "could not load vintage details", th);
    }

    @Override // api.Callback
    public final void onResponse(Call<VintageBackend> call, Response<VintageBackend> apiResponse) {
        // A response that is not 2xx is dropped without logging.
        if (apiResponse.isSuccessful()) {
            VintageBackend vintageBackend = apiResponse.body();
            // The vintage is saved with false as the second argument before the price lookup
            // starts for the same id.
            VintageUtils.saveVintage(vintageBackend, false);
            this.activity.loadPriceAvailability(vintageBackend.getId());
        }
    }
}
