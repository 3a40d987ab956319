/*
 * Second step of the refresh that UserVintageCallback starts: it receives the server's copy of the
 * activity's label scan and stores it under the scan's local id. It then merges the already
 * fetched user vintage with local fields, saves it, links it to that scan and points the list
 * adapter at the reloaded row. An unsuccessful or 204 reply goes through onFailure, which applies
 * the user vintage response alone through NonVintageLabelActivity.applyVintageBackend, so the user
 * vintage is saved on every path through this class.
 */
package com.soltator.winedetails;

import android.util.Log;

import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.jsonModels.PlaceBackend;
import com.soltator.restmanager.vivinomodels.LabelScanBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import soltator.database.DatabaseHelper;

import app.ui2.UserVintageUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import labelscan.LabelScanManager;

import app.scan.ui.WineDetailsPresenter;

public final class LabelScanCallback implements Callback<LabelScanBackend> {
    public final UserVintageCallback parent;
    public final UserVintageBackend backend;
    /**
     * Kept so onFailure can reapply the user vintage body when the label request gives nothing
     * usable.
     */
    public final Response<UserVintageBackend> response;

    public LabelScanCallback(UserVintageCallback parent, UserVintageBackend backend, Response<UserVintageBackend> response1) {
        this.parent = parent;
        this.backend = backend;
        this.response = response1;
    }

    @Override
    public void onResponse(Call<LabelScanBackend> call, Response<LabelScanBackend> apiResponse) {
        if (apiResponse.isSuccessful()) {
            // Retrofit counts 204 as successful, but the reply has no body, so it takes the
            // failure path.
            if (apiResponse.code() == 204) {
                onFailure(call, new Throwable(""));
            } else {
                LabelScanBackend remoteScan = apiResponse.body();
                LabelScan localScan = DatabaseHelper.getLabelScanDao2().load(parent.activity.labelScan.getLocal_id());
                if (localScan != null) {
                    // The fetched scan takes the local id of the row the screen shows, so saveScan
                    // stores it under that id.
                    remoteScan.setLocal_id(localScan.getLocal_id());
                }
                LabelScanManager.saveScan(remoteScan);
                NonVintageLabelActivity activity = parent.activity;
                activity.copyLocalFieldsToBackend(backend);
                PlaceBackend scanLocation = backend.scan_location;
                // Read before save and restored when the server sent no scan_location.
                Place place = activity.userVintage.getPlace();
                UserVintageUtils.save(backend);
                activity.userVintage = DatabaseHelper.getUserVintageDao2().load(backend.getLocal_id());
                // The reloaded row may lack a place when the server sent none, so the place read
                // before the save is restored.
                if (scanLocation == null) {
                    activity.userVintage.setPlace(place);
                }
                // A failed link or update is logged and reported, and the adapter below is still
                // updated.
                try {
                    activity.userVintage.setLocal_label_id(remoteScan.getLocal_id());
                    activity.userVintage.update();
                } catch (Exception e) {
                    Log.e("NonVintageLabelActivity", "DaoException: " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                WineDetailsPresenter adapter = (WineDetailsPresenter) activity.viewBinding.recyclerView.getAdapter();
                adapter.vintage = activity.userVintage;
                adapter.notifyDataSetChanged();
            }
        } else {
            onFailure(call, new Throwable(""));
        }
    }

    @Override
    public void onFailure(Call<LabelScanBackend> call, Throwable t) {
        NonVintageLabelActivity.applyVintageBackend(parent.activity, response.body());
    }
}
