package com.soltator.activities;

import android.util.Log;
import android.widget.ImageView;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import app.ui2.SearchSource;
import model.VintageUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A vintage that the buying options screen asked the server for. It is stored locally first.
 * Without a shared view it fills the screen's header; with one (a tapped vintage) the vintage's
 * page opens from that view.
 */
public final class VintageDetailsLoadCallback implements Callback<VintageBackend> {
    public final TalleLiaActivity activity;
    public final long vintageId;
    public final ImageView sharedView;

    public VintageDetailsLoadCallback(TalleLiaActivity activity) {
        this(activity, 0L, null);
    }

    public VintageDetailsLoadCallback(TalleLiaActivity activity, long vintageId, ImageView sharedView) {
        this.activity = activity;
        this.vintageId = vintageId;
        this.sharedView = sharedView;
    }

    @Override
    public final void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
        if (activity.isFinishing()) {
            return;
        }
        if (!response.isSuccessful() || response.body() == null) {
            onFailure(call, new IllegalStateException("vintage details: HTTP " + response.code()));
            return;
        }
        Vintage vintage = VintageUtils.saveVintage(response.body(), false);
        if (sharedView != null) {
            TalleLiaActivity.loadBottleImage(activity, vintageId, sharedView, SearchSource.SHOW_ALL_BUYING_OPTIONS);
        } else {
            activity.bindVintage(vintage);
        }
    }

    @Override
    public final void onFailure(Call<VintageBackend> call, Throwable t) {
        Log.e("TalleLiaActivity", "could not load vintage details", t);
        // The header's progress bar stops; a tapped vintage simply does not open.
        if (sharedView == null && !activity.isFinishing()) {
            activity.vintageProgressBar.setVisibility(android.view.View.GONE);
        }
    }
}
