package com.soltator.activities;

import android.os.Bundle;

import app.analytics.ConfigProvider;
import app.ui.HiltInjectedActivity;
import app.util.ViewFinder;

import com.birbit.android.jobqueue.JobManager;
import com.soltator.CoreApplication;
import com.soltator.retrofit.SoltatorGoRestInterface;

import network2.ApiClient;
import soltator.web.app.R;

/**
 * Common base for these activities. Besides what HiltInjectedActivity injects it holds the REST
 * interface and the app's job queue, which many screens use; both are looked up in onCreate.
 */
public class BaseActivity extends HiltInjectedActivity {
    public SoltatorGoRestInterface apiService;
    public JobManager jobManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        apiService = ApiClient.getApi();
        jobManager = ViewFinder.get(this, ConfigProvider.class).getJobManager();
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows a short message to the user.
     */
    public void showMessage(String message) {
        CoreApplication.showMessage(message);
    }

    /**
     * Shows an error message to the user.
     */
    public void showErrorMessage(String message) {
        CoreApplication.showErrorMessage(message);
    }

    /**
     * Up on a screen that names no parent (most screens are opened from several) goes back, as
     * the screens that handle android.R.id.home themselves do.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (!super.onSupportNavigateUp()) {
            onBackPressed();
        }
        return true;
    }

    /** A rating screen was started from this screen; screens that follow it override this. */
    public void onReviewLaunched() {
    }

    /** Another screen was just started from this one: it slides in from the right over this one. */
    public void completeNavigation() {
        overridePendingTransition(R.anim.in_from_right_animation, R.anim.out_from_left_animation);
    }
}
