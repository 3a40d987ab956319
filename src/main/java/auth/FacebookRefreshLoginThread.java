/*
 * Re-authenticates a Facebook user on its own thread. It refreshes the current OAuth token,
 * requests a Facebook social token with the stored id and token, then fetches the user and roles.
 * A successful user fetch stores the user, updates analytics under the Facebook login method,
 * posts a FacebookLoginSuccessEvent carrying the refreshed access token and starts the user
 * analysis. A failed refresh or user fetch posts a FacebookLoginErrorEvent instead.
 */
package auth;

import retrofit2.Response;

import app.holders.FacebookLoginErrorEvent;
import app.holders.FacebookLoginSuccessEvent;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.SocialNetwork;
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

public final class FacebookRefreshLoginThread extends Thread {
    public final AnalyticsTracker analyticsTracker;
    public final String socialId;
    public final String socialToken;

    public FacebookRefreshLoginThread(String facebookId, String facebookToken, AnalyticsTracker analyticsTracker) {
        this.socialId = facebookId;
        this.socialToken = facebookToken;
        this.analyticsTracker = analyticsTracker;
    }

    @Override
    public final void run() {
        // Thread.run does nothing here, since this thread was built without a Runnable.
        super.run();
        try {
            // ApiClient.currentOAuth must be set before start. The refresh is the first step, and
            // if it fails the thread stops before the social request.
            Response<OAuth> apiResponse = ApiClient.refreshToken(ApiClient.currentOAuth.getRefreshToken());

            if (!apiResponse.isSuccessful()) {
                EventBus.getDefault().post(new FacebookLoginErrorEvent(apiResponse));
                return;
            }
            final String accessToken = apiResponse.body().getAccessToken();

            Response<OAuth> apiResponse2 = ApiClient.requestSocialToken(SocialNetwork.facebook, socialId, socialToken);

            Response<UserBackend> apiResponse3 = ApiClient.getVGRI().getUser(null).execute();
            if (apiResponse3.isSuccessful()) {
                final UserBackend user = apiResponse3.body();
                ApiClient.setUser(user);
                DateFormats.updateUser(user);
                // An unsuccessful roles response is ignored, and the login still succeeds.
                Response userRol = ApiClient.getVGRI().getUserRoles(CoreApplication.getCurrentUserId()).execute();

                if (userRol.isSuccessful()) {
                    UserUtils.saveUserRoles((List) userRol.body());
                }
                analyticsTracker.registerObserver(Analytics.LoginMethod.FACEBOOK);
                analyticsTracker.removeListener(Analytics.LoginMethod.FACEBOOK);
                analyticsTracker.setUserId(user.getId());
                // The event carries only the access token from the refresh step.
                EventBus.getDefault().post(new FacebookLoginSuccessEvent(accessToken));

                new AnalysisInitializer().sendUserAnalysis(CoreApplication.instance);
            } else {
                EventBus.getDefault().post(new FacebookLoginErrorEvent(apiResponse3));
            }
        } catch (IOException unused) {
            EventBus.getDefault().post(new FacebookLoginErrorEvent(null));
        }
    }

}
