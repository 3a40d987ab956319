/*
 * Resolves a wine list match. When the vintage request succeeds with a positive id, the activity
 * updates the match stored under matchKey with that id. Network failures, error statuses and ids
 * of zero or below are ignored.
 */
package app.ui;

import com.soltator.activities.WineListResultActivity;
import com.soltator.restmanager.vivinomodels.VintageBackend;

public final class WineListCallback implements retrofit2.Callback<VintageBackend> {
    public final WineListResultActivity activity;
    public final String matchKey;

    public WineListCallback(WineListResultActivity wineListResultActivity, String matchKey) {
        this.activity = wineListResultActivity;
        this.matchKey = matchKey;
    }

    @Override
    public final void onFailure(retrofit2.Call<VintageBackend> call, Throwable throwable) {
    }

    @Override
    public final void onResponse(retrofit2.Call<VintageBackend> call, retrofit2.Response<VintageBackend> response) {
        if (response.isSuccessful()) {
            long id = response.body().getId();
            if (id > 0) {
                this.activity.updateMatchVintage(id, this.matchKey);
            }
        }
    }
}
