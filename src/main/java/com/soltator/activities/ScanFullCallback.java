package com.soltator.activities;

import retrofit2.Response;

import com.soltator.restmanager.jsonModels.MenuScanFull;

/**
 * Callback for the menu scan edit request; the result is ignored.
 */
public final class ScanFullCallback implements retrofit2.Callback<MenuScanFull> {
    /**
     * Both failure and success are dropped, so the caller gets no signal either way.
     */
    @Override
    public final void onFailure(retrofit2.Call<MenuScanFull> call, Throwable th) {
    }

    @Override
    public final void onResponse(retrofit2.Call<MenuScanFull> call, Response<MenuScanFull> response) {
    }
}
