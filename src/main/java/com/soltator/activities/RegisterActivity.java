/*
 * Registration screen offering e-mail, Facebook and Google sign-up. Social logins run off the main
 * thread and report back through EventBus events handled on the main thread; each handler first
 * closes the progress dialog shown when the login started. When an existing account is found,
 * socialEmail is stored and the merge dialog opens. Its combine or discard choice calls
 * mergeAccount, which chains MergeAccountCallback and FetchUserCallback to onUserLoaded, where the
 * user is stored, refresh work is queued and the screen leaves. googleLoginPending, mergeRequested
 * and socialEmail carry state between these steps.
 */
package com.soltator.activities;

import retrofit2.Response;

import network2.ApiClient;
import app.analytics.AnalyticsTracker;
import app.analytics.JsonUtils;
import app.analytics.TrackerProvider;
import app.campaign.MarketSettingsManager;
import app.campaign.SignalManager;
import events.LoginEvent;
import app.holders.ClassRefHolder;
import app.holders.ClassRefParam;
import app.holders.TextParam;
import app.holders.TitleParam;
import analytics.Analytics.AnalyticsEvent;
import analytics.Analytics.LoginMethod;
import app.ui.AppUtils;
import app.ui2.DateFormats;
import app.ui2.GoogleSignInHelper;
import app.ui2.UserLoadListener;

import auth.FacebookRefreshLoginThread;
import auth.SocialLogin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import org.greenrobot.eventbus.EventBus;

import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.dialogfragments.MergeAccountDialogFragment;
import com.soltator.fragments.ProfileFragment2;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.settings.SocialMediaDialogFragmentCompat;
import com.soltator.views.ViewUtils;
import com.soltator.workers.DownloadUserWineDataWorker;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import auth.CredentialSaveCallback;
import listeners.SocialSignupListener;

import user.util.UserUtils;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public class RegisterActivity extends BaseFragmentActivity implements UserLoadListener, MergeAccountDialogFragment.MergeAccountListener, View.OnClickListener, SocialSignupListener, CredentialSaveCallback {

    public static final int NO_ERROR_CODE = 0;

    /**
     * Captured once in init from CoreApplication and passed to the tracker in onUserLoaded.
     */
    public long currentUserId;
    public TextView alreadyAccountText;
    public String facebookAccessToken;
    public String facebookUserId;
    /**
     * Set by the TextParam event; while true, onGooglePlusLoginFailed and onSignInFailed do
     * nothing.
     */
    public boolean googleLoginPending;
    public Button emailRegistrationButton;
    public Button facebookRegistrationButton;
    public Button googleRegistrationButton;
    /**
     * Written by FetchUserCallback just before onUserLoaded; true makes onUserLoaded delete all
     * local data first.
     */
    public boolean mergeRequested;
    public ProgressBar progressBar;
    /**
     * E-mail from the TitleParam or TextParam event, later sent as the account to merge.
     */
    public String socialEmail;
    /**
     * Created on first use and set back to null on dismiss, so the next showProgressDialog builds
     * a new one.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onFacebookLoginResult(JSONObject profile, boolean success) {
        // Continues only when success is true and the network is connected. A missing or empty current token also
        // counts as a failed login.
        if (success && app.ui.AppUtils.isNetworkConnected()) {
            AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
            if (currentAccessToken == null || TextUtils.isEmpty(currentAccessToken.getToken())) {
                onSocialLoginFailed();
                return;
            }
            // With a profile, the id comes from its "id" field; without one, it falls back to the
            // stored "facebook_user_id" preference.
            if (profile != null) {
                facebookUserId = profile.optString("id");
                facebookAccessToken = currentAccessToken.getToken();
            } else {
                facebookAccessToken = AccessToken.getCurrentAccessToken() != null ? AccessToken.getCurrentAccessToken().getToken() : null;
                facebookUserId = preferences.getString("facebook_user_id", null);
            }
            // The refresh login starts only when both id and token are known; its result arrives
            // later as an event, which closes the progress dialog.
            if (facebookUserId != null && facebookAccessToken != null) {
                showProgressDialog();
                String userId = facebookUserId;
                String accessToken = facebookAccessToken;
                int defaultCode = SocialLogin.defaultCode;
                Context context = CoreApplication.appContext;
                AnalyticsTracker tracker = app.util.ViewFinder.getEntryPoint(context, TrackerProvider.class).getTracker();
                new FacebookRefreshLoginThread(userId, accessToken, tracker).start();
            }
            return;
        }
        onSocialLoginFailed();
	}

	/**
	 * Maps a choice to a method: 1 gives FB, 2 or 3 give EMAIL, and any other value returns
	 * without sending a request.
	 */
	public final void mergeBySignUpChoice(int choice, boolean merge) {
		SignUpMethod signUpMethod;
		if (choice == 1) {
			signUpMethod = SignUpMethod.FB;
		} else if (choice != 3) {
			if (choice != 2) {
				return;
			}
			signUpMethod = SignUpMethod.EMAIL;
		} else {
			signUpMethod = SignUpMethod.EMAIL;
		}
		mergeAccount(signUpMethod, socialEmail, merge);
	}

	public void onSocialLoginFailed() {
		eventTracker.trackEvent(AnalyticsEvent.REGISTER_SOCIAL_FAIL);
		// Re-enables the buttons that onClick turned off before a Facebook login.
		setButtonsEnabled(true);
	}

	public void onGooglePlusLoginFailed() {
		if (!googleLoginPending) {
			eventTracker.trackEvent(AnalyticsEvent.REGISTER_SOCIAL_FAIL);
			showMessage(getString(R.string.google_plus_login_failed));
			// recreate rebuilds the activity, resetting the screen after the failure.
			recreate();
		}
	}

	public final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulling the field means a second call does nothing.
			progressDialog = null;
		}
	}

	public final void loginWithFacebookToken() {
		Gson gson = JsonUtils.gson;
		// Asks the server for an OAuth token by the external grant, using the current Facebook
		// token and the stored Facebook user id.
		apiService.requestOAuthTokenExternal("external", SocialNetwork.facebook, AccessToken.getCurrentAccessToken().getToken(), facebookUserId, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET").enqueue(new retrofit2.Callback<OAuth>() {
			@Override
			public final void onFailure(retrofit2.Call<OAuth> call, Throwable th) {
				int noErrorCode = RegisterActivity.NO_ERROR_CODE;
				Log.e("RegisterActivity", "onFailure");
				// A network failure and a successful response both open the merge dialog with code
				// 2; only an unsuccessful HTTP status shows the Facebook dialog.
				RegisterActivity.this.showMergeAccountDialog(2);
			}

			@Override
			public final void onResponse(retrofit2.Call<OAuth> call, Response<OAuth> response) {
				int noErrorCode = RegisterActivity.NO_ERROR_CODE;
				if (response.isSuccessful()) {
					RegisterActivity.this.showMergeAccountDialog(2);
				} else {
					DateFormats.showSocialMediaDialog(RegisterActivity.this, SocialMediaDialogFragmentCompat.SocialProvider.FB, false);
				}
			}
		});
	}

	public void retryFacebookLogin() {
		loginWithFacebookToken();
	}

	@Override
	public void onUserLoaded(UserBackend userBackend) {
		// The order matters: with a merge that discards data, the local database is cleared before
		// the new user is saved, so the saved user survives.
		if (mergeRequested) {
			DatabaseHelper.deleteAllData();
		}
		if (userBackend != null) {
			ApiClient.saveUser(userBackend);
			DateFormats.storeUser(userBackend);
		}
		if (CoreApplication.getCurrentUserId() > 0) {
			eventTracker.setUserId(currentUserId);
		}

		eventTracker.trackLogin(LoginMethod.FACEBOOK);
		MarketSettingsManager.refreshMarketSettings();
		DownloadUserWineDataWorker.enqueue(this);
		EventBus.getDefault().post(new LoginEvent());
		SignalManager.getInstance().loadSignalTypes();
		AppUtils.putBoolean2(preferences, "profile_modified", true);
		preferences.edit().putBoolean("fresh_intallation", false).apply();
		setResult(Activity.RESULT_OK);
		// Inside the purchase flow, the screen restarts itself with ARG_CLOSE instead of
		// navigating onward; both paths then finish this instance.
		if (!getIntent().getBooleanExtra("ARG_FROM_PURCHASE_FLOW", false)) {
			DateFormats.navigate(this, false, true);
		} else {
			Intent intent = new Intent(this, RegisterActivity.class);
			intent.putExtra("ARG_CLOSE", true);
			startActivity(intent);
		}
		supportFinishAfterTransition();
	}

	public final void setButtonsEnabled(boolean enabled) {
		emailRegistrationButton.setEnabled(enabled);
		alreadyAccountText.setEnabled(enabled);
		facebookRegistrationButton.setEnabled(enabled);
		googleRegistrationButton.setEnabled(enabled);
	}

	@Override
	public void onGoogleSignIn(final String token, String email) {
		// The stored Google user id, or "" when none is saved.
		final String string = preferences.getString("googleplus_user_id", "");
		showProgressDialog();
		int defaultCode = SocialLogin.defaultCode;
		// The Google login blocks while it talks to the server, so it runs on its own thread.
		new Thread(() -> SocialLogin.loginWithGoogle(string, token, email)).start();
	}

	public final void showMergeAccountDialog(int callingCode) {
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
		// Any earlier merge dialog is removed in the same transaction, so only one is shown under
		// that tag.
		Fragment existing = getSupportFragmentManager().findFragmentByTag("MergeAccountDialog");
		if (existing != null) {
			beginTransaction.remove(existing);
		}
		beginTransaction.addToBackStack(null);
		MergeAccountDialogFragment.newInstance(callingCode).show(beginTransaction, "MergeAccountDialog");
	}

	/**
	 * Same as showMergeAccountDialog, with code 0.
	 */
	public final void showDefaultMergeAccountDialog() {
		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
		Fragment existing = getSupportFragmentManager().findFragmentByTag("MergeAccountDialog");
		if (existing != null) {
			beginTransaction.remove(existing);
		}
		beginTransaction.addToBackStack(null);
		MergeAccountDialogFragment.newInstance(0).show(beginTransaction, "MergeAccountDialog");
	}

	public final void showProgressDialog() {
		if (progressDialog != null) {
			progressDialog.show();
		} else {
			// A new dialog is indeterminate and cannot be cancelled by the user, so it stays until
			// dismissProgressDialog runs.
			progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.loading_dot), true, false);
		}
	}

	public void startGoogleSignIn() {
		if (app.ui.AppUtils.isNetworkConnected()) {
			GoogleSignInHelper.getInstance().signIn(this, this);
		} else {
			showMessage(getString(R.string.internet_not_available));
		}
	}

	public void mergeAccount(SignUpMethod signUpMethod, String str, boolean merge) {
		// merge is sent as 1 or 0. true comes from onDiscardWines, false from onCombineAccount.
		apiService.mergeUser(str, merge ? 1 : 0).enqueue(new MergeAccountCallback(this, merge, signUpMethod));
	}

	public final void init() {
		currentUserId = CoreApplication.getCurrentUserId();
	}

	@Override
	public void onSignInFailed() {
		if (!googleLoginPending) {
			showMessage(getString(R.string.google_plus_login_failed));
			recreate();
		}
	}

	@Override
	public final void onCombineAccount(int code) {
		eventTracker.setUserId(CoreApplication.getCurrentUserId());
		showProgressDialog();
		// Set before the merge request is sent.
		ProfileFragment2.forceOnboarding = true;
		// Code 0 merges the Google account only when a Google user id is stored; otherwise it
		// returns with the progress dialog still showing.
		if (code == 0) {
			if (!TextUtils.isEmpty(preferences.getString("googleplus_user_id", ""))) {
				mergeAccount(SignUpMethod.GOOGLE, socialEmail, false);
				return;
			}
			return;
		}
		// Codes are translated for mergeBySignUpChoice: 2 becomes 1 (FB) and 3 becomes 2 (EMAIL).
		// Any other code is passed unchanged, so 1 also gives FB and an unknown code sends
		// nothing.
		if (code == 2) {
			mergeBySignUpChoice(1, false);
		} else if (code == 3) {
			mergeBySignUpChoice(2, false);
		} else {
			mergeBySignUpChoice(code, false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the Google helper first; request code 1 then ends this screen with
		// RESULT_OK.
		GoogleSignInHelper.getInstance().onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		eventTracker.trackEvent(AnalyticsEvent.REGISTER_BUTTON_BACK);
		supportFinishAfterTransition();
	}

	@Override
	public void onClick(View view) {
		// 0 is View.VISIBLE, so clicks are ignored while the progress bar shows.
		if (progressBar.getVisibility() != 0) {
			int id = view.getId();
			if (id == R.id.fbRegistration_Layout) {
				eventTracker.trackEvent(AnalyticsEvent.REGISTER_BUTTON_FB);
				// Buttons are disabled before the login starts; onSocialLoginFailed and onResume
				// turn them back on.
				setButtonsEnabled(false);
				if (app.ui.AppUtils.isNetworkConnected()) {
					startFacebookLogin(false, true);
				} else {
					alreadyAccountText.setText(getString(R.string.try_again_when_you_are_online));
					showMessage(getString(R.string.internet_not_available));
				}
			} else if (id == R.id.googleRegistration_Layout) {
				eventTracker.trackEvent(AnalyticsEvent.REGISTER_BUTTON_GOOGLE);
				startGoogleSignIn();
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		eventTracker.trackScreen("Android - Register");
		setContentView(R.layout.why_not_register_screen);
		alreadyAccountText = findViewById(R.id.already_account);
		emailRegistrationButton = findViewById(R.id.emailRegistration_Layout);
		progressBar = findViewById(R.id.progressBar);
		// E-mail sign-up, carrying on to the link this screen was opened with.
		emailRegistrationButton.setOnClickListener(v -> {
			Intent emailIntent = new Intent(RegisterActivity.this, CreateNewAccountActivity.class);
			emailIntent.putExtra("hide_social", true);
			emailIntent.setData(getIntent().getData());
			startActivity(emailIntent);
		});
		// "Already have an account": the guest's sign-in, as the other guest prompts open it.
		alreadyAccountText.setOnClickListener(v -> {
			Intent signInIntent = new Intent(RegisterActivity.this, GuestUserSiSuActivity.class);
			signInIntent.putExtra("IS_ANONYMOUS_USER_SISU", true);
			signInIntent.setData(getIntent().getData());
			startActivity(signInIntent);
		});
		// Runs after the base onCreate, so the tracker can use the current user id later.
		init();
		facebookRegistrationButton = findViewById(R.id.fbRegistration_Layout);
		googleRegistrationButton = findViewById(R.id.googleRegistration_Layout);
		facebookRegistrationButton.setOnClickListener(this);
		googleRegistrationButton.setOnClickListener(this);
		eventTracker.trackEvent(AnalyticsEvent.REGISTER_SCREEN_SHOW);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Sets the font of the title in the navigation bar in the activity
		ViewUtils.setActionBarTypeface(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ClassRefHolder classRefHolder) {
		dismissProgressDialog();
		Response apiResponse = classRefHolder.classRef;
		// A 403 status opens the Google dialog; any other status, or no response at all, is
		// treated as a failed Google login.
		if (apiResponse == null || apiResponse.raw().code() != 403) {
			onGooglePlusLoginFailed();
			return;
		}
		DateFormats.showSocialMediaDialog(this, SocialMediaDialogFragmentCompat.SocialProvider.GOOGLE, true);
	}

	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getIntent still returns the intent that launched this screen, because setIntent is not
		// called here. So the purchase check uses the first intent, while the close flag is read
		// from the new one.
		if (getIntent().getBooleanExtra("ARG_FROM_PURCHASE_FLOW", false)) {
			// The tracked method is chosen by stored ids: a Facebook id first, then a Google id,
			// otherwise e-mail.
			if (!TextUtils.isEmpty(preferences.getString("facebook_user_id", ""))) {
				eventTracker.trackEvent(AnalyticsEvent.CHECKOUT_FLOW_SIGN_UP_COMPLETE, "Signup method", LoginMethod.FACEBOOK);
			} else if (!TextUtils.isEmpty(preferences.getString("googleplus_user_id", ""))) {
				eventTracker.trackEvent(AnalyticsEvent.CHECKOUT_FLOW_SIGN_UP_COMPLETE, "Signup method", LoginMethod.GOOGLE);
			} else {
				eventTracker.trackEvent(AnalyticsEvent.CHECKOUT_FLOW_SIGN_UP_COMPLETE, "Signup method", LoginMethod.EMAIL);
			}
		}
		if (intent.getBooleanExtra("arg_close", false)) {
			setResult(Activity.RESULT_OK);
			supportFinishAfterTransition();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Other items are consumed without any action; only home tracks the back event and
		// finishes.
		if (menuItem.getItemId() != android.R.id.home) {
			return true;
		}
		eventTracker.trackEvent(AnalyticsEvent.REGISTER_BUTTON_BACK);
		finish();
		return true;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Undoes the disabled state left by an earlier Facebook attempt when the user comes back
		// to this screen.
		setButtonsEnabled(true);
	}

	@Override
	public void onSuccess() {
		retryFacebookLogin();
	}

	@Override
	public final void onDiscardWines(int code) {
		showProgressDialog();
		ProfileFragment2.forceOnboarding = true;
		// Mirrors onCombineAccount with merge set to true, but it reacts only to codes 0, 2 and 3
		// and does not set the tracker's user id.
		if (code == 0) {
			if (!TextUtils.isEmpty(preferences.getString("googleplus_user_id", ""))) {
				mergeAccount(SignUpMethod.GOOGLE, socialEmail, true);
			}
			return;
		} else if (code == 2) {
			mergeBySignUpChoice(1, true);
		} else if (code == 3) {
			mergeBySignUpChoice(2, true);
		}
	}

	@Override
	public void onFailure() {
		retryFacebookLogin();
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TitleParam titleParam) {
		dismissProgressDialog();
		// The e-mail must be stored before the dialog opens, because the merge request sends
		// socialEmail.
		socialEmail = titleParam.title;
		showDefaultMergeAccountDialog();
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ClassRefParam classRefParam) {
		dismissProgressDialog();
		Response apiResponse = classRefParam.classRef;
		if (apiResponse == null || apiResponse.raw().code() != 403) {
			onSocialLoginFailed();
		} else {
			DateFormats.showSocialMediaDialog(this, SocialMediaDialogFragmentCompat.SocialProvider.FB, true);
		}
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TextParam textParam) {
		dismissProgressDialog();
		socialEmail = textParam.text;
		// Set before anything else, so later Google failure callbacks stay silent during this
		// flow.
		googleLoginPending = true;
		User user = UserUtils.currentUser();
		String string = preferences.getString("facebook_email", "");
		// Without a stored Facebook e-mail or a user alias, the token login starts at once.
		// Otherwise the credential is saved first, and onSuccess or onFailure start the login.
		if (string.isEmpty() || user == null || user.getAlias().isEmpty()) {
			loginWithFacebookToken();
			return;
		}
		GoogleSignInHelper instance = GoogleSignInHelper.getInstance();
		String alias = user.getAlias();
		instance.getClass();
		GoogleSignInHelper.saveFacebookCredential(this, alias, string, this);
	}

	/**
	 * Chooses which failure path MergeAccountCallback takes.
	 */
	public enum SignUpMethod {
		FB,
		EMAIL,
		GOOGLE
	}
}
