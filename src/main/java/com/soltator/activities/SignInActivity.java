/*
 * Runs the email-and-password sign-in screen, with Facebook and Google sign-in beside it. The
 * address field is filled from saved preferences or from a sign_in deep link or extra, and text
 * watchers turn the sign-in menu item on while both fields hold text. attemptSignIn checks the
 * address, keeps the address and password in pendingEmail and pendingPassword, and starts an async
 * login. Outcomes arrive as EventBus events handled on the main thread, one handler per event
 * type. Each handler either shows an error and re-enables the controls or ends the screen,
 * sometimes first saving the credential through GoogleSignInHelper, whose onSuccess or onFailure
 * callback then ends it.
 */
package com.soltator.activities;

import retrofit2.Response;

import analytics.Analytics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.n2_2;

import auth.AuthHelper;
import auth.SocialLogin;

import com.facebook.AccessToken;
import com.soltator.CoreApplication;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.SingleClickListener;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.settings.SocialMediaDialogFragmentCompat;
import com.soltator.views.AnimationUtils;
import com.soltator.views.TextInputLayoutWithEditText;
import com.soltator.views.ViewUtils;

import app.holders.ClassRefHolder;
import app.holders.ClassRefParam;
import app.holders.ClassRefParamV;
import app.holders.ErrorMessage;
import app.holders.NewPasswordResultEvent;
import app.holders.TextParam;
import app.holders.TextParamW;
import app.holders.TitleParam;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui2.DateFormats;
import app.ui2.GoogleSignInHelper;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.settings.LocaleChangeListener;

import support.LabelScanManager;

import app.ui.DialogCancelListener;
import app.ui.MultiEditorActionListener;
import app.ui.SignInClickListener;

import user.util.UserUtils;

import soltator.web.app.R;

/**
 * saveEmailCredential and saveFacebookCredential receive this activity as their last argument, and
 * its onSuccess and onFailure both close the screen with RESULT_OK.
 */
public class SignInActivity extends BaseFragmentActivity implements listeners.SocialSignupListener, auth.CredentialSaveCallback {
    public static final int DEFAULT_INT = 0;
    public static final int DEFAULT_FLAG = 0;

    /**
     * Set only in attemptSignIn, right before the async login, and read by the TextParamW handler
     * to save the credential; both stay null until a form sign-in is tried.
     */
    public String pendingEmail;
    public String pendingPassword;
    /**
     * Set when the intent's data path matches the sign_in pattern; after sign-in it makes the
     * TextParamW handler reopen that URI.
     */
    public boolean fromDeepLink = false;
    /**
     * Read from an intent extra in onCreate; it also reopens the intent URI and selects
     * supportFinishAfterTransition over finishWithResult.
     */
    public boolean accountAlreadyExists = false;

    public View facebookButton;
    public View googleButton;
    public View progressView;
    public TextView helpText;
    /**
     * Null until onCreateOptionsMenu inflates the menu, which is why setSignInEnabled checks for
     * null.
     */
    public MenuItem signInMenuItem;
    public TextView errorText;
    public TextInputLayoutWithEditText emailInput;
    public TextInputLayoutWithEditText passwordInput;
    /**
     * Built once in onCreate and reused by the ErrorMessage handler, which only swaps its message.
     */
    public AlertDialog signInDialog;
    /**
     * Registered in onCreate and onResume and unregistered in onStop.
     */
    public LocaleChangeListener preferenceListener = new LocaleChangeListener(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginRequired = false;

        Uri deepLinkData = getIntent().getData();
        if (deepLinkData != null) {
            // matches() must cover the whole path, and the first .* is greedy: /sign_in/a/b/c
            // gives group 1 "a/b" and group 2 "c".
            Pattern linkPattern = Pattern.compile("\\/sign_in\\/(.*)\\/(.*)");
            Matcher matcher = linkPattern.matcher(deepLinkData.getPath());

            if (matcher.matches()) {
                fromDeepLink = true;

                // The link's address fills the form; signing in stays the user's own step.
                getIntent().putExtra("ARG_EMAIL", matcher.group(1));
            }
        }

        // Defaults to false when the extra is missing.
        accountAlreadyExists = getIntent().getBooleanExtra("ARG_HANDLE_FLOW_FOR_ACCOUNT_ALREADY_EXISTS", false);

        setContentView(R.layout.sign_in);

        TextView forgotPasswordText = findViewById(R.id.txtForgotYourPassword);
        TextView createNewAccountText = findViewById(R.id.txtNeedANewAccount);
        errorText = findViewById(R.id.txtEmailOrPasswordWasIncorrect);
        emailInput = findViewById(R.id.til_email);
        passwordInput = findViewById(R.id.til_password);
        progressView = findViewById(R.id.signin_progress);

        helpText = findViewById(R.id.txtNeedMoreHelp);

        createNewAccountText.setOnClickListener(new SignInClickListener(this, 0));
        helpText.setOnClickListener(new SingleClickListener(2000L) {
            @Override
            public final void onSingleClick(View view) {
                SignInActivity.this.eventTracker.track(Analytics.AnalyticsEvent.SIGN_IN_BUTTON_NEED_HELP);
                LabelScanManager.openHelp(SignInActivity.this, 1);
            }
        });

        // Forgot password: the reset screen, with the address typed so far.
        forgotPasswordText.setOnClickListener(v -> {
            Intent resetIntent = new Intent(SignInActivity.this, NewPasswordActivity.class);
            resetIntent.putExtra("email", emailInput.getText().toString().trim());
            startActivity(resetIntent);
        });

        Toolbar topToolbar = findViewById(R.id.toolbar);
        // This must come before getSupportActionBar below, which otherwise would not return this
        // toolbar's bar.
        setSupportActionBar(topToolbar);

        ViewUtils.setActionBarTypeface(this, topToolbar);
        eventTracker.track(Analytics.AnalyticsEvent.SIGN_IN_SCREEN_SCREEN_SHOW);
        eventTracker.trackScreen("Android - Sign in");

        // The neutral OK button has no listener, so it just closes the dialog; the message is
        // filled in later by the ErrorMessage handler.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setNeutralButton(android.R.string.ok, null);
        // "Update now" opens the app's store page.
        dialogBuilder.setPositiveButton(R.string.update_now, (dialog, which) ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()))));
        this.signInDialog = dialogBuilder.create();

        String lastEmail = preferences.getString("prefs_email", null);
        if (lastEmail != null) {
            emailInput.setText(lastEmail);
        } else if (getIntent().hasExtra("ARG_EMAIL")) {
            emailInput.setText(getIntent().getStringExtra("ARG_EMAIL"));
        }

        passwordInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The menu item is enabled only when the password is non-empty and the email is
                // non-blank after trimming; an empty password disables it.
                if (SignInActivity.this.passwordInput.getText().length() > 0) {
                    SignInActivity signInActivity = SignInActivity.this;
                    boolean enabled = true;
                    if (signInActivity.emailInput.getText().toString().trim().length() <= 0) {
                        enabled = false;
                    }
                    signInActivity.setSignInEnabled(signInActivity.signInMenuItem, enabled);
                    return;
                }
                SignInActivity.this.setSignInEnabled(SignInActivity.this.signInMenuItem, false);
            }
        });

        emailInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The email's raw length is checked here without trimming, and the password must
                // also be non-empty to enable the item.
                if (SignInActivity.this.emailInput.getText().length() > 0) {
                    SignInActivity signInActivity = SignInActivity.this;
                    boolean enabled = true;
                    if (signInActivity.passwordInput.getText().length() <= 0) {
                        enabled = false;
                    }
                    signInActivity.setSignInEnabled(signInActivity.signInMenuItem, enabled);
                    return;
                }
                SignInActivity.this.setSignInEnabled(SignInActivity.this.signInMenuItem, false);
            }
        });

        passwordInput.getEditText().setOnEditorActionListener(new MultiEditorActionListener(this, 1));

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            String fromString = getIntent().getStringExtra("from");
            // The up arrow shows only when "from" is ProductShowcaseActivity or SplashActivity;
            // the isEmpty check keeps a missing extra away from equals.
            if (!TextUtils.isEmpty(fromString) && (fromString.equals("ProductShowcaseActivity") || fromString.equals("SplashActivity"))) {
                bar.setDisplayHomeAsUpEnabled(true);
                bar.setHomeButtonEnabled(true);
            } else {
                bar.setDisplayHomeAsUpEnabled(false);
                bar.setHomeButtonEnabled(false);
            }
            bar.setTitle(R.string.welcome_back);
            ViewUtils.setActionBarTypeface(this);
        }

        CoreApplication.session.promptSignIn = false;
        facebookButton = findViewById(R.id.fbRegistration_Layout);
        // Both social buttons start enabled; each is disabled while its login runs and re-enabled
        // by the error and cancel paths.
        facebookButton.setEnabled(true);
        googleButton = findViewById(R.id.googleRegistration_Layout);
        googleButton.setEnabled(true);
        // Facebook sign-in; the button stays off until the login reports back.
        facebookButton.setOnClickListener(v -> {
            // When offline, the button is not disabled and the error is shown at once.
            if (app.ui.AppUtils.isNetworkConnected()) {
                facebookButton.setEnabled(false);
                startFacebookLogin(false, false);
            } else {
                showFacebookLoginError();
            }
        });

        // Paired with the unregister in onStop.
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        googleButton.setOnClickListener(new SignInClickListener(this, 1));
    }

    /**
     * Method that sets sign in menu enabled or not
     *
     * @param signInItem the menu item to enable or disable
     * @param isEnabled  - indicates if menu item should be enabled or not
     */
    public final void setSignInEnabled(MenuItem signInItem, boolean isEnabled) {
        // Text watchers and error handlers can run before the menu exists, so a null item is
        // skipped.
        if (signInItem != null) {
            signInItem.setEnabled(isEnabled);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to GoogleSignInHelper first, whatever the request code, before this
        // screen's own handling.
        GoogleSignInHelper.getInstance().onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_CANCELED) {
            facebookButton.setEnabled(true);
            googleButton.setEnabled(true);
        }

        if (resultCode == Activity.RESULT_OK) {
            // RESULT_OK for request 0, 2 or 11 finishes without setting a result and returns
            // before the request-3 check.
            if (requestCode == 0 || requestCode == 2 || requestCode == 11) {
                finish();
                return;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled child flow undoes the busy state set by attemptSignIn.
            setSignInEnabled(signInMenuItem, true);
            progressView.setVisibility(View.GONE);
        }
        // Request 3 finishes with RESULT_OK whatever the result code; for example, (3,
        // RESULT_CANCELED) re-enables the controls above, then finishes.
        if (requestCode == 3) {
            finishWithResult();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back goes through goBack, so it is tracked and gets the same exit animation as the home
        // button.
        goBack();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.signin, menu);
        // Kept so the text watchers and outcome handlers can enable or disable the item later.
        this.signInMenuItem = menu.findItem(R.id.action_signin);

        return super.onCreateOptionsMenu(menu);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorMessage errorMessage) {
        // The one dialog built in onCreate is reused; setting the message works whether or not it
        // is showing, and show is called only when it is hidden.
        AlertDialog dialog = signInDialog;
        String message = errorMessage.getErrorMessage();
        // Sets the dialog message, also on a dialog already shown
        dialog.setMessage(message);

        if (!signInDialog.isShowing()) {
            signInDialog.show();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();

        if (menuId == android.R.id.home) {
            goBack();
            return true;
        } else if (menuId == R.id.action_signin) {
            attemptSignIn();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
        // A current user id above 0 closes the screen with RESULT_OK, for example when it resumes
        // after another flow signed the user in.
        if (CoreApplication.getCurrentUserId() > 0L) {
            finishWithResult();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (preferenceListener != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }
    }

    /**
     * A finished credential save ends the screen with RESULT_OK.
     */
    @Override
    public final void onSuccess() {
        finishWithResult();
    }

    @Override
    public final void onFailure() {
        // A failed save still ends the screen with RESULT_OK, so sign-in is not blocked by the
        // save.
        finishWithResult();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassRefParamV response) {
        eventTracker.track(Analytics.AnalyticsEvent.SIGN_IN_ERROR_NON_EXIST_EMAIL);
        errorText.setVisibility(View.VISIBLE);
        helpText.setVisibility(View.VISIBLE);

        Response apiResponse = response.classRef;
        // With no response, errorText is made visible but keeps whatever text it had.
        if (apiResponse != null) {
            try {
                ErrorResponse constructedMessage = n2_2.b0(apiResponse);
                int resId = AuthHelper.errorMessageFor(constructedMessage);
                errorText.setText(null);
                AnimationUtils.changeText(errorText, resId);
            } catch (Exception e) {
                e.getMessage();
                errorText.setText(null);
                AnimationUtils.changeText(errorText, R.string.email_or_password_was_incorrect);
            }
        }

        emailInput.getEditText().setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.ruby_bold));
        passwordInput.getEditText().setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.ruby_bold));

        // Re-enabled so the user can try again after the failure.
        setSignInEnabled(signInMenuItem, true);
        progressView.setVisibility(View.GONE);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextParamW event) {
        UserUtils.currentUser();
        User currentUser = UserUtils.currentUser();
        boolean savingCredential = false;

        // A credential is saved only after a form sign-in that left both pending values and a
        // current user exists; a social sign-in leaves them null and finishes here.
        if (pendingEmail == null || pendingEmail.isEmpty() || pendingPassword == null || pendingPassword.isEmpty() || currentUser == null) {
            finishWithResult();
        } else {
            Uri smallAvatarUri = null;
            // The small square image, when present, is passed as the credential's avatar;
            // otherwise null is passed.
            if (currentUser.getWineImage() != null && currentUser.getWineImage().getVariation_small_square() != null) {
                smallAvatarUri = currentUser.getWineImage().getVariation_small_square();
            }

            savingCredential = true;
            GoogleSignInHelper.getInstance().saveEmailCredential(this, currentUser.getAlias(), pendingEmail, pendingPassword, smallAvatarUri, this);
        }

        // Deep-link or account-exists flows mark profile_modified and reopen the intent's data
        // URI, whether or not a save started.
        if (fromDeepLink || accountAlreadyExists) {
            preferences.edit().putBoolean("profile_modified", true).apply();
            DateFormats.openUri(this, getIntent().getData(), false);
        }

        // While a save runs, the screen is left open so onSuccess or onFailure can close it.
        if (savingCredential) {
            return;
        }
        // Example: account-exists with no save calls supportFinishAfterTransition, which sets no
        // result; a plain sign-in with no save gets RESULT_OK.
        if (accountAlreadyExists) {
            supportFinishAfterTransition();
        } else {
            finishWithResult();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewPasswordResultEvent params) {
        // The first value is shown as a message, and a non-null second value replaces the typed
        // address.
        if (params != null) {
            showMessage(params.first);

            if (params.second != null) {
                emailInput.setText(params.second);
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassRefHolder holder) {
        // A 403 HTTP status from the Google sign-in response opens the Google social-media dialog
        // and resets the controls; a null response or any other status shows the Google error.
        if (holder.classRef != null && holder.classRef.raw().code() == 403) {
            setSignInEnabled(signInMenuItem, true);
            googleButton.setEnabled(true);
            DateFormats.showSocialMediaDialog(this, SocialMediaDialogFragmentCompat.SocialProvider.GOOGLE, false);
            progressView.setVisibility(View.GONE);
        } else {
            showGoogleLoginError();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TitleParam event) {
        // Controls are reset before finishing; finish only schedules the close, so the progress
        // line after it still runs.
        setSignInEnabled(signInMenuItem, true);
        googleButton.setEnabled(true);
        finishWithResult();
        progressView.setVisibility(View.GONE);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassRefParam param) {
        // Same rule as the Google handler, for Facebook: a 403 opens the Facebook dialog, anything
        // else shows the Facebook error.
        if (param.classRef != null && param.classRef.raw().code() == 403) {
            setSignInEnabled(signInMenuItem, true);
            facebookButton.setEnabled(true);
            DateFormats.showSocialMediaDialog(this, SocialMediaDialogFragmentCompat.SocialProvider.FB, false);
        } else {
            showFacebookLoginError();
        }
    }

    @Override
    public final void onFacebookLoginResult(JSONObject user, boolean shouldInjectChromeAgent) {
        if (user != null) {
            Log.e("SignInActivity", "user object" + user);
            JSONObject location = user.optJSONObject("location");

            // The second comma-separated part of location.name is saved untrimmed: "Austin, Texas"
            // stores " Texas"; a name without a comma stores nothing.
            if (location != null) {
                location.optString("name");
                String address = location.optString("name");
                String state;
                try {
                    if (!TextUtils.isEmpty(address)) {
                        String[] addresses = address.split(",");
                        if (addresses.length > 1) {
                            state = addresses[1];
                            if (state != null) {
                                Log.e("SignInActivity", "the state is" + addresses[1]);
                                preferences.edit()
                                        .putString("facebook_state", addresses[1])
                                        .apply();
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("SignInActivity", "Exception: ", e);
                }
            }
        }
        // Only with the flag set does login continue, and then the stored facebook_user_id and the
        // current access token must both be non-empty; every other case shows the Facebook error.
        if (shouldInjectChromeAgent) {
            String uid = preferences.getString("facebook_user_id", "");
            String token;
            if (AccessToken.getCurrentAccessToken() != null) {
                token = AccessToken.getCurrentAccessToken().getToken();
            } else {
                token = null;
            }
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                SocialLogin.loginWithFacebook(uid, token);
            } else {
                showFacebookLoginError();
            }
        } else {
            showFacebookLoginError();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextParam param) {
        // Resets the Facebook controls, then saves a Facebook credential when a stored
        // facebook_email and a non-empty alias exist; otherwise it finishes at once.
        setSignInEnabled(signInMenuItem, true);
        facebookButton.setEnabled(true);

        User user = UserUtils.currentUser();
        String facebookEmail = preferences.getString("facebook_email", "");

        if (!facebookEmail.isEmpty() && user != null && !user.getAlias().isEmpty()) {
            GoogleSignInHelper.getInstance().saveFacebookCredential(this, user.getAlias(), facebookEmail, this);
        } else {
            finishWithResult();
        }
    }

    @Override
    public final void onSignInFailed() {
        showGoogleLoginError();
    }

    @Override
    public final void onGoogleSignIn(String password, String email) {
        SocialLogin.loginWithEmail(email, password, false, eventTracker);
    }

    public final void goBack() {
        eventTracker.track(Analytics.AnalyticsEvent.SIGN_IN_BUTTON_BACK);
        // overridePendingTransition must follow finish to set this exit's animation, and it
        // applies only when "from" is ProductShowcaseActivity.
        finish();
        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from) && from.equals("ProductShowcaseActivity")) {
            SimpleDateFormat dateFormat = DateFormats.dateFormat;
            overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
        }
    }

    public final void finishWithResult() {
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }

    public final void attemptSignIn() {
        String title;
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();

        // A blank email (after trimming) or an empty password does nothing; the password is not
        // trimmed.
        if (email.length() > 0 && password.length() > 0) {
            eventTracker.track(Analytics.AnalyticsEvent.SIGN_IN_BUTTON_SIGN_IN);
            DateFormats.hideKeyboard(this, emailInput.getEditText());
            if (app.ui.AppUtils.isNetworkConnected()) {
                boolean isEmailCorrect = true;
                if (email.length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    eventTracker.track(Analytics.AnalyticsEvent.SIGN_IN_ERROR_NON_INVALID_EMAIL);
                    title = getResources().getString(R.string.app_name);
                    String error = getResources().getString(R.string.please_enter_valid_email_id);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle(title);
                    alertDialogBuilder.setMessage(error);
                    alertDialogBuilder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogCancelListener(2));
                    alertDialogBuilder.create().show();

                    isEmailCorrect = false;
                }
                if (isEmailCorrect) {
                    // The menu item is disabled and progress shown until an outcome handler or a
                    // cancelled result restores them, which blocks repeat sign-ins.
                    setSignInEnabled(signInMenuItem, false);
                    progressView.setVisibility(View.VISIBLE);

                    // Kept for the TextParamW handler, which saves them as a credential once the
                    // login completes.
                    pendingEmail = email;
                    pendingPassword = password;

                    AuthHelper.loginWithEmailAsync(email, password, false, eventTracker);
                }
                return;
            }

            // Offline with both fields filled: an inline message is shown and the item stays
            // enabled for a retry.
            errorText.setVisibility(View.VISIBLE);
            helpText.setVisibility(View.VISIBLE);
            errorText.setSingleLine(false);
            errorText.setText(getResources().getString(R.string.unable_to_login_try_again_when_you_are_online));
            setSignInEnabled(signInMenuItem, true);
        }
    }

    public final void showFacebookLoginError() {
        // Undoes the disabled state set by the Facebook button; the inline offline text is added
        // only without a network, while the failure message is always shown.
        facebookButton.setEnabled(true);
        eventTracker.track(Analytics.AnalyticsEvent.SIGN_IN_SOCIAL_FAIL);

        if (!app.ui.AppUtils.isNetworkConnected()) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setSingleLine(false);
            helpText.setVisibility(View.VISIBLE);
            errorText.setText(getResources().getString(R.string.unable_to_login_try_again_when_you_are_online));
        }

        showMessage(getResources().getString(R.string.sharetofb_fb_login_failed));
        setSignInEnabled(signInMenuItem, true);
    }

    public final void showGoogleLoginError() {
        setSignInEnabled(signInMenuItem, true);
        eventTracker.track(Analytics.AnalyticsEvent.SIGN_IN_SOCIAL_FAIL);
        googleButton.setEnabled(true);

        // The errorText null check lets this run before onCreate has looked the view up.
        if (!app.ui.AppUtils.isNetworkConnected() && errorText != null) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setSingleLine(false);
            helpText.setVisibility(View.VISIBLE);
            errorText.setText(getResources().getString(R.string.unable_to_login_try_again_when_you_are_online));
        }

        showMessage(getResources().getString(R.string.google_plus_login_failed));
        // Unlike the Facebook error, this also hides the progress view.
        progressView.setVisibility(View.GONE);
    }

    public final void showGenericError() {
        // Does nothing while errorText is still null; it does not touch the help text or the menu
        // item.
        if (errorText != null) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setSingleLine(false);
            errorText.setText(getResources().getString(R.string.unable_to_login_try_again_when_you_are_online));
        }
    }

}
