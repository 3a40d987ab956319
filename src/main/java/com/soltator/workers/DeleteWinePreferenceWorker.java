/*
 * Deletes a wine preference on the device at once and, when it has a backend id, on the backend
 * through a queued worker. deletePreference names the work with
 * SendWinePreferenceWorker.buildQueueKey for the preference's object type, object id and group,
 * and hands on the caller's ExistingWorkPolicy.
 */
package com.soltator.workers;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;

import network2.ApiClient;

import java.io.IOException;
import java.util.HashMap;

import androidx.work.impl.WorkManagerImpl;

import androidx.work.ExistingWorkPolicy;

public class DeleteWinePreferenceWorker extends ConnectedWorker {

    public DeleteWinePreferenceWorker(Context context, WorkerParameters params) {
        super(context, params);
    }


    public static void deletePreference(UserWinePreference userWinePreference, ExistingWorkPolicy replace) {
        String queueKey = SendWinePreferenceWorker.buildQueueKey(userWinePreference.getObjectTypeId(), userWinePreference.getObjectId(), userWinePreference.getWinePreferenceGroup());

        // If there's an ID, then enqueue it for deletion on the backend
        if (userWinePreference.getId() != null) {
            HashMap<String, Object> input = new HashMap<>();
            input.put("wine_preference_id", userWinePreference.getId().longValue());
            Data data = new Data(input);
            Data.toByteArrayInternal(data);
            ConnectedWorker.enqueue(queueKey, data, DeleteWinePreferenceWorker.class, replace);
        }
        else {
            // Without a backend id performWork has nothing to send, so pending work under the same
            // key is cancelled instead. In both branches the local row is deleted afterwards.
            WorkManagerImpl.getInstance(CoreApplication.instance).cancelUniqueWork(queueKey);
        }

        userWinePreference.delete();
    }

    @Override
    public final ListenableWorker.Result performWork() {
        long winePreferenceId = getInputData().getLong("wine_preference_id", -1);
        // A missing id fails the work, while an IOException is retried. The HTTP status of a
        // completed call is not checked.
        if (winePreferenceId == -1) {
            return new ListenableWorker.Result.Failure();
        }
        try {
            ApiClient.getInstance().getRestInterface().deleteWinePreference(winePreferenceId).execute();
        } catch (IOException e) {
            return new ListenableWorker.Result.Retry();
        }
        return new ListenableWorker.Result.Success();
    }
}
