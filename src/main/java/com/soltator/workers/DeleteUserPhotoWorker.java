/*
 * Deletes the current user's profile photo on the backend through a blocking call. An IOException
 * is logged and the work is retried, while any completed response, whatever its HTTP status, ends
 * the work as successful.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.soltator.CoreApplication;
import com.soltator.requestbodies.DeleteUserPhotoBody;

import network2.ApiClient;

import java.io.IOException;

public class DeleteUserPhotoWorker extends ConnectedWorker {

    public DeleteUserPhotoWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final ListenableWorker.Result performWork() {
        try {
            ApiClient.getInstance().getRestInterface().deleteUserPhoto(CoreApplication.getCurrentUserId(), new DeleteUserPhotoBody()).execute();
        } catch (IOException e) {
            Log.e(DeleteUserPhotoWorker.class.getSimpleName(), "IOException", e);
            return new ListenableWorker.Result.Retry();
        }

        return new ListenableWorker.Result.Success();
    }
}
