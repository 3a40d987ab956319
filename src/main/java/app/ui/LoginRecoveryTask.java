/*
 * Background job that the splash screen runs to recover a session for a known email. With
 * autoLogin, it requests a password-grant token, merges the user with that token and logs the
 * outcome. It then clears the activity's recoveringSession flag and resumes startup on the UI
 * thread through SplashRunnable. Without autoLogin, it opens the sign-in recovery screen with the
 * email and closes the splash. Any exception is logged and reported, and startup resumes as on the
 * success path.
 */
package app.ui;

import android.content.Intent;
import android.util.Log;

import com.soltator.activities.SignInRecoveryActivity;
import com.soltator.activities.SplashActivity;
import com.soltator.restmanager.jsonModels.OAuth;

import java.util.concurrent.TimeUnit;

import analytics.Analytics;
import retrofit2.Response;
import app.ui2.AppConfigManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class LoginRecoveryTask implements Runnable {
    public final boolean autoLogin;
    public final String email;
    public final SplashActivity activity;

    public LoginRecoveryTask(SplashActivity splashActivity, boolean autoLogin, String email) {
        this.activity = splashActivity;
        this.autoLogin = autoLogin;
        this.email = email;
    }

    @Override
    public final void run() {
        String email = this.email;
        SplashActivity splashActivity = this.activity;
        splashActivity.getClass();
        try {
            // Written before any network call, so the stored false holds even when the steps below
            // fail or throw.
            splashActivity.preferences.edit().putBoolean("check_oauth_chaos_registered", false).apply();
            if (autoLogin) {
                // execute() is synchronous, so this must run off the main thread. A failed token
                // request skips the merge and goes straight to startup.
                Response response = splashActivity.apiService.requestOAuthTokenLogin("password", email, "", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET").execute();
                if (response.isSuccessful()) {
                    if (splashActivity.apiService.mergeUser(((OAuth) response.body()).getAccessToken(), 0).execute().isSuccessful()) {
                        splashActivity.analytics.track(Analytics.AnalyticsEvent.APP_LOGIN_FIX, "Flow", "Unregistered", "result", "Success", "email", email, "grantType", "password");
                    } else {
                        splashActivity.analytics.track(Analytics.AnalyticsEvent.APP_LOGIN_FIX, "Flow", "Unregistered", "result", "Failure", "email", email, "grantType", "password");
                    }
                    splashActivity.recoveringSession = false;
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    AppConfigManager appConfigManager = AppConfigManager.getInstance();
                    appConfigManager.getClass();
                    // The delay read from AppConfigManager is in seconds and is converted, so a
                    // value of 3 sleeps 3000 ms before startup continues.
                    Thread.sleep(timeUnit.toMillis(appConfigManager.getLong("oauth_fix_first_update_delay")));
                    splashActivity.runOnUiThread(new SplashRunnable(splashActivity, 1));
                    return;
                }
                splashActivity.recoveringSession = false;
                splashActivity.runOnUiThread(new SplashRunnable(splashActivity, 1));
                return;
            }
            // Without autoLogin no request is made, and the email is passed on as the
            // recovered_email extra.
            Intent intent = new Intent(splashActivity, SignInRecoveryActivity.class);
            intent.putExtra("recovered_email", email);
            splashActivity.startActivity(intent);
            splashActivity.finish();
        } catch (Exception e) {
            Log.e("SplashActivity", "Exception: " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
            splashActivity.recoveringSession = false;
            // This runs off the main thread, so startup goes on there, as on the success path.
            splashActivity.runOnUiThread(new SplashRunnable(splashActivity, 1));
        }
    }
}
