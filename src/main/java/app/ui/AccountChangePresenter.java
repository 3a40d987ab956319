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

    /** The account (e-mail) the screen switches to once the current one is signed out. */
    public String switchToEmail;

    /** The dialog MagicLinkLoginTask shows on a failed login was closed. */
    public abstract void onDialogDismissed();

    /** A listener of one of this screen's dialogs; outer is the screen it reports to. */
    public static class Listener {
        public final AccountChangePresenter outer;

        public Listener(AccountChangePresenter outer) {
            this.outer = outer;
        }
    }

    /**
     * Signs the current account out so that the account of email can sign in. With keepSession
     * the server session is not ended, only the local one. The screen hears the logout's start
     * and end through LogoutListener. Unconfirmed switches do nothing.
     */
    public void switchUser(String email, boolean keepSession, boolean confirmed) {
        if (!confirmed) {
            return;
        }
        switchToEmail = email;
        new LogoutTask(userApi, preferences, this, keepSession, false).execute();
    }
}
