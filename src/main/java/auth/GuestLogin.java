package auth;

import android.app.Activity;

/**
 * Guest sessions: an unregistered account that lets the user in without signing up.
 */
public final class GuestLogin {
    private GuestLogin() {
    }

    /**
     * Starts a guest session from the product showcase or the onboarding. The account is made in
     * the background; UserCreatedEvent or UserCreationFailedEvent tells the screen how it went.
     */
    public static void loginFromProductShowcaseOrOnBoarding(Activity activity) {
        AuthHelper.runInBackground(activity.getApplicationContext());
    }
}
