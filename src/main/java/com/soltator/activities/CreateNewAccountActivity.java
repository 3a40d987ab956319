/*
 * Sign-up screen that offers account creation by e-mail and password, Facebook or Google. The
 * e-mail path checks the form in submitEmailSignup, keeps the accepted values in the email and
 * password fields and runs an EmailValidationTask. EventBus handlers on the main thread then read
 * HTTP responses out of event objects and either show errors or open NewProfileActivity. The
 * social paths start Facebook or Google login and pass ids and tokens to SocialLogin.
 * Login-finished events set loginMethod (1 for e-mail, 2 for Facebook), may save a credential
 * through GoogleSignInHelper, and end in finishWithResult, while a local broadcast can close the
 * screen at any time.
 */
package com.soltator.activities;

import retrofit2.Response;

import app.ui.AccountFormTextWatcher;
import app.ui.CreateAccountLoginTask;
import app.ui.EmailValidationTask;
import app.ui.FormTextWatcher;
import app.ui.NeedHelpClickListener;
import ui.PasswordEditorActionListener;

import app.holders.ClassRefHolder;
import app.holders.ClassRefParam;
import app.holders.ClassRefParamV;
import app.holders.TextParam;
import app.holders.TextParamW;
import app.holders.TitleParam;

import app.ui.ActivityBaseBinder;
import app.ui2.DateFormats;
import app.ui2.GoogleSignInHelper;

import auth.SocialLogin;

import user.util.UserUtils;

import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import analytics.Analytics;

import org.greenrobot.eventbus.Subscribe;

import auth.CredentialSaveCallback;
import listeners.SocialSignupListener;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.compose.ui.platform.n2_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.credentials.Credential;
import com.soltator.CoreApplication;
import com.soltator.SingleClickListener;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.dialogfragments.NotificationDialogFragment;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.settings.SocialMediaDialogFragmentCompat;
import com.soltator.views.AnimationUtils;
import com.soltator.views.TextInputLayoutWithEditText;
import com.soltator.views.ViewUtils;

import java.text.SimpleDateFormat;
import executors.TaskExecutor;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import soltator.web.app.R;

public class CreateNewAccountActivity
  extends BaseFragmentActivity
  implements View.OnClickListener, CredentialSaveCallback, SocialSignupListener
{
  public static final int DEFAULT_INDEX = 0;
  public static final int DEFAULT_VALUE = 0;
  public final String TAG = "CreateNewAccountActivity";
  /**
   * Copied from the form, together with password, only when a submission passes the checks in
   * submitEmailSignup; both are read back after e-mail login to save the credential.
   */
  public String email;
  /** The last email the server validated; an unchanged email is not sent again. */
  public String placeholderValue;
  public TextInputLayoutWithEditText emailInput;
  /**
   * Finishes this screen when a local broadcast with action Create_New_Account_Activity_FINISH
   * arrives; it is registered in onCreate and unregistered in onDestroy.
   */
  public BroadcastReceiver finishReceiver = new BroadcastReceiver()
  {
    @Override
    public final void onReceive(Context context, Intent intent)
    {
      CreateNewAccountActivity.this.finish();
    }
  };
  public TextView emailAlreadyRegisteredText;
  public TextView errorText;
  public View facebookSignupLayout;
  public View googleSignupLayout;
  public View loginLayout;
  /**
   * Set to 1 by the e-mail login event and 2 by the Facebook one; it stays 0 until then and is
   * what finishWithResult receives from most callers.
   */
  public int loginMethod;
  /**
   * Assigned only in onCreateOptionsMenu, so every method here that enables or disables it relies
   * on the options menu already existing.
   */
  public MenuItem nextMenuItem;
  public TextView needMoreHelpText;
  public TextInputLayoutWithEditText passwordInput;
  public String password;
  public View progressView;
  public RelativeLayout creatingAccountLayout;
  public String customerId;
  public View socialMediaView;
  
  /**
   * Runs from the Next menu action. Both fields must be non-empty, or nothing happens beyond the
   * tracking and hiding the keyboard; a malformed e-mail shows a dialog instead of starting
   * validation.
   */
  public final void submitEmailSignup()
  {
    try
    {
      // A tracking failure here is logged and swallowed so it cannot stop the submit.
      eventTracker.track(Analytics.AnalyticsEvent.SIGN_UP_WITH_EMAIL_BUTTON_NEXT);
    }
    catch (Exception e)
    {
      Log.e(TAG, "Exception : ", e);
    }
    ActivityBaseBinder.hideKeyboard(this, emailInput.getEditText());
    // When app.ui.AppUtils.isNetworkConnected() is false, no validation runs. The form is reset for another try and shows the
    // "try again when you are online" text.
    if (app.ui.AppUtils.isNetworkConnected())
    {
      eventTracker.track(Analytics.AnalyticsEvent.CREATE_ACCOUNT_BUTTON_NEXT);
      boolean valid = true;
      // Only the e-mail is trimmed; the password is taken exactly as typed, spaces included.
      String email = emailInput.getText().toString().trim();
      String pwd = passwordInput.getText().toString();
      if ((email.length() > 0) && (pwd.length() > 0))
      {
        if ((email.trim().length() == 0) || (!Patterns.EMAIL_ADDRESS.matcher(email).matches()))
        {
          FragmentManager fragmentManager = getSupportFragmentManager();
          FragmentTransaction transaction = fragmentManager.beginTransaction();
          // A dialog still shown under the same tag is removed in this transaction, so only one
          // notification dialog is on screen at a time.
          Fragment previousDialog = getSupportFragmentManager().findFragmentByTag("notificationDialog");
          if (previousDialog != null) {
            transaction.remove(previousDialog);
          }
          transaction.addToBackStack(null);
          NotificationDialogFragment.newInstance(0, getString(R.string.app_name), getString(R.string.please_enter_valid_email_id)).show(transaction, "notificationDialog");
          eventTracker.track(Analytics.AnalyticsEvent.CREATE_ACCOUNT_ERROR_EMAIL_INVALID);
          valid = false;
        }
        // Both values must be under 200 characters, e.g. a 199-character password proceeds while a
        // 200-character one does not start validation; Next stays disabled and the progress view
        // visible until a later handler such as showEmailAlreadyRegistered or openNewProfile
        // restores them.
        if ((valid) && (pwd.length() < 200) && (email.length() < 200))
        {
          nextMenuItem.setEnabled(false);
          progressView.setVisibility(View.VISIBLE);
          // Stored on the activity so the e-mail login handler can later save these exact values
          // as a credential.
          this.email = email;
          password = pwd;
          TaskExecutor.runOnce(new EmailValidationTask(this, 0));
        }
      }
    }
    else
    {
      emailAlreadyRegisteredText.setVisibility(View.VISIBLE);
      emailAlreadyRegisteredText.setText(getString(R.string.unable_to_create_an_account_try_again_when_you_are_online));
      loginLayout.setVisibility(View.VISIBLE);
      creatingAccountLayout.setVisibility(View.GONE);
      nextMenuItem.setEnabled(true);
      progressView.setVisibility(View.GONE);
    }
  }
  
  /**
   * Every login path on this screen ends here, either directly or through a credential-save
   * callback; the result is set to OK before the launch data URI is handed to
   * ActivityBaseBinder.continueAfterLogin.
   */
  public final void finishWithResult(int method)
  {
    setResult(Activity.RESULT_OK);
    ActivityBaseBinder.continueAfterLogin(this, getIntent().getData(), false);
  }
  
  public final void runBackgroundTask()
  {
    TaskExecutor.runOnce(new CreateAccountLoginTask(this, 0));
  }
  
  /**
   * Used when validation reports invalid_credentials for the entered e-mail. The text is cleared
   * before AnimationUtils.changeText sets the message, both fields turn red, and Next becomes
   * usable again for another attempt.
   */
  public final void showEmailAlreadyRegistered()
  {
    emailAlreadyRegisteredText.setText(null);
    AnimationUtils.changeText(emailAlreadyRegisteredText, R.string.email_already_registered);
    needMoreHelpText.setVisibility(View.VISIBLE);
    loginLayout.setVisibility(View.VISIBLE);
    creatingAccountLayout.setVisibility(View.GONE);
    nextMenuItem.setEnabled(true);
    emailInput.getEditText().setTextColor(ContextCompat.getColor(this, R.color.ruby_bold));
    passwordInput.getEditText().setTextColor(ContextCompat.getColor(this, R.color.ruby_bold));
    eventTracker.track(Analytics.AnalyticsEvent.CREATE_ACCOUNT_ERROR_EMAIL_EXISTS);
  }
  
  /**
   * Moves the cursor to the end of the e-mail field and focuses it before showing the message in
   * errorText, so the user lands on the field to correct.
   */
  public final void showErrorMessage(String message)
  {
    if (emailInput.getEditText() != null)
    {
      emailInput.getEditText().setSelection(emailInput.getEditText().getText().length());
      emailInput.getEditText().requestFocus();
    }
    emailInput.setRubyColor();
    errorText.setText(message);
    errorText.setVisibility(View.VISIBLE);
  }
  
  /**
   * setSingleLine(false) lets the longer offline message wrap; if the view is null nothing is
   * shown.
   */
  public final void showNetworkError()
  {
    View view = emailAlreadyRegisteredText;
    if (view != null)
    {
      view.setVisibility(View.VISIBLE);
      needMoreHelpText.setVisibility(View.VISIBLE);
      emailAlreadyRegisteredText.setSingleLine(false);
      emailAlreadyRegisteredText.setText(getResources().getString(R.string.unable_to_login_try_again_when_you_are_online));
    }
  }
  
  /**
   * Facebook failure path: re-enables the Facebook button that was disabled on tap, adds the
   * offline text when there is no network, and in every case shows the Facebook-failed message
   * under the e-mail field.
   */
  public final void showSocialLoginFailure()
  {
    eventTracker.track(Analytics.AnalyticsEvent.CREATE_ACCOUNT_SOCIAL_FAIL);
    facebookSignupLayout.setEnabled(true);
    if (!app.ui.AppUtils.isNetworkConnected())
    {
      emailAlreadyRegisteredText.setVisibility(View.VISIBLE);
      needMoreHelpText.setVisibility(View.VISIBLE);
      emailAlreadyRegisteredText.setSingleLine(false);
      emailAlreadyRegisteredText.setText(getResources().getString(R.string.unable_to_login_try_again_when_you_are_online));
    }
    showErrorMessage(getResources().getString(R.string.sharetofb_fb_login_failed));
  }
  
  /**
   * Launched with request code 1; when that screen returns RESULT_OK, onActivityResult finishes
   * this one with RESULT_OK as well.
   */
  public final void openNewProfile(String email, String password)
  {
    nextMenuItem.setEnabled(true);
    progressView.setVisibility(View.GONE);
    Intent intent = new Intent(this, NewProfileActivity.class);
    intent.putExtra("from", "CreateNewAccountActivity");
    intent.putExtra("email", email);
    intent.putExtra("password", password);
    intent.putExtra("ARG_FROM_PURCHASE_FLOW", getIntent().getBooleanExtra("ARG_FROM_PURCHASE_FLOW", false));
    // The launch data URI and the purchase-flow flag are forwarded so the next screen can carry on
    // the same flow.
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.setData(getIntent().getData());
    startActivityForResult(intent, 1);
  }
  
  /**
   * Turns the Google button back on so the user can retry.
   */
  @Override
  public final void onSignInFailed()
  {
    googleSignupLayout.setEnabled(true);
  }
  
  /**
   * GoogleSignInHelper is given every result before any request-code check, including those for
   * requests 1 to 3.
   */
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    GoogleSignInHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    // A cancel from any request re-enables both social buttons, for example after the Facebook
    // button was disabled on tap.
    if (resultCode == Activity.RESULT_CANCELED)
    {
      facebookSignupLayout.setEnabled(true);
      googleSignupLayout.setEnabled(true);
    }
    // Result of the e-mail hint picker started in onCreate
    if (requestCode == 2)
    {
      if (resultCode == Activity.RESULT_OK) {
        GoogleSignInHelper signInHelper = GoogleSignInHelper.getInstance();
        // The picked hint is kept on the shared helper instance, and only its id is put into the
        // e-mail field.
        signInHelper.credential = (Credential)data.getParcelableExtra("com.google.android.gms.credentials.Credential");
        Credential credential = GoogleSignInHelper.getInstance().credential;
        emailInput.setText(credential != null ? credential.getId() : null);
      } else {
        Log.e(TAG, "Hint Read: NOT OK");
      }
    }
    if ((resultCode == Activity.RESULT_OK) && (requestCode == 1))
    {
      setResult(Activity.RESULT_OK);
      finish();
    }
    // Request code 3 ends the flow whatever resultCode it carries.
    if (requestCode == 3) {
      finishWithResult(loginMethod);
    }
  }
  
  @Override
  public final void onBackPressed()
  {
    eventTracker.track(Analytics.AnalyticsEvent.CREATE_ACCOUNT_BUTTON_BACK);
    super.onBackPressed();
  }
  
  /**
   * Only the already-registered text is routed here; tapping it opens NewPasswordActivity with the
   * trimmed e-mail passed as the email extra.
   */
  @Override
  public void onClick(View view)
  {
    if (view.getId() == R.id.txtEmailAlreadyRegistered)
    {
      eventTracker.track(Analytics.AnalyticsEvent.CREATE_ACCOUNT_BUTTON_FORGOT_PWD);
      Intent intent = new Intent(this, NewPasswordActivity.class);
      intent.putExtra("email", emailInput.getText().toString().trim());
      startActivity(intent);
    }
  }
  
  @Override
  public final void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // All view lookups run before any listener is attached, because the listeners and later
    // methods use these fields directly.
    setContentView(R.layout.create_account);
    socialMediaView = findViewById(R.id.social_media);
    emailInput = ((TextInputLayoutWithEditText)findViewById(R.id.til_email));
    passwordInput = ((TextInputLayoutWithEditText)findViewById(R.id.til_password));
    loginLayout = findViewById(R.id.rlForLogin);
    creatingAccountLayout = ((RelativeLayout)findViewById(R.id.rlForCreatingAccount));
    emailAlreadyRegisteredText = ((TextView)findViewById(R.id.txtEmailAlreadyRegistered));
    needMoreHelpText = ((TextView)findViewById(R.id.txtNeedMoreHelp));
    progressView = findViewById(R.id.signin_progress);
    errorText = ((TextView)findViewById(R.id.tv_error));
    // The same hide_social extra drives showSocial below, so the screen-show event reports whether
    // the social options were visible.
    if (getIntent().getBooleanExtra("hide_social", false)) {
      socialMediaView.setVisibility(View.GONE);
    }
    emailAlreadyRegisteredText.setOnClickListener(this);
    needMoreHelpText.setOnClickListener(new NeedHelpClickListener(this));
    emailInput.getEditText().addTextChangedListener(new AccountFormTextWatcher(this));
    passwordInput.getEditText().addTextChangedListener(new FormTextWatcher(this));
    passwordInput.getEditText().setOnEditorActionListener(new PasswordEditorActionListener(this));
    boolean showSocial = getIntent() == null || !getIntent().getBooleanExtra("hide_social", false);
    eventTracker.track(Analytics.AnalyticsEvent.CREATE_ACCOUNT_SCREEN_SHOW, "Social networks", showSocial);
    eventTracker.trackScreen("Android - Sign up with email");
    preferences.edit().putInt("registration_step", 1).apply();
    LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("Create_New_Account_Activity_FINISH"));
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
    {
      // As the task root there is no screen to go Up to, so the Up affordance is turned off.
      if (isTaskRoot())
      {
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
      }
      else
      {
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
      ViewUtils.setActionBarTypeface(this);
    }
    facebookSignupLayout = findViewById(R.id.signupwithfacebook_layout);
    googleSignupLayout = findViewById(R.id.signupwithgoogle_layout);
    facebookSignupLayout.setOnClickListener(new SingleClickListener()
    {
      @Override
      public final void onSingleClick(View view)
      {
        // The Connected flag is cleared before every Facebook attempt, even when the device turns
        // out to be offline.
        CoreApplication.instance.getPreferences().edit().putBoolean("Connected", false).apply();
        if (app.ui.AppUtils.isNetworkConnected())
        {
          eventTracker.track(Analytics.AnalyticsEvent.CREATE_ACCOUNT_BUTTON_FB);
          // Disabled to block a second Facebook login while one is running; a cancel result or
          // showSocialLoginFailure turns it back on.
          facebookSignupLayout.setEnabled(false);
          startFacebookLogin(true, false);
          return;
        }
        showNetworkError();
      }
    });
    googleSignupLayout.setOnClickListener(new SingleClickListener()
    {
      @Override
      public final void onSingleClick(View view)
      {
        if (app.ui.AppUtils.isNetworkConnected())
        {
          eventTracker.track(Analytics.AnalyticsEvent.CREATE_ACCOUNT_BUTTON_GOOGLE);
          GoogleSignInHelper.getInstance().signIn(CreateNewAccountActivity.this, CreateNewAccountActivity.this);
          return;
        }
        showNetworkError();
      }
    });
    try
    {
      // A null picker intent means no hint picker is shown. Its result returns under request code
      // 2, and any failure is recorded to Crashlytics without stopping onCreate.
      PendingIntent hintPickerIntent = GoogleSignInHelper.getInstance().buildHintPickerIntent(this);
      if (hintPickerIntent != null) {
        startIntentSenderForResult(hintPickerIntent.getIntentSender(), 2, null, 0, 0, 0);
      }
      return;
    }
    catch (Exception e)
    {
      FirebaseCrashlytics.getInstance().recordException(e);
      Log.e(TAG, "Could not start hint picker Intent", e);
    }
  }
  
  @Override
  public final boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.create_new_account, menu);
    nextMenuItem = menu.findItem(R.id.action_next);
    return true;
  }
  
  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    if (finishReceiver != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }
    // Nulled after unregistering so a repeated onDestroy does not try to unregister again.
    finishReceiver = null;
  }
  
  /**
   * E-mail validation response: a 403 whose error code is invalid_credentials means the account
   * exists; any other 403 continues to NewProfileActivity; a missing response or any other status
   * shows a connectivity message and restores the form.
   */
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEventMainThread(ClassRefParamV event)
  {
    Response apiResponse = event.classRef;
    if ((apiResponse != null) && (apiResponse.raw().code() == 403))
    {
      ErrorResponse errorResponse = n2_2.b0(apiResponse);
      if ((errorResponse != null) && (errorResponse.getError() != null) && ("invalid_credentials".equals(errorResponse.getError().getCode())))
      {
        showEmailAlreadyRegistered();
        progressView.setVisibility(View.GONE);
      }
      else
      {
        // Uses the current field contents rather than the email and password stored at submit
        // time.
        openNewProfile(emailInput.getText().toString().trim(), passwordInput.getText().toString());
      }
    }
    else
    {
      progressView.setVisibility(View.GONE);
      emailAlreadyRegisteredText.setVisibility(View.VISIBLE);
      needMoreHelpText.setVisibility(View.VISIBLE);
      loginLayout.setVisibility(View.VISIBLE);
      creatingAccountLayout.setVisibility(View.GONE);
      nextMenuItem.setEnabled(true);
      // Re-checks connectivity when the response arrives to tell a server-side problem apart from
      // being offline.
      if (app.ui.AppUtils.isNetworkConnected()) {
        emailAlreadyRegisteredText.setText(getString(R.string.networkconnectivity_title));
      } else {
        emailAlreadyRegisteredText.setText(getString(R.string.try_again_when_you_are_online));
      }
    }
  }
  
  // Back is consumed here and handled in onKeyUp
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // 4 is KEYCODE_BACK; consuming the down event keeps the default back handling from running, so
    // onKeyUp alone decides what back does.
    if (keyCode == 4) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public final boolean onKeyUp(int keyCode, KeyEvent event)
  {
    // Back finishes with result 0 (RESULT_CANCELED) without calling onBackPressed, so
    // CREATE_ACCOUNT_BUTTON_BACK is not tracked on this path; the slide-back transition applies
    // only when the launching intent set with_animation.
    if (keyCode == 4)
    {
      try
      {
        eventTracker.track(Analytics.AnalyticsEvent.SIGN_UP_WITH_EMAIL_BUTTON_BACK);
      }
      catch (Exception e)
      {
        Log.e(TAG, "Exception : ", e);
      }
      setResult(0);
      finish();
      if (getIntent().getBooleanExtra("with_animation", false))
      {
        SimpleDateFormat dateFormat = ActivityBaseBinder.DATE_FORMAT;
        overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
      }
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }
  
  @Override
  public final boolean onOptionsItemSelected(MenuItem item)
  {
    int itemId = item.getItemId();
    // The toolbar home arrow finishes without setting a result, while Next submits the e-mail
    // form.
    if (itemId != android.R.id.home)
    {
      if (itemId != R.id.action_next) {
        return super.onOptionsItemSelected(item);
      }
      submitEmailSignup();
      return true;
    }
    eventTracker.track(Analytics.AnalyticsEvent.CREATE_ACCOUNT_BUTTON_BACK);
    finish();
    return true;
  }
  
  @Override
  public final void onResume()
  {
    super.onResume();
    // E.g. returning here with a current user id of 5 and profile_modified set to true continues
    // the login flow at once, without waiting for any event.
    if ((CoreApplication.getCurrentUserId() > 0L) && (CoreApplication.instance.getPreferences().getBoolean("profile_modified", false))) {
      finishWithResult(loginMethod);
    }
  }
  
  @Override
  public final void onSuccess()
  {
    finishWithResult(loginMethod);
  }
  
  /**
   * The state is taken from the second comma-separated part of location.name, e.g. "Austin, Texas"
   * stores " Texas" with its leading space. Login starts only when a stored facebook_user_id and a
   * current access token both exist; otherwise nothing further happens here.
   */
  @Override
  public final void onFacebookLoginResult(JSONObject object, boolean success)
  {
    if (object != null)
    {
      object.toString();
      JSONObject location = object.optJSONObject("location");
      if (location != null)
      {
        location.optString("name");
        String locationName = location.optString("name");
        try
        {
          if (!TextUtils.isEmpty(locationName))
          {
            String[] parts = locationName.split(",");
            if ((parts.length > 1) && (parts[1] != null)) {
              CoreApplication.instance.getPreferences().edit().putString("facebook_state", parts[1]).apply();
            }
          }
        }
        catch (Exception e)
        {
          Log.e(TAG, "Exception: ", e);
        }
      }
    }
    if (success)
    {
      String facebookUserId = CoreApplication.instance.getPreferences().getString("facebook_user_id", "");
      String token;
      if (AccessToken.getCurrentAccessToken() != null) {
        token = AccessToken.getCurrentAccessToken().getToken();
      } else {
        token = null;
      }
      if ((!TextUtils.isEmpty(facebookUserId)) && (token != null)) {
        SocialLogin.loginWithFacebook(facebookUserId, token);
      }
    }
    else
    {
      showSocialLoginFailure();
    }
  }
  
  @Override
  public final void onGoogleSignIn(String accessToken, String secondValue)
  {
    // With no Google user id stored in preferences, no login call is made for this sign-in.
    String googleUserId = CoreApplication.instance.getPreferences().getString("googleplus_user_id", "");
    if (!TextUtils.isEmpty(googleUserId)) {
      SocialLogin.loginWithGoogle(googleUserId, accessToken, secondValue);
    }
  }
  
  @Override
  public final void onFailure()
  {
    finishWithResult(loginMethod);
  }
  
  /**
   * E-mail login finished (loginMethod 1). The credential is saved only when the e-mail, the
   * password and the current user are all present. The screen finishes in either case: after a
   * save, once the save reports back through onSuccess or onFailure.
   */
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEventMainThread(TextParamW event)
  {
    progressView.setVisibility(View.GONE);
    loginMethod = 1;
    User user = UserUtils.currentUser();
    String email = this.email;
    if ((email != null) && (!email.isEmpty()))
    {
      String password = this.password;
      if ((password != null) && (!password.isEmpty()) && (user != null))
      {
        Uri imageUri = null;
        // The small square image is attached to the saved credential when present; otherwise null
        // is passed.
        if ((user.getWineImage() != null) && (user.getWineImage().getVariation_small_square() != null)) {
          imageUri = user.getWineImage().getVariation_small_square();
        }
        GoogleSignInHelper.saveEmailCredential(this, user.getAlias(), this.email, this.password, imageUri, this);
        return;
      }
    }
    finishWithResult(1);
  }
  
  /**
   * Google login response: a 403 opens the Google variant of the social media dialog; any other
   * outcome is tracked as a social failure, adds the offline text when there is no network, and
   * shows the Google-failed message.
   */
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEventMainThread(ClassRefHolder event)
  {
    Response apiResponse = event.classRef;
    if ((apiResponse != null) && (apiResponse.raw().code() == 403))
    {
      DateFormats.showSocialMediaDialog(this, SocialMediaDialogFragmentCompat.SocialProvider.GOOGLE, false);
      googleSignupLayout.setEnabled(true);
    }
    else
    {
      eventTracker.track(Analytics.AnalyticsEvent.CREATE_ACCOUNT_SOCIAL_FAIL);
      googleSignupLayout.setEnabled(true);
      if (!app.ui.AppUtils.isNetworkConnected())
      {
        View view = emailAlreadyRegisteredText;
        if (view != null)
        {
          view.setVisibility(View.VISIBLE);
          needMoreHelpText.setVisibility(View.VISIBLE);
          emailAlreadyRegisteredText.setSingleLine(false);
          emailAlreadyRegisteredText.setText(getResources().getString(R.string.unable_to_login_try_again_when_you_are_online));
        }
      }
      showErrorMessage(getResources().getString(R.string.google_plus_login_failed));
      googleSignupLayout.setEnabled(true);
    }
  }
  
  /**
   * Any TitleParam event ends the screen through the common login exit.
   */
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEventMainThread(TitleParam event)
  {
    finishWithResult(3);
  }
  
  /**
   * Facebook login response: the same 403 split as the Google handler, showing the FB dialog for a
   * 403 and showSocialLoginFailure for everything else.
   */
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEventMainThread(ClassRefParam event)
  {
    Response apiResponse = event.classRef;
    if ((apiResponse != null) && (apiResponse.raw().code() == 403)) {
      DateFormats.showSocialMediaDialog(this, SocialMediaDialogFragmentCompat.SocialProvider.FB, false);
    } else {
      showSocialLoginFailure();
    }
  }
  
  /**
   * The Facebook credential is saved only when a Facebook e-mail is stored and the current user
   * has a non-empty alias; otherwise the flow ends at once.
   */
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEventMainThread(TextParam event)
  {
    loginMethod = 2;
    User user = UserUtils.currentUser();
    String facebookEmail = CoreApplication.instance.getPreferences().getString("facebook_email", "");
    if ((!facebookEmail.isEmpty()) && (user != null) && (!user.getAlias().isEmpty())) {
      GoogleSignInHelper.saveFacebookCredential(this, user.getAlias(), facebookEmail, this);
    } else {
      finishWithResult(loginMethod);
    }
  }
}
