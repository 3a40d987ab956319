package app.ui2;

import com.soltator.CoreApplication;

/** Whether the user has connected a Twitter account to the app. */
public final class TwitterLoginHelper {

    /** The preference holding the connected account's user name. */
    public static final String PREF_TWITTER_USER_NAME = "twitter_user_name";

    private TwitterLoginHelper() {
    }

    /** True once a Twitter sign-in stored the account's user name (disconnecting removes it). */
    public static boolean isLoggedIn() {
        String userName = CoreApplication.instance.getPreferences().getString(PREF_TWITTER_USER_NAME, null);
        return userName != null && !userName.isEmpty();
    }
}
