/*
 * Retrofit callback for a user request that ignores both the response and any failure, so the
 * call's result is dropped.
 */
package app.checkout4;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.soltator.restmanager.vivinomodels.UserBackend;

public final class NoOpUserBackendCallback implements Callback<UserBackend> {
    @Override
    public final void onFailure(Call<UserBackend> call, Throwable throwable) {
    }

    @Override
    public final void onResponse(Call<UserBackend> call, Response<UserBackend> apiResponse) {
    }
}
