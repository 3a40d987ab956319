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
import listeners.GoogleContactsListener;
import listeners.SocialSignupListener;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.soltator.CoreApplication;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;

public final class GoogleSignInHelper {

  /**
   * These request codes route results through onActivityResult.
   */
  public static final int RC_HINT_PICKER = 779;
  public static final int RC_LOGIN_PICKER = 9001;
  public static final int RC_SAVE_PICKER = 9002;
  public static GoogleSignInHelper instance;
  public final Handler handler = new Handler(Looper.getMainLooper());
  public GoogleSignInClient signInClient;
  public SocialSignupListener signInListener;
  /** Told about the Gmail contacts sign-in started with request code RC_SAVE_PICKER. */
  public GoogleContactsListener listener;

  public Credential credential;
  /** The screen that asked for Gmail contacts (FindFriendsFragment2); told when the contacts sign-in fails. */
  public SocialSignupListener saveListener;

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
   * onActivityResult handles RC_HINT_PICKER apart from the login-result branch.
   */
  public static PendingIntent buildHintPickerIntent(Context context) {
    final CredentialsClient mGoogleApiClient = Credentials.getClient(context);
    // The picker shows a cancel button and offers the e-mail addresses of Google accounts.
    final CredentialPickerConfig mCredentialPickerConfig1 = new CredentialPickerConfig.Builder()
        .setShowCancelButton(true)
        .build();
    final HintRequest hintRequest = new HintRequest.Builder()
        .setHintPickerConfig(mCredentialPickerConfig1)
        .setEmailAddressIdentifierSupported(true)
        .setAccountTypes(IdentityProviders.GOOGLE)
        .build();
    return mGoogleApiClient.getHintPickerIntent(hintRequest);
  }

  public static void saveEmailCredential(Activity activity, String name,
      String emailAddress, String password, Uri profilePictureUri, CredentialSaveCallback saveListener) {
    // The crash key records which credential path was running before the save starts.
    FirebaseCrashlytics.getInstance().setCustomKey("google smart lock", "email");
    if (profilePictureUri == null) profilePictureUri = null;
    final Credential credentialBuilder = new Credential.Builder(emailAddress)
        .setName(name)
        .setProfilePictureUri(profilePictureUri)
        .setPassword(password)
        .build();
    saveCredential(activity, credentialBuilder, saveListener);
  }

  @SuppressWarnings("unused")
  public static void saveFacebookCredential(Activity activity, String name, String emailAddress,
      CredentialSaveCallback saveListener) {
    FirebaseCrashlytics.getInstance().setCustomKey("google smart lock", "facebook");
    // This credential carries an account type instead of a password.
    final Credential credentialBuilder = new Credential.Builder(emailAddress)
        .setName(name)
        .setAccountType(IdentityProviders.FACEBOOK)
        .build();
    saveCredential(activity, credentialBuilder, saveListener);
  }

  /** Keeps an account of another provider (accountType, e.g. Google's) under emailAddress in Smart Lock. */
  public final void saveCredential(Activity activity, String emailAddress, String name, String accountType,
      CredentialSaveCallback saveListener) {
    FirebaseCrashlytics.getInstance().setCustomKey("google smart lock", accountType);
    saveCredential(activity, new Credential.Builder(emailAddress).setName(name).setAccountType(accountType).build(), saveListener);
  }

  public static void saveCredential(Activity activity, Credential credential, CredentialSaveCallback saveListener) {

    final CredentialsClient mGoogleApiClient = Credentials.getClient(activity);
    mGoogleApiClient.save(credential)
        .addOnCompleteListener(new TaskCompleteListener(1, saveListener, activity));
  }

  /**
   * Process sign-in.
   */
  public final void signIn(Activity activity, SocialSignupListener signInListener1) {
    // Stored so onActivityResult can report the outcome to this listener later.
    signInListener = signInListener1;
    // Start from the default sign-in options: profile, an id and an ID token for the server
    // client, and the e-mail address.
    final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestProfile()
        .requestId()
        .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
        .requestEmail()
        .build();
    signInClient = GoogleSignIn.getClient(activity, gso);
    signInClient.signOut();
    // signOut is called before the sign-in intent is started.
    activity.startActivityForResult(signInClient.getSignInIntent(), RC_LOGIN_PICKER);
  }

  /**
   * Sign-in with read access to the account's contacts, for the friends search: the account is
   * picked afresh, and the outcome goes to listener through onActivityResult (RC_SAVE_PICKER).
   */
  public final void signInCompat(Activity activity, GoogleContactsListener contactsListener) {
    listener = contactsListener;
    final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestScopes(new Scope("https://www.googleapis.com/auth/contacts.readonly"))
        .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", true)
        .requestEmail()
        .build();
    signInClient = GoogleSignIn.getClient(activity, gso);
    signInClient.signOut();
    activity.startActivityForResult(signInClient.getSignInIntent(), RC_SAVE_PICKER);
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
        final Task<GoogleSignInAccount> result9002 = GoogleSignIn.getSignedInAccountFromIntent(data);
        // The save result is handled on a new thread, not the main thread.
        new Thread(new DispatchTask(16, this, result9002)).start();
        break;

      case RC_HINT_PICKER:
        // A hint pick is not a sign-in, so it does not go on to the login-result handling below.
        if (resultCode != Activity.RESULT_OK) {
          Log.e("u0", "SAVE: Canceled by user");
        }
        break;
      case RC_LOGIN_PICKER:
        final Task<GoogleSignInAccount> result = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (result.isSuccessful()) {
          final GoogleSignInAccount acct = result.getResult();
          if (acct != null) {

            final SharedPreferences.Editor editor = CoreApplication.instance.getAppPreferences().edit();
            // Store name and profile picture when user logs in.
            editor.putString("user_name", acct.getEmail());
            final Uri personPhotoUrl = acct.getPhotoUrl();
            // Without a photo, any previously stored picture value is left in place.
            if (personPhotoUrl != null) {
              editor.putString("googleplus_user_picture",
                  personPhotoUrl.toString());
            }
            editor.putString("googleplus_user_id", acct.getId());
            editor.putString("googleplus_user_username", acct.getDisplayName());
            editor.putString("google_user_firstname", acct.getGivenName());
            editor.putString("google_user_lastname", acct.getFamilyName());
            // apply() writes asynchronously. The listener thread may start before the write
            // reaches disk.
            editor.apply();
            if (signInListener != null) {
              // Success is reported on a background thread. If acct is null, the listener is never
              // called.
              new Thread(new Runnable() {
                @Override
                public void run() {
                  reportSignIn(acct);
                }
              }).start();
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
   * Runs off the main thread: fetches an OAuth access token for the signed-in account (a blocking
   * call) and hands it with the e-mail to signInListener on the main thread. Without an e-mail or
   * a token the sign-in is reported as failed.
   */
  final void reportSignIn(GoogleSignInAccount acct) {
    final SocialSignupListener listener = signInListener;
    final String email = acct.getEmail();
    String token = null;
    if (email != null) {
      try {
        token = GoogleAuthUtil.getToken(CoreApplication.instance, new Account(email, "com.google"),
            "oauth2:profile email");
      } catch (Exception e) {
        Log.e("u0", "getToken", e);
      }
    }
    final String accessToken = token;
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (accessToken == null) {
          listener.onSignInFailed();
        } else {
          listener.onGoogleSignIn(accessToken, email);
        }
      }
    });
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
