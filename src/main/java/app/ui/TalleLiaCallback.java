/*
 * Handles a vintage request for TalleLiaActivity. A successful response is saved locally, then
 * read back from the vintage DAO by id and bound. An error status or a network failure binds null
 * instead.
 */
package app.ui;

import model.VintageUtils;

import com.soltator.activities.TalleLiaActivity;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import soltator.database.DatabaseHelper;

public final class TalleLiaCallback implements retrofit2.Callback<VintageBackend> {
    public final TalleLiaActivity activity;

    public TalleLiaCallback(TalleLiaActivity talleLiaActivity) {
        this.activity = talleLiaActivity;
    }

    @Override
    public final void onFailure(retrofit2.Call<VintageBackend> call, Throwable throwable) {
        this.activity.bindVintage(null);
    }

    @Override
    public final void onResponse(retrofit2.Call<VintageBackend> call, retrofit2.Response<VintageBackend> response) {
        if (response.isSuccessful()) {
            VintageBackend vintageBackend = response.body();
            // The save must come before the DAO load on the next line, because the activity is
            // given the database copy rather than the response body.
            VintageUtils.saveVintage(vintageBackend, false);
            this.activity.bindVintage(DatabaseHelper.getVintageDao().load(vintageBackend.getId()));
        } else {
            this.activity.bindVintage(null);
        }
    }
}
