/*
 * Receives the reply to a menu scan delete request and does nothing with it: both the success and
 * the failure handler are empty.
 */
package app.ui;

import com.soltator.restmanager.jsonModels.MenuScanFull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DeleteMenuScanCallback implements Callback<MenuScanFull> {
    @Override
    public final void onFailure(Call<MenuScanFull> call, Throwable throwable) {

    }

    @Override
    public final void onResponse(Call<MenuScanFull> call, Response<MenuScanFull> response) {

    }
}
