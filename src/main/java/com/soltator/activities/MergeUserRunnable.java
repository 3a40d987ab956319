/*
 * Asks the backend to merge the user identified by an access token, then routes a
 * SignInRecoveryActivity to its next screen. The merge call runs synchronously on the calling
 * thread. On success it records an APP_LOGIN_FIX Success event, queues a user-settings load, waits
 * a remotely configured number of seconds, clears the start_main_activity preference and restarts
 * through SplashActivity with SPLASH_UPGRADING set. Every failure records a Failure event and ends
 * on the UI thread with the loading view hidden and a toast.
 */
package com.soltator.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.compose.ui.platform.n2_2;

import retrofit2.Response;

import analytics.Analytics;

import app.analytics.AnalyticsTracker;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.workers.LoadUserSettingsWorker;

import java.util.concurrent.TimeUnit;

import app.ui2.AppConfigManager;

import network2.ApiClient;

import soltator.web.app.R;

public final class MergeUserRunnable implements Runnable {
    public final String accessToken;
    public final SignInRecoveryActivity activity;

    public MergeUserRunnable(SignInRecoveryActivity signInRecoveryActivity, String token) {
        this.activity = signInRecoveryActivity;
        this.accessToken = token;
    }

    @Override
    public final void run() {
        SignInRecoveryActivity signInRecoveryActivity = this.activity;
        String token = this.accessToken;
        try {
            ApiClient.getInstance();
            // execute() blocks until the response arrives and throws on transport errors. The
            // catch below turns those into a Failure event followed by the generic error toast.
            Response response = ApiClient.getService().mergeUser(token, 0).execute();
            if (response.isSuccessful()) {
                AnalyticsTracker analyticsTracker = signInRecoveryActivity.eventTracker;
                Analytics.AnalyticsEvent analyticsEvent = Analytics.AnalyticsEvent.APP_LOGIN_FIX;
                Object[] params = {"Flow", "Registered", "result", "Success"};
                analyticsTracker.track(analyticsEvent, params);
                LoadUserSettingsWorker.enqueueLoad(signInRecoveryActivity.getApplicationContext());
                // The delay is configured in seconds and converted here, so a value of 5 becomes
                // 5000 ms. The sleep holds this thread that long after the settings load is queued
                // and before the splash screen starts.
                long delayMillis = TimeUnit.SECONDS.toMillis(AppConfigManager.getInstance().getLong("oauth_fix_first_update_delay"));
                int flowId = SignInRecoveryActivity.FLOW_ID;
                Thread.sleep(delayMillis);
                CoreApplication.instance.getSharedPrefs().edit().remove("start_main_activity").apply();
                Intent intent = new Intent(signInRecoveryActivity, SplashActivity.class);
                intent.putExtra("SPLASH_UPGRADING", true);
                signInRecoveryActivity.startActivity(intent);
                // Finishing right after startActivity removes the recovery screen from the back
                // stack, so Back does not return to it.
                signInRecoveryActivity.finish();
                return;
            }
            AnalyticsTracker analyticsTracker2 = signInRecoveryActivity.eventTracker;
            Analytics.AnalyticsEvent analyticsEvent2 = Analytics.AnalyticsEvent.APP_LOGIN_FIX;
            Object[] params2 = {"Flow", "Registered", "result", "Failure"};
            analyticsTracker2.track(analyticsEvent2, params2);
            // With an error body, the toast shows the server's error message when one is present,
            // or oops_error otherwise, and the method returns. Without an error body, control
            // falls through to the generic error toast at the end.
            if (response.errorBody() != null) {
                final ErrorResponse errorResponse = n2_2.b0(response);
                signInRecoveryActivity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        MergeUserRunnable mergeUserRunnable = MergeUserRunnable.this;
                        String message = errorResponse != null && errorResponse.getError() != null ? errorResponse.getError().getMessage() : mergeUserRunnable.activity.getString(R.string.oops_error);
                        mergeUserRunnable.activity.loadingView.setVisibility(View.GONE);
                        CoreApplication.showToast(message);
                    }
                });
                return;
            }
        } catch (Exception e) {
            // Any exception from the call, the sleep or the navigation lands here, including
            // InterruptedException from Thread.sleep. It is logged with the IOException prefix
            // whatever its actual type.
            int flowId = SignInRecoveryActivity.FLOW_ID;
            Log.e("SignInRecoveryActivity", "IOException: " + e);
            AnalyticsTracker analyticsTracker3 = signInRecoveryActivity.eventTracker;
            Analytics.AnalyticsEvent analyticsEvent3 = Analytics.AnalyticsEvent.APP_LOGIN_FIX;
            Object[] params3 = {"Flow", "Registered", "result", "Failure"};
            analyticsTracker3.track(analyticsEvent3, params3);
        }
        // This is reached after a caught exception or an unsuccessful response with no error body,
        // and both show the generic error string.
        signInRecoveryActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                SignInRecoveryActivity signInRecoveryActivity = MergeUserRunnable.this.activity;
                String string = signInRecoveryActivity.getString(R.string.error);
                signInRecoveryActivity.loadingView.setVisibility(View.GONE);
                CoreApplication.showToast(string);
            }
        });
    }
}
