/*
 * Downloads the wine critic list in one blocking REST call and writes each entry into the local
 * wine critic table through the DAO session. If an entry carries an image, that image goes through
 * LabelScanManager.prepareImage and its location becomes the entry's image id before the insert.
 * An I/O error asks WorkManager to retry. A non-successful HTTP reply or a null body ends as
 * success with nothing written.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.soltator.restmanager.vivinomodels.WineCriticBackend;

import network2.ApiClient;

import labelscan.LabelScanManager;

import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.List;

public class LoadWineCriticsWorker extends ConnectedWorker {

    /** @noinspection RedundantConstructor */
    public LoadWineCriticsWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public final Result performWork() {
        try {
            Response<List<WineCriticBackend>> response = ApiClient.getRestInterface().getWineCritics().execute();
            if (response.isSuccessful()) {
                List<WineCriticBackend> backends = response.body();
                if (backends != null)
                    for (WineCriticBackend backend : backends) {
                        if (backend.image != null) {
                            LabelScanManager.prepareImage(backend.image);
                            backend.setImage_id(backend.image.getLocation());
                        }
                        // insertOrReplace stops a re-download from adding duplicate rows for the
                        // same key. detach then removes the entity from the session's identity
                        // scope, so parsed entries are not kept in its cache.
                        DatabaseHelper.getDaoSession().getWineCriticDao().insertOrReplace(backend);
                        DatabaseHelper.getDaoSession().getWineCriticDao().detach(backend);
                    }
            }
            return Result.success();
        } catch (IOException e) {
            Log.e("LoadWineCriticsWorker", "IOException", e);
            return Result.retry();
        }
    }
}
