/*
 * Uploads a wine the user added locally to the server. enqueueWine posts an IdParamO event with
 * the local row id, then enqueues a unique job that waits for a network and carries the vintage id
 * and the local row id. performWork reloads the local row and uploads it only while the row has no
 * server id. The upload sends place, label scan id, price and note through addWine. On success the
 * server copy takes the local review, drinking window and local id and is saved, and Picasso
 * prefetches the label image.
 */
package com.soltator.workers;

import android.content.Context;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.Price;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import app.holders.IdParamO;

import app.ui2.CacheFiles;
import app.ui2.UriUtils;
import app.ui2.UserVintageUtils;

import network2.ApiClient;

import java.io.IOException;
import java.util.HashMap;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import retrofit2.Response;

import androidx.work.ExistingWorkPolicy;

public class AddWineWorker extends ConnectedWorker {
    public AddWineWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    public static void enqueueWine(UserVintage userVintage) {
        final Long userVintageLocalId = userVintage.getVintage_id();
        final long localId = userVintage.getLocal_id();

        postEvent(new IdParamO(localId));

        HashMap<String, Object> data = new HashMap<>();
        // A null vintage id is stored as -1, because Data takes no null values; performWork reads
        // -1 as the default too.
        data.put("vintage_id", userVintageLocalId != null ? userVintageLocalId.longValue() : -1L);
        data.put("local_user_vintage_id", localId);

        final Data inputData = new Data(data);
        Data.toByteArrayInternal(inputData);

        // The name uses the local row id, so enqueueing the same row again replaces its pending
        // upload instead of adding a second one.
        final String tag = "AddWineWorker" + localId;
        enqueue(tag, inputData, AddWineWorker.class, ExistingWorkPolicy.REPLACE);
    }

    @Override
    public final Result performWork() {
        final Data inputData = getInputData();
        final long vintageId = inputData.getLong("vintage_id", -1);
        final long localUserVintageId = inputData.getLong("local_user_vintage_id", -1);

        // The row is loaded when the job runs, not when it is enqueued. A server id on it means an
        // earlier run already uploaded it.
        UserVintage userVintage = daoSession.getUserVintageDao().load(localUserVintageId);

        if (userVintage != null && userVintage.getId() == null) {
            // Price stays null when the user set no local price, so the request body then carries
            // no price.
            Price price = null;
            if (userVintage.getLocal_price() != null) {
                price = new Price(userVintage.getLocal_price());
            }
            try {
                Long labelScanId = userVintage.getLabelScan() != null ? userVintage.getLabelScan().getId() : null;

                ApiClient.getInstance().getClass();
                Response<UserVintageBackend> response = restInterface.addWine(
                    ApiClient.getUserId(),
                    vintageId,
                    new AddWineBody(
                        userVintage.getPlace(),
                        labelScanId,
                        price,
                        userVintage.getPersonal_note()
                    ))
                    .execute();

                if (response.isSuccessful()) {
                    UserVintageBackend userVintageBackend = response.body();
                    // Local-only fields are copied onto the server copy before saving, so the
                    // saved record keeps the user's review, drinking window and local row id.
                    userVintageBackend.setLocal_review(userVintage.getLocal_review());
                    userVintageBackend.setDrinkingWindow(userVintage.getDrinkingWindow());
                    userVintage.setId(userVintageBackend.getId());
                    userVintageBackend.setLocal_id(localUserVintageId);
                    UserVintageUtils.save(userVintageBackend);

                    if (userVintage.getLabelScan() != null && userVintage.getLabelScan().getWineImage() != null) {
                        final String imageUrl = UriUtils.withHttpsScheme(userVintage.getLabelScan().getWineImage().getLocation());
                        int cacheMode = CacheFiles.mode;
                        // fetch downloads the image into Picasso's cache without showing it, so
                        // the image is already cached when it is shown later.
                        RequestCreator request = Picasso.get().load(imageUrl);
                        request.fetch();
                    }
                } else {
                    // A rejected upload retries, as a network error does.
                    return new Result.Retry();
                }
            } catch (IOException e) {
                return new Result.Retry();
            }
            // Besides success, successResult reports progress 100 and adds a timestamp to the
            // output.
            return successResult();
        }
        // Reached when the row is gone or already has a server id. Failure keeps WorkManager from
        // running this job again.
        return new Result.Failure();
    }
}
