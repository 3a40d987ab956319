/*
 * Handles the reply to the user vintage request that NonVintageLabelActivity.onCreate sends. A
 * successful body goes on to a label scan fetch through LabelScanCallback when the scan has a
 * server id, and otherwise straight to applyVintageBackend.
 */
package com.soltator.winedetails;

import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UserVintageCallback implements Callback<UserVintageBackend> {
    public final NonVintageLabelActivity activity;

    public UserVintageCallback(NonVintageLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<UserVintageBackend> call, Response<UserVintageBackend> apiResponse) {
        // A non-2xx reply is ignored, as are failures and cancellations below.
        if (apiResponse.isSuccessful())
        {
            UserVintageBackend backend = apiResponse.body();
            if (activity.labelScan != null && activity.labelScan.getId() != null) {
                activity.apiService.getLabel(activity.labelScan.getId()).enqueue(new LabelScanCallback(this, backend, apiResponse));
            } else {
                NonVintageLabelActivity.applyVintageBackend(activity, backend);
            }
        }
    }

    @Override
    public void onFailure(Call<UserVintageBackend> call, Throwable t) {
    }
}
