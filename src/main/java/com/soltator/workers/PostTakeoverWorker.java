/*
 * Uploads a Banner that arrives as serialized bytes under the "banner" input key. The bytes are
 * turned back into a Banner by the inherited deserialize. A null result ends the work as a
 * permanent failure, while an I/O error during the upload asks WorkManager to retry.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.soltator.jsonModels.Banner;

import network2.ApiClient;

import java.io.IOException;

public class PostTakeoverWorker extends ConnectedWorker {
    /** @noinspection RedundantConstructor*/
    public PostTakeoverWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public final Result performWork() {
        Data data = getInputData();
        byte[] input = data.getByteArray("banner");
        Banner banner = (Banner) deserialize(input);
        if (banner == null)
            return Result.failure();
        try {
            ApiClient.getInstance().getClass();
            // The reply is not read, so any completed call leads to success.
            ApiClient.getRestInterface().postBanner(banner).execute();
        } catch (IOException e) {
            Log.e(PostTakeoverWorker.class.getSimpleName(), "IOException", e);
            return Result.retry();
        }
        return Result.success();
    }
}
