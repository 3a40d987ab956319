package ui;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * For requests whose outcome the screen doesn't need (a fire-and-forget delete).
 */
public final class SilentCallback<T> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
    }
}
