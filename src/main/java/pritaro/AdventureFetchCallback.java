/*
 * Handles the answer to a user-adventures request. A successful answer that carries an adventures
 * list is saved; then every stored user adventure is reloaded, linked to its adventure, refreshed,
 * sorted with AdventureHelper.comparator and handed to the MultiTypeCallback. Failures and
 * unsuccessful answers end silently, so the callback is never called for them.
 */
package pritaro;

import app.dispatch6.MultiTypeCallback;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.jsonModels.WineAdventure.UserAdventures;
import soltator.database.DatabaseHelper;

import java.util.Collections;
import java.util.List;

public final class AdventureFetchCallback implements retrofit2.Callback<UserAdventures> {
    public final AdventureHelper.LoadListener callback;
    public final AdventureHelper helper;

    public AdventureFetchCallback(AdventureHelper helper, MultiTypeCallback multiTypeCallback) {
        this.helper = helper;
        this.callback = multiTypeCallback;
    }

    @Override
    public final void onFailure(retrofit2.Call<UserAdventures> call, Throwable throwable) {
        // Failed requests are ignored.
    }

    @Override
    public final void onResponse(retrofit2.Call<UserAdventures> call, retrofit2.Response<UserAdventures> response) {
        if (response.isSuccessful() && response.body().adventures != null) {
            AdventureHelper.saveUserAdventures(response.body());
            // The list handed on comes from the local store after saving, not from the response
            // body, so it can also hold user adventures saved earlier.
            List<UserAdventure> userAdventures = DatabaseHelper.getUserAdventureDao2().loadAll();
            for (UserAdventure userAdventure : userAdventures) {
                userAdventure.adventure = userAdventure.getAdventure();
                AdventureHelper.refreshUserAdventure(userAdventure);
            }
            Collections.sort(userAdventures, AdventureHelper.comparator);
            ((MultiTypeCallback) this.callback).applyItems(userAdventures);
        }
    }
}
