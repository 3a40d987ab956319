/*
 * Completes a magic-link sign-in off the main thread. The background step optionally resets the
 * API session, installs the user, fetches roles synchronously, marks the profile modified and
 * registers the login with analytics. On success, onPostExecute routes on the UI thread. An
 * existing user gets a wine data download queued and is then sent to password creation, either
 * directly or through a choice dialog, depending on remote config. A new user goes straight on.
 * Any exception in the background step shows an error dialog, and no navigation follows.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.soltator.CoreApplication;
import com.soltator.workers.DownloadUserWineDataWorker;

import java.util.List;

import analytics.Analytics;
import retrofit2.Response;
import app.analytics.AnalyticsTracker;
import app.ui.DialogButtonListener;
import app.ui2.DateFormats;
import network2.ApiClient;
import user.util.UserUtils;

import soltator.web.app.R;

public final class MagicLinkLoginTask extends AsyncTask<Void, Void, Boolean> {
    public static final int MODE_DEFAULT;
    public final AccountChangePresenter activity;
    /**
     * When true, the session is reset with the presenter's token before any request is made.
     */
    public final boolean clearCacheFirst;

    static {
        MODE_DEFAULT = 0;
    }

    public MagicLinkLoginTask(AccountChangePresenter activity, boolean clearCacheFirst) {
        this.activity = activity;
        this.clearCacheFirst = clearCacheFirst;
    }

    @Override // android.os.AsyncTask
    @SuppressLint({"ApplySharedPref"})
    public final Boolean doInBackground(Void[] voidArr) {
        boolean clearCache = this.clearCacheFirst;
        AccountChangePresenter activity = this.activity;
        if (clearCache) {
            ApiClient.resetSession(activity.token);
        }
        try {
            ApiClient.setUser(activity.user);
            DateFormats.updateUser(activity.user);
            // execute() blocks, which is allowed here because doInBackground runs on a worker
            // thread. A role request that is not successful does not fail the login; the roles are
            // just not saved.
            Response rolesResponse = activity.userApi.getUserRoles(CoreApplication.getCurrentUserId()).execute();
            if (rolesResponse.isSuccessful()) {
                UserUtils.saveUserRoles((List) rolesResponse.body());
            }
            // commit() writes synchronously, which the ApplySharedPref suppression covers.
            activity.preferences.edit().putBoolean("profile_modified", true).commit();
            AnalyticsTracker analyticsTracker = activity.analyticsTracker;
            Analytics.LoginMethod loginMethod = Analytics.LoginMethod.MAGIC_LINK;
            analyticsTracker.registerObserver(loginMethod);
            activity.analyticsTracker.removeListener(loginMethod);
            // The analytics user id is set only after the user has been installed on ApiClient
            // above.
            activity.analyticsTracker.setUserId(CoreApplication.getCurrentUserId());
            return true;
        } catch (Exception e) {
            // The background step runs on a worker thread, so the error dialog has to be built on
            // the UI thread.
            activity.runOnUiThread(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.oops_error);
                builder.setMessage(R.string.something_went_wrong_please_try_again_later);
                builder.setPositiveButton(android.R.string.ok, new DialogButtonListener(2));
                builder.setOnDismissListener(new DismissListener2(this, 0));
                builder.show();
            });
            // FALSE makes onPostExecute skip all navigation.
            return Boolean.FALSE;
        }
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Boolean bool) {
        // Both return paths give a non-null Boolean, so unboxing here cannot fail.
        if (bool.booleanValue()) {
            AccountChangePresenter activity = this.activity;
            AppUtils.putBoolean(activity.preferences, "profile_modified", true);
            AppUtils.putBoolean(activity.preferences, "fresh_intallation", false);
            // Only existing users get the data download and a password prompt. New users fall
            // through to the main screen.
            if (activity.isExistingUser) {
                DownloadUserWineDataWorker.enqueue(activity);
                // With either of these two "new_app_sisu" values, password creation is forced and
                // no dialog is shown.
                if ("no_unverified_users".equals(activity.remoteConfig.getString("new_app_sisu")) || "with_unverified_users".equals(activity.remoteConfig.getString("new_app_sisu"))) {
                    DateFormats.openUri(activity, Uri.parse("sisu_create_password"), true);
                    activity.supportFinishAfterTransition();
                    return;
                }
                // For any other config value, a welcome-back dialog asks whether to set a
                // password.
                activity.analyticsTracker.trackEvent(Analytics.AnalyticsEvent.App_Banner_Show, "Banner", "Welcome back");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.magic_link_change_password_title, activity.user.first_name));
                builder.setMessage(R.string.magic_link_change_password_message);
                // Yes: the user sets a new password now.
                builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                    DateFormats.openUri(activity, Uri.parse("sisu_create_password"), true);
                    activity.supportFinishAfterTransition();
                });
                // No: straight on to the main screen, as for a new user.
                builder.setNegativeButton(R.string.magic_link_change_password_negative, (dialog, which) -> {
                    DateFormats.openUri(activity, null, true);
                    activity.supportFinishAfterTransition();
                });
                builder.show();
                return;
            }
            // A new user opens the default destination with no deep link.
            DateFormats.openUri(activity, null, true);
            activity.supportFinishAfterTransition();
        }
    }
}
