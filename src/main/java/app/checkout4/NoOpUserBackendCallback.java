package app.checkout4;

import api.ApiResponse;
import api.Call;
import api.Callback;

import com.soltator.restmanager.vivinomodels.UserBackend;

/**
 * Discards both the response and any failure, so callers get no signal either way.
 */
public final class NoOpUserBackendCallback implements Callback<UserBackend> {
    @Override
    public final void onFailure(Call<UserBackend> call, Throwable throwable) {
    }

    @Override
    public final void onResponse(Call<UserBackend> call, ApiResponse<UserBackend> apiResponse) {
    }
}
