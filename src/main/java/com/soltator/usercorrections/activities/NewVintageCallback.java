package com.soltator.usercorrections.activities;

import android.app.Activity;
import android.content.Intent;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.workers.ChangeVintageForUserVintageWorker;

import model.VintageUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the new vintage request on the change-wine confirmation: the user vintage moves to the
 * returned vintage, the change is queued for the server and the screen closes with
 * "arg_wine_changed". A failed request only closes the progress dialog.
 */
public final class NewVintageCallback implements Callback<VintageBackend> {
    public final ChangeWineConfirmationActivity activity;

    public NewVintageCallback(ChangeWineConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
        activity.vintageCall = null;
        activity.dismissProgress();
        VintageBackend backend = response.body();
        if (activity.isFinishing() || !response.isSuccessful() || backend == null) {
            return;
        }
        Vintage vintage = VintageUtils.saveVintage(backend, false);
        if (vintage == null) {
            return;
        }
        activity.userVintage.setLocal_vintage(vintage);
        activity.userVintage.update();
        ChangeVintageForUserVintageWorker.enqueue(activity.getApplicationContext(), activity.userVintage);

        Intent result = new Intent();
        result.putExtra("arg_wine_changed", true);
        activity.setResult(Activity.RESULT_OK, result);
        activity.supportFinishAfterTransition();
    }

    @Override
    public void onFailure(Call<VintageBackend> call, Throwable t) {
        activity.vintageCall = null;
        activity.dismissProgress();
    }
}
