/*
 * Runs the Facebook login for an activity and reports whether a profile was obtained.
 * registerCallback2 must be called first: it creates the CallbackManager, picks up any current
 * token and registers handlers. On success those handlers store the new token and request the
 * profile; on cancel or error they report failure. login reuses a token that already holds every
 * READ_PERMISSIONS entry and otherwise starts the permission prompt, while refreshAndLogin first
 * refreshes an existing token. Profile replies, cancels and errors all end in deliverResult.
 */
package app.ui2;

import app.ui.ActivityBaseBinder;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.soltator.activities.BaseFragmentActivity;

import java.util.Arrays;
import java.util.Set;

import org.json.JSONObject;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import login.FacebookLoginListener;
import soltator.web.app.R;

public final class FacebookLoginHelper {
    public static final int CLASS_INIT = 0;
    public FacebookLoginListener listener;
    public CallbackManager callbackManager;
    /**
     * Token used for the profile request and handed to the listener on success; null until
     * registerCallback2 finds one or a login succeeds.
     */
    public AccessToken accessToken;
    public boolean loginFlag;
    /** The login also asks for the user's friends list (user_friends). */
    public boolean requestingFriends;

    public final void fetchProfile(final Activity activity) {
        // The Graph "me" request runs asynchronously; its callback turns the reply into a success
        // flag and reports it against the same activity.
        GraphRequest newMeRequest = GraphRequest.newMeRequest(this.accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override // com.facebook.GraphRequest.GraphJSONObjectCallback
            public final void onCompleted(JSONObject object, GraphResponse response) {
                // A reply without a profile, or with an error, is a failed login.
                boolean success = object != null && (response == null || response.getError() == null);
                FacebookLoginHelper.this.deliverResult(activity, object, success);
            }
        });
        Bundle bundle = new Bundle();
        // Asks only for these profile fields; the returned JSONObject goes as is to
        // BaseFragmentActivity.onFacebookLoginResult.
        bundle.putString("fields", "email, id, name, link, first_name, last_name, locale");
        newMeRequest.setParameters(bundle);
        newMeRequest.executeAsync();
    }

    public final void login(Activity activity, boolean flag) {
        boolean missingPermissions;
        this.loginFlag = flag;
        AccessToken accessToken = this.accessToken;
        if (accessToken != null) {
            Set<String> permissions = accessToken.getPermissions();
            // Missing means the token's permission set is null or lacks any READ_PERMISSIONS
            // entry.
            missingPermissions = !(permissions != null && permissions.containsAll(Arrays.asList(ActivityBaseBinder.READ_PERMISSIONS)));
        } else {
            missingPermissions = false;
        }
        // With no token the flag stays false, but the null check still starts the prompt. Example:
        // a token holding only some read permissions goes to the prompt, while one holding all of
        // them goes straight to fetchProfile without any UI.
        if (missingPermissions || accessToken == null) {
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(ActivityBaseBinder.READ_PERMISSIONS));
        } else {
            fetchProfile(activity);
        }
    }

    public final void refreshAndLogin(Activity activity, boolean flag) {
        this.loginFlag = flag;
        if (this.accessToken != null) {
            // An existing token is refreshed asynchronously and FacebookTokenRefresher continues
            // from there; with none, the permission prompt starts directly.
            AccessToken.refreshCurrentAccessTokenAsync(new FacebookTokenRefresher(this, activity));
        } else {
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(ActivityBaseBinder.READ_PERMISSIONS));
        }
    }

    public final void registerCallback2(final AppCompatActivity appCompatActivity) {
        // The SDK reports login results through this manager, so the hosting activity must pass
        // its activity results to it for these handlers to fire.
        this.callbackManager = CallbackManager.Factory.create();
        try {
            this.accessToken = AccessToken.getCurrentAccessToken();
            LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
                @Override // com.facebook.FacebookCallback
                public final void onSuccess(LoginResult loginResult) {
                    FacebookLoginHelper facebookLoginHelper = FacebookLoginHelper.this;
                    // Re-reads the SDK's current token after login rather than keeping the one
                    // read at registration.
                    facebookLoginHelper.accessToken = AccessToken.getCurrentAccessToken();
                    facebookLoginHelper.fetchProfile(appCompatActivity);
                }

                @Override // com.facebook.FacebookCallback
                public final void onCancel() {
                    FacebookLoginHelper.this.deliverResult(appCompatActivity, null, false);
                }

                @Override // com.facebook.FacebookCallback
                public final void onError(FacebookException facebookException) {
                    AppCompatActivity appCompatActivity2 = appCompatActivity;
                    Toast.makeText(appCompatActivity2, appCompatActivity2.getString(R.string.facebook_login_error), Toast.LENGTH_SHORT).show();
                    // Besides the toast, the error message is recorded in Crashlytics before
                    // failure is reported.
                    FirebaseCrashlytics.getInstance().recordException(new Throwable("FacebookException: " + facebookException.getMessage()));
                    FacebookLoginHelper.this.deliverResult(appCompatActivity2, null, false);
                }
            });
        } catch (Exception e) {
            // A failure while reading the token or registering is logged and reported instead of
            // thrown.
            Log.e("o0", "Exception", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public final void deliverResult(Activity activity, JSONObject jSONObject, boolean success) {
        // A BaseFragmentActivity gets the raw profile and the flag, and the listener is then not
        // called.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).onFacebookLoginResult(jSONObject, success);
            return;
        }
        FacebookLoginListener loginListener = this.listener;
        if (loginListener != null) {
            if (success) {
                // The listener receives the stored token, not the profile JSON.
                loginListener.onFacebookLoginSuccess(this.accessToken);
            } else {
                loginListener.onFacebookLoginFailure();
            }
        }
    }
}
