package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.facebook.login.LoginManager;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.text.SimpleDateFormat;

import app.ui2.DateFormats;

/**
 * The app's Facebook session: the read permissions it logs in with, and the sign-out that forgets
 * the Facebook profile stored in the preferences; and the friend whose profile a friend list
 * opened, read back when the profile returns. The rest are the DateFormats helpers under the
 * names the sign-up and friend screens use.
 */
public final class ActivityBaseBinder {
    /** The public profile, the e-mail address and the friends list (finding friends needs it). */
    public static final String[] READ_PERMISSIONS = {"public_profile", "email", "user_friends"};

    /**
     * The friend whose profile a friend list (Facebook, Twitter, followers, followings) opened;
     * the list swaps its entry for this one when the profile returns.
     */
    public static UsersFbFriends currentFriend;

    /** Same as {@link DateFormats#DATE_FORMAT}. */
    public static final SimpleDateFormat DATE_FORMAT = DateFormats.DATE_FORMAT;

    private ActivityBaseBinder() {
    }

    /** {@link #currentFriend}, as the Facebook friends screen reads it. */
    public static UsersFbFriends getSelectedFriend() {
        return currentFriend;
    }

    /** {@link #currentFriend}, as the Twitter friends screen reads it. */
    public static UsersFbFriends getPendingFriend() {
        return currentFriend;
    }

    /** {@link #currentFriend}, as the followers screen reads it once the profile has changed it. */
    public static UsersFbFriends getChangedFriend() {
        return currentFriend;
    }

    /** Same as {@link DateFormats#toFbFriend(UserBackend, Long, String)}. */
    public static UsersFbFriends toFbFriend(UserBackend user, Long userId, String facebookId) {
        return DateFormats.toFbFriend(user, userId, facebookId);
    }

    /** Same as {@link DateFormats#hideKeyboard(Context, View)}. */
    public static void hideKeyboard(Context context, View view) {
        DateFormats.hideKeyboard(context, view);
    }

    /** Signed in: opens the main screen on the link the screen was opened with (see DateFormats#openUri). */
    public static void continueAfterLogin(Activity activity, Uri link, boolean keepTask) {
        DateFormats.openUri(activity, link, keepTask);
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
