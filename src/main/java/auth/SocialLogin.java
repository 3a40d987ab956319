/*
 * Runs Google and Facebook sign-ins against the backend's social token endpoint, repeating the
 * steps of the email login in its parent. After the social token it fetches the user, stores it,
 * saves roles and updates analytics, then posts a provider-specific success or error event on the
 * default EventBus. loginWithGoogle blocks the caller, while connectWithCredentials and
 * loginWithFacebook start their own threads and return at once.
 */
package auth;

import retrofit2.Response;

import app.holders.FacebookLoginErrorEvent;
import app.holders.FacebookLoginSuccessEvent;
import app.holders.GoogleLoginErrorEvent;
import app.holders.GoogleLoginSuccessEvent;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.startup.AnalysisInitializer;

import user.util.UserUtils;

import app.util.ViewFinder;

import network2.ApiClient;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

import app.analytics.AnalyticsTracker;
import app.analytics.TrackerProvider;

import analytics.Analytics;

import app.ui2.DateFormats;
import app.ui2.SocialConnector;

public final class SocialLogin extends AuthHelper {
    public static final int defaultCode = 0;

    /**
     * Blocking, and the tracker is looked up before any request. On success the event carries
     * str_auth unchanged and the user analysis starts. A rejected token or user fetch posts
     * GoogleLoginErrorEvent with that response, and an IOException posts one with no response.
     */
    public static void loginWithGoogle(final String socialId, final String str_token, final String str_auth) {
        final AnalyticsTracker analyticsTracker = ViewFinder.find(CoreApplication.instance, TrackerProvider.class).getTracker();
        try {
            Response<OAuth> apiResponse = ApiClient.requestSocialToken(SocialNetwork.google, socialId, str_token);
            if (!apiResponse.isSuccessful()) {
                EventBus.getDefault().post(new GoogleLoginErrorEvent(apiResponse));
                return;
            }
            Response<UserBackend> apiResponse2 = ApiClient.getVGRI().getUser(null).execute();
            if (apiResponse2.isSuccessful()) {
                UserBackend user = apiResponse2.body();
                ApiClient.setUser(user);
                DateFormats.updateUser(user);
                // Roles are saved only when this request succeeds; a failure here does not stop
                // the login.
                Response userRol = ApiClient.getVGRI().getUserRoles(CoreApplication.getCurrentUserId()).execute();

                if (userRol.isSuccessful()) {
                    UserUtils.saveUserRoles((List) userRol.body());
                }
                analyticsTracker.registerObserver(Analytics.LoginMethod.GOOGLE);
                analyticsTracker.removeListener(Analytics.LoginMethod.GOOGLE);
                analyticsTracker.setUserId(user.getId());
                EventBus.getDefault().post(new GoogleLoginSuccessEvent(str_auth));
                new AnalysisInitializer().sendUserAnalysis(CoreApplication.instance);
            } else {
                EventBus.getDefault().post(new GoogleLoginErrorEvent(apiResponse2));
            }
        } catch (IOException unused) {
            EventBus.getDefault().post(new GoogleLoginErrorEvent(null));
        }
    }

    /**
     * Starts the Google chain on a new thread with email as the social id and password as the
     * token, passing no auth value, so the success event carries null.
     * SocialConnector.connectGoogle then runs on the calling thread at the same time, with no
     * ordering between the two.
     */
    public static void connectWithCredentials(final String email, final String password) {
        // The Google login chain blocks, so it runs on its own thread.
        Thread email_thread = new Thread(() -> loginWithGoogle(email, password, null));
        email_thread.start();
        SocialConnector.connectGoogle(email, password, null);
    }

    /**
     * Returns immediately, with the whole chain running on an anonymous thread. Unlike the Google
     * path, it posts a success event with no arguments and starts no user analysis.
     */
    public static void loginWithFacebook(final String id, final String str_token) {
        final AnalyticsTracker analyticsTracker = ViewFinder.find(CoreApplication.instance, TrackerProvider.class).getTracker();

        Thread thread = new Thread() {
            @Override
            public final void run() {
                // No-op, because an anonymous Thread subclass has no Runnable for Thread.run to
                // call.
                super.run();
                try {
                    Response<OAuth> apiResponse = ApiClient.requestSocialToken(SocialNetwork.facebook, id, str_token);
                    if (!apiResponse.isSuccessful()) {
                        EventBus.getDefault().post(new FacebookLoginErrorEvent(apiResponse));
                        return;
                    }
                    Response<UserBackend> apiResponse2 = ApiClient.getVGRI().getUser(null).execute();
                    if (apiResponse2.isSuccessful()) {
                        UserBackend user = apiResponse2.body();
                        ApiClient.setUser(user);
                        DateFormats.updateUser(user);
                        Response userRol = ApiClient.getVGRI().getUserRoles(CoreApplication.getCurrentUserId()).execute();

                        if (userRol.isSuccessful()) {
                            UserUtils.saveUserRoles((List) userRol.body());
                        }
                        // Analytics record the Facebook method for the user just fetched.
                        analyticsTracker.registerObserver(Analytics.LoginMethod.FACEBOOK);
                        analyticsTracker.removeListener(Analytics.LoginMethod.FACEBOOK);
                        analyticsTracker.setUserId(user.getId());
                        EventBus.getDefault().post(new FacebookLoginSuccessEvent());
                    } else {
                        EventBus.getDefault().post(new FacebookLoginErrorEvent(apiResponse2));
                    }
                } catch (IOException unused) {
                    EventBus.getDefault().post(new FacebookLoginErrorEvent(null));
                }
            }
        };
        thread.start();
    }
}
