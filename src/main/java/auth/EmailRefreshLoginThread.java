/*
 * Re-authenticates an email user on its own thread in four steps: it refreshes the current OAuth
 * token, logs in again with the stored email and password, then fetches the user and the user's
 * roles. On success it stores the user, updates analytics, posts an EmailLoginSuccessEvent and
 * starts the user analysis. Any failed step other than the roles request posts an
 * EmailLoginErrorEvent with that step's response and stops.
 */
package auth;

import retrofit2.Response;

import app.holders.EmailLoginErrorEvent;
import app.holders.EmailLoginSuccessEvent;

import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.startup.AnalysisInitializer;

import user.util.UserUtils;

import network2.ApiClient;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

import app.analytics.AnalyticsTracker;

import analytics.Analytics;

import app.ui2.DateFormats;

public final class EmailRefreshLoginThread extends Thread {
    public final AnalyticsTracker analyticsTracker;
    public final String email;
    public final String password;

    public EmailRefreshLoginThread(String email, String password, AnalyticsTracker analyticsTracker) {
        this.email = email;
        this.password = password;
        this.analyticsTracker = analyticsTracker;
    }

    @Override
    public final void run() {
        try {
            // ApiClient.currentOAuth must be set before the thread starts, because its refresh
            // token is the one exchanged here.
            Response<OAuth> apiResponse = ApiClient.refreshToken(ApiClient.currentOAuth.getRefreshToken());
            if (!apiResponse.isSuccessful()) {
                EventBus.getDefault().post(new EmailLoginErrorEvent(apiResponse));
                return;
            }
            // These tokens from the refresh are the ones reported in the success event, not any
            // from the password login that follows.
            final String access_token = apiResponse.body().getAccessToken();
            final String refresh_token = apiResponse.body().getRefreshToken();
            Response<OAuth> apiResponse2 = ApiClient.loginWithPassword(email, password);
            if (apiResponse2.isSuccessful()) {
                Response<UserBackend> apiResponse3 = ApiClient.getVGRI().getUser(null).execute();
                if (apiResponse3.isSuccessful()) {
                    final UserBackend user = apiResponse3.body();
                    ApiClient.setUser(user);
                    DateFormats.updateUser(user);
                    // An unsuccessful roles response is skipped without failing the login.
                    Response userRol = ApiClient.getVGRI().getUserRoles(CoreApplication.getCurrentUserId()).execute();

                    if (userRol.isSuccessful()) {
                        UserUtils.saveUserRoles((List) userRol.body());
                    }
                    analyticsTracker.registerObserver(Analytics.LoginMethod.EMAIL);
                    analyticsTracker.removeListener(Analytics.LoginMethod.EMAIL);
                    analyticsTracker.setUserId(user.getId());
                    EventBus.getDefault().post(new EmailLoginSuccessEvent(access_token, refresh_token));

                        // Runs after the success event, so observers already treat the login as
                        // done.
                        new AnalysisInitializer().sendUserAnalysis(CoreApplication.instance);
                } else {
                    EventBus.getDefault().post(new EmailLoginErrorEvent(apiResponse3));
                }
            } else {
                EventBus.getDefault().post(new EmailLoginErrorEvent(apiResponse2));
            }
        } catch (IOException unused) {
            EventBus.getDefault().post(new EmailLoginErrorEvent(null));
        }
    }
}
