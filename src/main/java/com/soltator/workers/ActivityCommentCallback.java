package com.soltator.workers;

import androidx.compose.ui.platform.w_2;

import com.soltator.CoreApplication;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltator.web.app.R;

public final class ActivityCommentCallback implements Callback<Void> {

    public ActivityCommentCallback(long commentId, long activityId) {}

    @Override
    public final void onFailure(Call<Void> call, Throwable t) {
        CoreApplication.showToast(R.string.error);
    }

    @Override
    public final void onResponse(Call<Void> call, Response<Void> resp) {
        // Every HTTP response posts this event, including error statuses.
        EventBus.getDefault().post(new w_2());
    }
}
