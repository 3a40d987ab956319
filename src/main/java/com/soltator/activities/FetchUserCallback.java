/*
 * Handles the user fetch that a successful merge starts in MergeAccountCallback. A failed call, an
 * error status or an empty body goes back to the merge callback's error display. On success it
 * hands the merge flag to the activity, hides the progress bar, passes the user to onUserLoaded
 * and clears OnboardingHelper.shown.
 */
package com.soltator.activities;

import retrofit2.Response;

import android.view.View;
import app.ui2.OnboardingHelper;

import com.soltator.restmanager.vivinomodels.UserBackend;

/**
 * Loads the user after a successful account merge.
 */
public final class FetchUserCallback implements retrofit2.Callback<UserBackend> {
    public final MergeAccountCallback mergeCallback;

    public FetchUserCallback(MergeAccountCallback mergeAccountCallback) {
        this.mergeCallback = mergeAccountCallback;
    }

    @Override
    public final void onFailure(retrofit2.Call<UserBackend> call, Throwable th) {
        this.mergeCallback.showMergeError();
    }

    @Override
    public final void onResponse(retrofit2.Call<UserBackend> call, Response<UserBackend> apiResponse) {
        // A successful status with a null body is still treated as a failed merge, because
        // onUserLoaded has no user to store.
        if (!apiResponse.isSuccessful() || apiResponse.body() == null) {
            this.mergeCallback.showMergeError();
            return;
        }
        // This has to come before onUserLoaded, which reads mergeRequested to decide whether to
        // wipe all local data first.
        this.mergeCallback.activity.mergeRequested = this.mergeCallback.merge;
        this.mergeCallback.activity.progressBar.setVisibility(View.GONE);
        this.mergeCallback.activity.onUserLoaded(apiResponse.body());
        OnboardingHelper.shown = false;
    }
}
