package app.ui2;

import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.soltator.CoreApplication;

/**
 * Runs after a silent Google sign-in: stores the account's name, picture and ids under the keys
 * that GoogleSignInHelper uses for an interactive sign-in. A result without an account is reported
 * to the listener as a sign-in error.
 */
public final class NotificationReceiver extends Thread {
    public final CredentialManager manager;
    public final GoogleSignInResult result;
    public final GoogleApiClient client;
    public final CredentialManager.CredentialListener listener;

    public NotificationReceiver(CredentialManager manager, GoogleSignInResult result, GoogleApiClient client,
            CredentialManager.CredentialListener listener) {
        this.manager = manager;
        this.result = result;
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        GoogleSignInAccount account = result.getSignInAccount();
        if (account == null) {
            if (listener != null) {
                listener.onSignInError("Google sign-in without an account");
            }
            return;
        }
        SharedPreferences.Editor editor = CoreApplication.instance.getAppPreferences().edit();
        editor.putString("user_name", account.getEmail());
        Uri photo = account.getPhotoUrl();
        // Without a photo, any previously stored picture value is left in place.
        if (photo != null) {
            editor.putString("googleplus_user_picture", photo.toString());
        }
        editor.putString("googleplus_user_id", account.getId());
        editor.putString("googleplus_user_username", account.getDisplayName());
        editor.putString("google_user_firstname", account.getGivenName());
        editor.putString("google_user_lastname", account.getFamilyName());
        editor.apply();
    }
}
