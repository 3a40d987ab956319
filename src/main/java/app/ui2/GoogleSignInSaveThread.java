/*
 * Runs on its own thread after a Google sign-in. It stores the account's photo, id, display name
 * and email in the app preferences, and fills user_name with the email when none is stored. It
 * reads the id token only while apiClient is connected. With a usable token and an email, it hands
 * the token to onSignInError, builds a Credential for the email, saves it through the owner's
 * client, and then clears the token. Without a token or without an account, it disconnects
 * apiClient and calls onNoCredential. Each listener call is posted through
 * owner.activity.runOnUiThread.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.soltator.CoreApplication;

import java.io.IOException;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleSignInSaveThread extends Thread {
    public final CredentialManager owner;
    public final GoogleSignInResult signInResult;
    public final GoogleApiClient apiClient;
    public final CredentialManager.CredentialListener callback;

    public GoogleSignInSaveThread(CredentialManager owner, GoogleSignInResult signInResult,
                                  GoogleApiClient apiClient,
                                  CredentialManager.CredentialListener callback) {
        this.owner = owner;
        this.signInResult = signInResult;
        this.apiClient = apiClient;
        this.callback = callback;
    }

    @Override
    public final void run() {
        SharedPreferences prefs = CoreApplication.instance.preferences();
        SharedPreferences.Editor editor = prefs.edit();
        GoogleSignInResult googleSignInResult = signInResult;
        GoogleSignInAccount account = googleSignInResult.getSignInAccount();
        CredentialManager owner = this.owner;

        if (account != null) {
            int i = CredentialManager.defaultCode;

            Uri picture = account.getPhotoUrl();
            // The photo key is written only when the account has a photo, so an older value can
            // remain.
            if (picture != null) {
                editor.putString("googleplus_user_picture", picture.toString());
            }
            editor.putString("googleplus_user_id", account.getId());
            editor.putString("googleplus_user_username", account.getDisplayName());
            String email = account.getEmail();
            editor.putString("googleplus_email", email);

            String currentUserName = CoreApplication.instance
                    .preferences().getString("user_name", "");
            // user_name is filled from the email only when no name is stored yet.
            if (TextUtils.isEmpty(currentUserName)) {
                editor.putString("user_name", email);
            }
            // apply updates the in-memory preferences at once and writes to disk later, so the
            // reads below already see these values.
            editor.apply();

            GoogleApiClient apiClient = this.apiClient;
            // The token stays null unless apiClient exists and is connected, which sends the flow
            // to the no-credential branch.
            String token = apiClient == null || !apiClient.isConnected() ? null
                    : (googleSignInResult.getSignInAccount() != null
                    ? googleSignInResult.getSignInAccount().getIdToken() : null);

            CredentialManager.CredentialListener callback = this.callback;

            if (!TextUtils.isEmpty(token)) {
                // A token equal to "IOException", in any letter case, takes the no-credential path
                // instead of the save.
                if (!token.equalsIgnoreCase("IOException")) {
                    String userId = CoreApplication.instance
                            .preferences().getString("googleplus_user_id", "");
                    String username = CoreApplication.instance
                            .preferences().getString("googleplus_user_username", "");
                    // Without an email nothing is saved, because the Credential's id is the email.
                    if (!TextUtils.isEmpty(email)) {
                        String receivedToken = token;
                        Runnable errorTask = () -> callback.onSignInError(receivedToken);
                        owner.activity.runOnUiThread(errorTask);
                        Credential credential = new Credential.Builder(account.getEmail())
                                .setName(account.getDisplayName())
                                .setProfilePictureUri(account.getPhotoUrl())
                                .setAccountType("https://accounts.google.com")
                                .build();
                        // The credential is saved only while the owner's client is connected.
                        // The result goes to CredentialSaveCallback.
                        if (owner.apiClient.isConnected()) {
                            Auth.CredentialsApi.save(owner.apiClient, credential)
                                    .setResultCallback(new CredentialSaveCallback(owner.activity));
                        }
                    }
                } else if (callback != null && !TextUtils.isEmpty(email)) {
                    Runnable callbackTask = () -> {
                        apiClient.disconnect();
                        callback.onNoCredential();
                    };
                    owner.activity.runOnUiThread(callbackTask);
                }

                // The token is cleared on both the save path and the "IOException" path. Any
                // failure to clear it is only logged.
                try {
                    GoogleAuthUtil.clearToken(owner.context, token);
                } catch (GoogleAuthException | IOException e) {
                    int code = CredentialManager.defaultCode;
                    Log.e("j2", "error clearing token", e);
                }
            } else if (callback != null && !TextUtils.isEmpty(email)) {
                // This task, unlike the others, checks apiClient for null before disconnecting.
                Runnable noCredentialTask = () -> {
                    if (apiClient != null) {
                        apiClient.disconnect();
                    }
                    callback.onNoCredential();
                };
                owner.activity.runOnUiThread(noCredentialTask);
            }

        } else {
            // With no account the listener is told there is no credential, whatever the email.
            Runnable noCredentialTask = () -> {
                apiClient.disconnect();
                callback.onNoCredential();
            };
            owner.activity.runOnUiThread(noCredentialTask);
        }
    }
}
