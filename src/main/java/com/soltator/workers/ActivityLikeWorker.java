package com.soltator.workers;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.UserContext;
import com.soltator.restmanager.jsonModels.LikeBasic;

import java.io.IOException;

import retrofit2.Response;
import soltator.database.DatabaseHelper;

/**
 * Likes an activity for the current user. The like shows locally at once; the server's like id
 * replaces the pending mark once the request went through.
 */
public class ActivityLikeWorker extends ConnectedWorker {

    /** Like id stored while the like is not on the server yet; counts as liked. */
    public static final long PENDING_LIKE_ID = 0L;

    public ActivityLikeWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /** Unique work name shared by likes and unlikes of one activity, so they run in order. */
    public static String queueName(long activityId) {
        return "queue_activity_like_" + activityId;
    }

    /**
     * Marks the activity liked locally, counts the like, and queues the server call behind any
     * earlier like or unlike of the same activity. A null id does nothing.
     */
    public static void enqueue(Long activityId) {
        if (activityId == null) {
            return;
        }
        storeLocalLike(activityId, PENDING_LIKE_ID, 1);
        Data data = new Data.Builder().putLong("activity_id", activityId).build();
        enqueue(queueName(activityId), data, ActivityLikeWorker.class, ExistingWorkPolicy.APPEND);
    }

    /**
     * Writes the user's like (or, with a null likeId, no like) for the activity and moves the like
     * count by countChange, never below zero.
     */
    public static void storeLocalLike(long activityId, Long likeId, int countChange) {
        DatabaseHelper.getUserContextDao().insertOrReplace(new UserContext(activityId, likeId));
        if (countChange != 0) {
            ActivityStatistics statistics = DatabaseHelper.getActivityStatisticsDao().load(activityId);
            if (statistics != null) {
                statistics.setLikes_count(Math.max(0, statistics.getLikes_count() + countChange));
                DatabaseHelper.getActivityStatisticsDao().update(statistics);
            }
        }
    }

    @Override
    public final ListenableWorker.Result performWork() {
        long activityId = getInputData().getLong("activity_id", -1);
        // A missing id cannot appear on a retry, so the work fails for good.
        if (activityId == -1) {
            return new ListenableWorker.Result.Failure();
        }
        try {
            Response<LikeBasic> response = restInterface.likeActivity(activityId).execute();
            UserContext context = DatabaseHelper.getUserContextDao().load(activityId);
            // Only a like still pending is settled here: an unlike queued meanwhile has cleared it
            // and removes the like on the server after this.
            if (context != null && context.getLike_id() != null && context.getLike_id() == PENDING_LIKE_ID) {
                if (response.isSuccessful() && response.body() != null) {
                    storeLocalLike(activityId, response.body().id, 0);
                } else if (!response.isSuccessful() && response.code() != 422) {
                    // The server refused the like, so it is taken back locally. A 422 tells that
                    // the server holds the user's like already, so that one stays.
                    storeLocalLike(activityId, null, -1);
                }
            }
        } catch (IOException e) {
            return new ListenableWorker.Result.Retry();
        }
        return successResult();
    }
}
