/*
 * Handles the outcome of the comment delete request that DeleteActivityCommentWorker enqueues. A
 * successful HTTP response posts an ActivityCommentDeletedEvent with the comment and activity ids
 * given to the constructor, and any other outcome shows the generic error toast.
 */
package com.soltator.workers;

import com.soltator.CoreApplication;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltator.web.app.R;

public final class ActivityCommentCallback implements Callback<Void> {

    public final long commentId;
    public final long activityId;

    public ActivityCommentCallback(long commentId, long activityId) {
        this.commentId = commentId;
        this.activityId = activityId;
    }

    @Override
    public final void onFailure(Call<Void> call, Throwable t) {
        // Retrofit calls this when no response arrived at all, so no event is posted.
        CoreApplication.showToast(R.string.error);
    }

    @Override
    public final void onResponse(Call<Void> call, Response<Void> resp) {
        // Only a successful HTTP response posts this event; error statuses show an error.
        if (!resp.isSuccessful()) {
            CoreApplication.showToast(R.string.error);
            return;
        }
        EventBus.getDefault().post(new ActivityCommentDeletedEvent(commentId, activityId));
    }
}
