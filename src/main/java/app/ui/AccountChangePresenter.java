package app.ui;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import app.analytics.AnalyticsTracker;
import app.ui2.AppConfigManager;
import app.ui2.LogoutTask;

/**
 * Base of the screens that switch or reset the signed-in account. A LogoutTask started by such a
 * screen reports its start and end to it. The magic-link screen keeps here the session and account
 * its link signs in with, which MagicLinkLoginTask stores.
 */
public abstract class AccountChangePresenter extends AppCompatActivity implements LogoutTask.LogoutListener {
    /** The session the link signs in with. */
    public OAuth token;
    /** The account the link belongs to. */
    public UserBackend user;
    /** The account existed before the link was sent, so this is a sign-in and not a sign-up. */
    public boolean isExistingUser;
    public SoltatorGoRestInterface userApi;
    public SharedPreferences preferences;
    public AnalyticsTracker analyticsTracker;
    public AppConfigManager remoteConfig;

    /** The dialog MagicLinkLoginTask shows on a failed login was closed. */
    public abstract void onDialogDismissed();
}
