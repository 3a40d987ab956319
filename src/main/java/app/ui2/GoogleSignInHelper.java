package app.ui2;

import android.accounts.Account;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.dispatch2.DispatchTask;
import app.ui.TaskCompleteListener;
import auth.CredentialSaveCallback;
import auth.CredentialSaveListener;
import listeners.SocialSignupListener;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.internal.auth_api.zbn;
import com.soltator.CoreApplication;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsOptions;
import signin.SignInClient;
import tasks.ResultTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class GoogleSignInHelper {

  /**
   * These request codes route results through onActivityResult.
   */
  public static final int RC_HINT_PICKER = 779;
  public static final int RC_LOGIN_PICKER = 9001;
  public static final int RC_SAVE_PICKER = 9002;
  public static GoogleSignInHelper instance;
  public final Handler handler = new Handler(Looper.getMainLooper());
  public SignInClient signInClient;
  public SocialSignupListener signInListener;

  public Credential credential;
  public CredentialSaveListener saveListener;

  /**
   * Singleton instance method.
   *
   * @return the Singleton instance.
   */
  public static GoogleSignInHelper getInstance() {
    // Created on the first call and shared by every later caller.
    if (instance == null) {
      instance = new GoogleSignInHelper();
    }
    return instance;
  }

  /**
   * onActivityResult handles RC_HINT_PICKER by falling through into the login-result branch.
   */
  public static PendingIntent buildHintPickerIntent(Context context) {
    final GoogleApi<Auth.AuthCredentialsOptions> mGoogleApiClient = Credentials.getClient(context, CredentialsOptions.DEFAULT);
    new CredentialPickerConfig(2, 1, false, true, false);
    final CredentialPickerConfig mCredentialPickerConfig1 = new CredentialPickerConfig(2, 1, false, true, false);
    final HintRequest hintRequest = new HintRequest(2, mCredentialPickerConfig1, true, false, new String[]{"https://accounts.google.com"}, false, null, null);
    return zbn.zba(mGoogleApiClient.getApplicationContext(), mGoogleApiClient.getApiOptions(), hintRequest, mGoogleApiClient.getApiOptions().sessionId);
  }

  public static void saveEmailCredential(Activity activity, String name,
      String emailAddress, String password, Uri profilePictureUri, CredentialSaveCallback saveListener) {
    // The crash key records which credential path was running before the save starts.
    FirebaseCrashlytics.getInstance().setCustomKey("google smart lock", "email");
    if (profilePictureUri == null) profilePictureUri = null;
    final Credential credentialBuilder = new Credential(emailAddress, name, profilePictureUri, null, password, null, null, null);
    saveCredential(activity, credentialBuilder, saveListener);
  }

  @SuppressWarnings("unused")
  public static void saveFacebookCredential(Activity activity, String name, String emailAddress,
      CredentialSaveCallback saveListener) {
    FirebaseCrashlytics.getInstance().setCustomKey("google smart lock", "facebook");
    // This credential carries an account type instead of a password.
    final Credential credentialBuilder = new Credential(emailAddress, name, null, null, null, "https://www.facebook.com", null, null);
    saveCredential(activity, credentialBuilder, saveListener);
  }

  public static void saveCredential(Activity activity, Credential credential, CredentialSaveCallback saveListener) {

    final GoogleApi<Auth.AuthCredentialsOptions> mGoogleApiClient = Credentials.getClient(activity, CredentialsOptions.DEFAULT);
    com.google.android.gms.common.internal.l_2.a(Auth.CredentialsApi.save(mGoogleApiClient.asGoogleApiClient(), credential))
        .b(new TaskCompleteListener(1, saveListener, activity));
  }

  /**
   * Process sign-in.
   */
  public final void signIn(Activity activity, SocialSignupListener signInListener1) {
    // Stored so onActivityResult can report the outcome to this listener later.
    signInListener = signInListener1;
    // Start from the default sign-in options and request an ID token for the server client.
    final GoogleSignInOptions defaultOptions = GoogleSignInOptions.Y;
    new HashSet<>();
    new HashMap<>();
    com.google.android.gms.common.internal.m_2.j(defaultOptions);
    final HashSet scopes = new HashSet<>(defaultOptions.b);
    final boolean serverAuthCodeRequested = defaultOptions.p;
    final boolean forceCodeForRefreshToken = defaultOptions.q;
    final Account account = defaultOptions.c;
    final String hostedDomain = defaultOptions.s;
    final HashMap extensions = GoogleSignInOptions.W0(defaultOptions.x);
    final String logSessionId = defaultOptions.y;
    scopes.add(GoogleSignInOptions.H1);
    scopes.add(GoogleSignInOptions.J1);
    // A client id already present on the default options must equal this one.
    com.google.android.gms.common.internal.m_2.g("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
    final String existingClientId = defaultOptions.r;
    com.google.android.gms.common.internal.m_2.a("two different server client ids provided",
        existingClientId == null || existingClientId.equals("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"));
    scopes.add(GoogleSignInOptions.Z);
    if (scopes.contains(GoogleSignInOptions.L1)) {
      final Scope scope = GoogleSignInOptions.K1;
      if (scopes.contains(scope)) {
        scopes.remove(scope);
      }
    }
    if (account == null || !scopes.isEmpty()) {
      scopes.add(GoogleSignInOptions.J1);
    }
    final GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true,
        serverAuthCodeRequested, forceCodeForRefreshToken,
        "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", hostedDomain, extensions, logSessionId);
    signInClient = new SignInClient(activity, gso);
    signInClient.signOut();
    // signOut is called before the sign-in intent is started.
    activity.startActivityForResult(signInClient.getSignInIntent(), RC_LOGIN_PICKER);
  }

  /**
   * Process google result.
   *
   * @param requestCode the request code
   * @param resultCode  the request results
   * @param data        the data we send along
   */
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request codes not listed here are ignored.
    switch (requestCode) {
      case RC_SAVE_PICKER:
        final ResultTask result9002 = com.google.android.gms.auth.api.signin.a_2.a(data);
        // The save result is handled on a new thread, not the main thread.
        new Thread(new DispatchTask(16, this, result9002)).start();
        break;

      case RC_HINT_PICKER:
        // There is no break, so even a cancelled hint pick goes on to the login-result handling
        // below.
        if (resultCode != Activity.RESULT_OK) {
          Log.e("u0", "SAVE: Canceled by user");
        }
      case RC_LOGIN_PICKER:
        final ResultTask result = com.google.android.gms.auth.api.signin.a_2.a(data);
        if (result.isSuccessful()) {
          final GoogleSignInAccount acct = (GoogleSignInAccount) result.getResult();
          if (acct != null) {

            final SharedPreferences.Editor editor = CoreApplication.instance.getAppPreferences().edit();
            // Store name and profile picture when user logs in.
            editor.putString("user_name", acct.d);
            final Uri personPhotoUrl = acct.q;
            // Without a photo, any previously stored picture value is left in place.
            if (personPhotoUrl != null) {
              editor.putString("googleplus_user_picture",
                  personPhotoUrl.toString());
            }
            editor.putString("googleplus_user_id", acct.b);
            editor.putString("googleplus_user_username", acct.p);
            editor.putString("google_user_firstname", acct.X);
            editor.putString("google_user_lastname", acct.Y);
            // apply() writes asynchronously. The listener thread may start before the write
            // reaches disk.
            editor.apply();
            if (signInListener != null) {
              // Success is reported on a background thread. If acct is null, the listener is never
              // called.
              new Thread(new androidx.room.k_2(5, this, result, acct)).start();
            }
          }
        } else {
          if (signInListener != null) {
            // Failure is reported synchronously on the calling thread.
            signInListener.onSignInFailed();
          }
        }
        break;
    }
  }

  /**
   * Hands the e-mail address picked in the hint picker (see buildHintPickerIntent) to the sign-in
   * view model's userEmail; a dismissed picker (no data or no credential) changes nothing.
   */
  public static void getEmailAddressFromIntent(Intent data, com.soltator.viewModels.SiSuViewModel viewModel) {
    if (data == null) {
      return;
    }
    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
    if (credential != null && credential.getId() != null) {
      viewModel.getUserEmail().postValue(credential.getId());
    }
  }
}
