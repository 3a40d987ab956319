package adventures;

import com.soltator.databasemanager.vivinomodels.UserAdventure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pritaro.AdventureHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands another user's adventures, as the server sends them, to the profile's load listener. They
 * are not stored in the database: the local tables hold the signed-in user's adventures only. A failed
 * request or an empty body leaves the listener with the local rows it was given before.
 */
public final class UserAdventuresCallback implements Callback<List<UserAdventure>> {
    public final AdventureHelper helper;
    public final AdventureHelper.LoadListener listener;

    public UserAdventuresCallback(AdventureHelper helper, AdventureHelper.LoadListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<List<UserAdventure>> call, Response<List<UserAdventure>> response) {
        List<UserAdventure> body = response.body();
        if (!response.isSuccessful() || body == null) {
            return;
        }
        List<UserAdventure> adventures = new ArrayList<>(body);
        // The adventure definitions the reply carries are the same for every user, so they are
        // kept in the helper's cache.
        synchronized (helper) {
            for (UserAdventure userAdventure : adventures) {
                if (userAdventure.adventure != null) {
                    helper.cache.put(userAdventure.adventure.id, userAdventure.adventure);
                }
            }
        }
        Collections.sort(adventures, AdventureHelper.comparator);
        listener.applyItems(adventures);
    }

    @Override
    public void onFailure(Call<List<UserAdventure>> call, Throwable t) {
    }
}
