/*
 * Signs a user in with email and password and prepares the app session. After the token request it
 * fetches the user, stores it with ApiClient and DateFormats, saves the user's roles, sets and
 * clears two preference flags, updates analytics and queues a download of the user's wine data.
 * Outcomes are posted on the default EventBus as success or error events rather than returned, so
 * callers listen for them. loginWithEmail blocks on network calls, while loginWithEmailAsync hands
 * the same arguments to a task instead. The class also maps login error codes to string resources
 * and holds the step taken after a social sign-in.
 */
package auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import retrofit2.Response;

import app.holders.EmailLoginErrorEvent;
import app.holders.EmailLoginSuccessEvent;
import app.holders.FailedLoginEmailEvent;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.startup.AnalysisInitializer;
import com.soltator.workers.DownloadUserWineDataWorker;

import user.util.UserUtils;

import network2.ApiClient;

import org.greenrobot.eventbus.EventBus;

import app.orders.DeferredActionRunnable;

import java.io.IOException;
import java.util.List;
import executors.TaskExecutor;

import app.analytics.AnalyticsTracker;

import analytics.Analytics;

import soltator.web.app.R;

import app.ui2.AddressFinderTask;
import app.ui2.DateFormats;

public class AuthHelper {

    /**
     * The log tag is taken from the SocialLogin subclass's name and is used for the warning logged
     * below.
     */
    public static final String TAG = SocialLogin.class.getSimpleName();

    /**
     * After a social sign-in from a start screen: goes on into the app on the link the screen was
     * opened with, and closes the screen.
     */
    public static void goToAppOrRegistrationAfterLogin(android.app.Activity activity) {
        DateFormats.openUri(activity, activity.getIntent().getData(), false);
        activity.finish();
    }

    /**
     * Returns the raw response, successful or not, and null only when the call throws an
     * IOException, so callers must check for null as well as isSuccessful.
     */
    public static Response<OAuth> requestOAuthLogin(String email, String password) {
        try {
            return ApiClient.getVGRI().requestOAuthTokenLogin("password", email, password, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET").execute();
        } catch (IOException unused) {
            return null;
        }
    }

    /**
     * Runs the DeferredActionRunnable on a new plain thread and returns at once.
     */
    public static void runInBackground(Context context) {
        new Thread(new DeferredActionRunnable(context, 1)).start();
    }

    @SuppressLint({"ApplySharedPref"})
    public static void loginWithEmail(final String email, final String password, final boolean notifyEmailOnFailure, final AnalyticsTracker analyticsTracker) {
        try {
            Response<OAuth> apiResponse = ApiClient.loginWithPassword(email, password);
            if (!apiResponse.isSuccessful()) {
                EventBus.getDefault().post(new EmailLoginErrorEvent(apiResponse));
                if (notifyEmailOnFailure) {
                    EventBus.getDefault().post(new FailedLoginEmailEvent(email));
                    return;
                }
                return;
            }
            // A failed user fetch posts an error event with its response, and none of the setup
            // below runs.
            Response<UserBackend> apiResponse2 = ApiClient.getVGRI().getUser(null).execute();
            if (apiResponse2.isSuccessful()) {
                UserBackend user = apiResponse2.body();
                ApiClient.setUser(user);
                DateFormats.updateUser(user);
                // Roles are optional: an unsuccessful roles response is ignored and the login
                // continues.
                Response userRol = ApiClient.getVGRI().getUserRoles(CoreApplication.getCurrentUserId()).execute();

                if (userRol.isSuccessful()) {
                    UserUtils.saveUserRoles((List) userRol.body());
                }
                // commit writes synchronously, which fits a method that already blocks on the
                // network; the annotation silences the lint hint that prefers apply.
                CoreApplication.instance.getPreferences().edit().putBoolean("profile_modified", true).commit();
                CoreApplication.instance.getPreferences().edit().remove("account_deleted").commit();
                // All three tracker calls rely on the user just fetched, so they run only after a
                // successful user fetch.
                analyticsTracker.registerObserver(Analytics.LoginMethod.EMAIL);
                analyticsTracker.removeListener(Analytics.LoginMethod.EMAIL);
                analyticsTracker.setUserId(user.getId());
                // The user's wines come down after the sign-in, as after a magic link's.
                DownloadUserWineDataWorker.enqueue(CoreApplication.instance);
                // Success is posted before the analysis upload, and an exception from that upload
                // is only logged, so it cannot turn a finished login into an error.
                EventBus.getDefault().post(new EmailLoginSuccessEvent());
                try {
                    new AnalysisInitializer().sendUserAnalysis(CoreApplication.instance);
                    return;
                } catch (Exception e) {
                    Log.w(TAG, "Exception", e);
                    return;
                }
            } else {
                EventBus.getDefault().post(new EmailLoginErrorEvent(apiResponse2));
                return;
            }
        } catch (IOException unused) {
            EventBus.getDefault().post(new EmailLoginErrorEvent(null));
        }
    }

    /**
     * Returns at once; the task receives all four arguments and runs through TaskExecutor.runOnce.
     */
    public static void loginWithEmailAsync(final String email, final String password, final boolean notifyEmailOnFailure, final AnalyticsTracker analyticsTracker) {
        TaskExecutor.runOnce(new AddressFinderTask(email, password, notifyEmailOnFailure, analyticsTracker));
    }


    /**
     * Falls back to oops_error when the response, its error or its code is null. Otherwise
     * invalid_credentials gives the wrong-password message, non_existing_user gives the
     * unknown-email message, and any other code gives the generic incorrect email or password
     * message.
     */
    public static int errorMessageFor(ErrorResponse errorResponse) {
        if (errorResponse == null || errorResponse.getError() == null || errorResponse.getError().getCode() == null) {
            return R.string.oops_error;
        }
        return "invalid_credentials".equals(errorResponse.getError().getCode()) ? R.string.the_password_is_not_correct : "non_existing_user".equals(errorResponse.getError().getCode()) ? R.string.email_does_not_exist : R.string.email_or_password_was_incorrect;
    }
}
