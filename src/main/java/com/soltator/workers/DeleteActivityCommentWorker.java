/*
 * Asks the backend to delete one activity comment, reading both ids from the input and failing at
 * once when either is missing (-1). The call is enqueued asynchronously, so the work reports
 * success before the answer arrives, and ActivityCommentCallback handles the outcome.
 */
package com.soltator.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import network2.ApiClient;

public class DeleteActivityCommentWorker extends ConnectedWorker {

    public DeleteActivityCommentWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final ListenableWorker.Result performWork() {
        long commentId = getInputData().getLong("comment id", -1);
        long activityId = getInputData().getLong("activity id", -1);
        if (commentId == -1 || activityId == -1) {
            return new ListenableWorker.Result.Failure();
        }
        ApiClient.getInstance().getRestInterface().deleteActivityComment(activityId, commentId).enqueue(new ActivityCommentCallback(commentId, activityId));
        return new ListenableWorker.Result.Success();
    }

}
