package app.ui;

import android.content.SharedPreferences;

import com.facebook.login.LoginManager;

/**
 * The app's Facebook session: the read permissions it logs in with, and the sign-out that forgets
 * the Facebook profile stored in the preferences.
 */
public final class ActivityBaseBinder {
    /** The public profile, the e-mail address and the friends list (finding friends needs it). */
    public static final String[] READ_PERMISSIONS = {"public_profile", "email", "user_friends"};

    private ActivityBaseBinder() {
    }

    /** Logs out of Facebook and removes the Facebook profile values the login stored. */
    public static void clearSession(SharedPreferences preferences) {
        LoginManager.getInstance().logOut();
        preferences.edit()
                .remove("facebook_user_name")
                .remove("facebook_user_lastname")
                .remove("facebook_user_id")
                .remove("facebook_email")
                .remove("facebook_user_locale")
                .remove("facebook_user_picture")
                .apply();
    }
}
