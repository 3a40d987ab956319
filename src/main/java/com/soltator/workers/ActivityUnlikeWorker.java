package com.soltator.workers;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.soltator.databasemanager.vivinomodels.UserContext;

import java.io.IOException;

import soltator.database.DatabaseHelper;

/**
 * Takes back the current user's like of an activity. The like disappears locally at once.
 */
public class ActivityUnlikeWorker extends ConnectedWorker {

    public ActivityUnlikeWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * likeId is the like to remove when the caller knows it; otherwise the one stored for the
     * activity is used, and without one the server removes the user's like of the activity. The
     * call runs after any earlier like or unlike of the same activity.
     */
    public static void enqueue(Long activityId, Long likeId) {
        if (activityId == null) {
            return;
        }
        if (likeId == null) {
            UserContext context = DatabaseHelper.getUserContextDao().load(activityId);
            likeId = context == null ? null : context.getLike_id();
        }
        ActivityLikeWorker.storeLocalLike(activityId, null, -1);
        Data.Builder data = new Data.Builder().putLong("activity_id", activityId);
        if (likeId != null && likeId > ActivityLikeWorker.PENDING_LIKE_ID) {
            data.putLong("like_id", likeId);
        }
        enqueue(ActivityLikeWorker.queueName(activityId), data.build(), ActivityUnlikeWorker.class, ExistingWorkPolicy.APPEND);
    }

    @Override
    public final ListenableWorker.Result performWork() {
        long activityId = getInputData().getLong("activity_id", -1);
        long likeId = getInputData().getLong("like_id", -1);
        if (activityId == -1) {
            return new ListenableWorker.Result.Failure();
        }
        try {
            // Only an IOException retries; an error response (e.g. the like is already gone)
            // leaves nothing to do.
            if (likeId > 0) {
                restInterface.deleteActivityLike(activityId, likeId).execute();
            } else {
                restInterface.unlikeActivity(activityId).execute();
            }
        } catch (IOException e) {
            return new ListenableWorker.Result.Retry();
        }
        return successResult();
    }
}
