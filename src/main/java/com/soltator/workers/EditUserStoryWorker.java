/*
 * Sends a story's edited text to the server, with story_id defaulting to DEFAULT_VALUE (0) when it
 * is absent from the input data.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import network2.ApiClient;

import java.io.IOException;
import java.util.Random;

public class EditUserStoryWorker extends ConnectedWorker {

    public static final int DEFAULT_VALUE = 0;

    static {
        new Random();
    }

    public EditUserStoryWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public final ListenableWorker.Result performWork() {
        Data data = getInputData();

        long id =  data.getLong("story_id", DEFAULT_VALUE);
        String text = data.getString("text");

        try {
            boolean successful = ApiClient.getInstance().getService().updateStory(id, text).execute().isSuccessful();

            // An HTTP error ends the job with Failure, so it is not run again, while an
            // IOException such as a dropped connection returns Retry.
            return successful ? new ListenableWorker.Result.Success() : new ListenableWorker.Result.Failure();
        } catch (IOException e) {
            Log.e(EditUserStoryWorker.class.getSimpleName(), "IOException", e);
            return new ListenableWorker.Result.Retry();
        }
    }

}
