package com.soltator.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkManager;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.gms.common.api.ResolvableApiException;
import com.soltator.CoreApplication;
import com.soltator.fragments.sisu.GuestUserSignupFragment;
import com.soltator.viewModels.SiSuViewModel;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.FetchUserSegmentsWorker;

import app.analytics.AnalyticsTracker;
import app.ui.ExistingEmailDialogHandler;
import app.ui.FallbackDialogHandler;
import app.ui.GuestSignupSuccessHandler;
import app.ui.MergeUsersSuccessHandler;
import app.ui.NeedHelpPopupHandler;
import app.ui.NonExistentEmailHandler;
import app.ui.SiSuAccountHandler;
import app.ui.SiSuErrorBannerHandler;
import app.ui.SiSuLoginResultHandler;
import app.ui.SiSuResultCallback;
import app.ui.SiSuSignInResultObserver;
import app.ui.SiSuStateAction;
import app.ui.SiSuWorkInfoObserver;
import app.ui2.FacebookLoginHelper;
import app.ui2.GoogleSignInHelper;
import auth.CredentialSaveCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import login.FacebookLoginListener;
import soltator.web.app.R;
import com.soltator.databasemanager.vivinomodels.User;
import user.util.UserUtils;

/**
 * The body of the sign-in and sign-up screen (SiSuActivity is its Hilt entry class). It hosts the
 * sisu fragments in one container, starting with the landing page, shares SiSuViewModel with
 * them, runs the Facebook login they ask for and, once an account is made or signed in, keeps its
 * credential in Smart Lock and opens the main screen.
 */
public abstract class SiSuActivityImpl extends LauncherActivity implements FacebookLoginListener, CredentialSaveCallback,
        com.soltator.dialogfragments.SelectCountryAndStateWithSearchDialogFragment.CountryAndStateSelectListener {
    /** Request code of the Smart Lock save resolution (as GoogleSignInHelper.RC_SAVE_PICKER). */
    public static final int RC_SAVE_PICKER = 9002;

    /** The error banner on show, dismissed before the next one. */
    public Dialog bannerDialog;
    public SiSuViewModel siSuViewModel;
    public FacebookLoginHelper callbackHolder;
    public session.UserSession guestUserState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentContainerView container = new FragmentContainerView(this);
        container.setId(R.id.fragment_container_view);
        setContentView(container);
        getCallbackHolder().registerCallback2(this);
        observeViewModel();
        // The status bar follows the back stack (see getStatusBarUpdater).
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // Back on the guest sign-up sheet, the first page, leaves no page: the screen closes.
            if (getSupportFragmentManager().findFragmentById(R.id.fragment_container_view) == null) {
                finish();
                return;
            }
            Function0<Unit> updater = getStatusBarUpdater();
            if (updater != null) {
                updater.invoke();
            }
        });
        // After a restore the fragment manager brings the back stack back itself.
        if (savedInstanceState == null) {
            showInitialFragment();
        }
    }

    /**
     * The screen's handlers of the shared view model: the auth screen to show, the sign-up
     * worker's outcome, error keys as a banner, the e-mail sign-in's result (signInSuccess), the
     * social sign-in's result (loading), a finished account merge (the main screen) or a refused
     * one (the "Need help" sheet), the new guest account (userNotFound), an e-mail with no account
     * ("We don't recognise the e-mail"), a social address that has one ("We recognise the e-mail"),
     * an account check that failed ("What would you like to do?"), a guest's finished sign-up
     * (emailVerified) and the Facebook login request.
     */
    public void observeViewModel() {
        SiSuViewModel viewModel = getSiSuViewModel();
        viewModel.getState().observe(this, new SiSuStateAction(this)::invoke);
        viewModel.getWorkInfos().observe(this, new SiSuWorkInfoObserver(this)::invoke);
        viewModel.getStringLiveData().observe(this, new SiSuErrorBannerHandler(this)::invoke);
        viewModel.getSignInSuccess().observe(this, new SiSuAccountHandler(this)::invoke);
        viewModel.getLoading().observe(this, new SiSuLoginResultHandler(this)::invoke);
        viewModel.getMergeSucceeded().observe(this, new MergeUsersSuccessHandler(this)::invoke);
        viewModel.getMergeFailed().observe(this, new NeedHelpPopupHandler(this)::invoke);
        viewModel.getUserNotFound().observe(this, new SiSuSignInResultObserver(this)::invoke);
        viewModel.getNonExistingUser().observe(this, new NonExistentEmailHandler(this)::invoke);
        viewModel.getSignUpSuccess().observe(this, new ExistingEmailDialogHandler(this)::invoke);
        viewModel.getNetworkError().observe(this, new FallbackDialogHandler(this)::invoke);
        viewModel.getEmailVerified().observe(this, new GuestSignupSuccessHandler(this)::invoke);
        viewModel.getFacebookLoginRequested().observe(this, new SiSuResultCallback(this)::invoke);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookLoginHelper holder = getCallbackHolder();
        if (holder.callbackManager != null) {
            holder.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // The Google sign-in the landing page starts (GoogleSignInHelper.signIn) answers here.
        GoogleSignInHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Run whenever the fragment back stack changes; null leaves the status bar as the theme sets
     * it. Variants of this screen recolour it for their own pages.
     */
    public Function0<Unit> getStatusBarUpdater() {
        return null;
    }

    public void showInitialFragment() {
        // A guest who signs up (IS_ANONYMOUS_USER_SISU) starts on the guest sign-up sheet.
        if (getIntent().getBooleanExtra("IS_ANONYMOUS_USER_SISU", false)) {
            getSiSuViewModel().setGuest(true);
            getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.fragment_container_view, GuestUserSignupFragment.class, null, "GuestUserSignupFragment")
                .addToBackStack("GuestUserSignupFragment")
                .commit();
            return;
        }
        Fragment landing = getSupportFragmentManager().getFragmentFactory()
            .instantiate(getClassLoader(), "com.soltator.fragments.sisu.UserLandingFragment");
        getSupportFragmentManager().beginTransaction()
            .setReorderingAllowed(true)
            .replace(R.id.fragment_container_view, landing, "UserLandingFragment")
            .commit();
    }

    /** The view model the sisu fragments share with this screen. */
    public SiSuViewModel getSiSuViewModel() {
        if (siSuViewModel == null) {
            siSuViewModel = new ViewModelProvider(this).get(SiSuViewModel.class);
        }
        return siSuViewModel;
    }

    public AnalyticsTracker getAnalyticsTracker() {
        return eventTracker;
    }

    /** Runs the sign-up worker that SiSuViewModel watches. */
    public WorkManager getWorkManager() {
        return WorkManager.getInstance(this);
    }

    /** Runs the Facebook login; its outcome comes back to this screen as FacebookLoginListener. */
    public FacebookLoginHelper getCallbackHolder() {
        if (callbackHolder == null) {
            callbackHolder = new FacebookLoginHelper();
        }
        return callbackHolder;
    }

    @Override
    public void onFacebookLoginSuccess(AccessToken accessToken) {
        SiSuViewModel viewModel = getSiSuViewModel();
        // The token first, then the id, as the Google sign-in hands them (ApiClient.socialSignIn).
        viewModel.startSocialSignIn(2, accessToken.getToken(), accessToken.getUserId(), viewModel.getValidatedUserEmail());
    }

    /** The sign-up form's country picker: the pick becomes the view model's country, which the form shows. */
    @Override
    public void onCountryAndStateSelected(String country, String countryCode, String state) {
        getSiSuViewModel().getCountry().setValue(new com.soltator.models.Country(countryCode, country, state));
    }

    @Override
    public void onFacebookLoginFailure() {
        SiSuViewModel viewModel = getSiSuViewModel();
        viewModel.setLoading(false);
        viewModel.getErrorMessage().postValue("FB_SISU_FAILED");
    }

    /** Keeps the e-mail and password the user signed up or in with in Smart Lock. */
    public void linkAccountWithCredentials() {
        SiSuViewModel viewModel = getSiSuViewModel();
        String email = viewModel.getValidatedUserEmail();
        String password = viewModel.getPassword();
        if (email.isEmpty() || password == null) {
            return;
        }
        Credential credential = new Credential.Builder(email)
            .setName(currentAlias())
            .setProfilePictureUri(viewModel.getPhotoUri())
            .setPassword(password)
            .build();
        saveCredential(credential);
    }

    public static void linkAccountWithCredentials(SiSuActivityImpl activity) {
        activity.linkAccountWithCredentials();
    }

    /** Keeps the Facebook account the user signed up or in with in Smart Lock. */
    public void connectSocialAccount() {
        String email = getSiSuViewModel().getValidatedUserEmail();
        if (email.isEmpty()) {
            return;
        }
        Credential credential = new Credential.Builder(email)
            .setName(currentAlias())
            .setAccountType(IdentityProviders.FACEBOOK)
            .build();
        saveCredential(credential);
    }

    public static void connectSocialAccount(SiSuActivityImpl activity) {
        activity.connectSocialAccount();
    }

    /**
     * Signed in: fetches the user's segments for the new user and opens the main screen in a new
     * task, so back does not return to sign-in.
     */
    public void launchMainWithSegments() {
        Data data = new Data.Builder().putLong("user_id", CoreApplication.getCurrentUserId()).build();
        ConnectedWorker.enqueue("queue_user_segments", data, FetchUserSegmentsWorker.class, ExistingWorkPolicy.REPLACE);
        Intent intent = new Intent(this, MainActivity.class);
        Uri link = getIntent().getData();
        if (link != null) {
            intent.setData(link);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSuccess() {
        Log.d("SiSuActivity", "Credential saved");
    }

    @Override
    public void onFailure() {
        Log.w("SiSuActivity", "Credential not saved");
    }

    private String currentAlias() {
        User user = UserUtils.currentUser();
        return user != null ? user.getAlias() : null;
    }

    // Same save as GoogleSignInHelper.saveCredential (still out of the build): a resolvable
    // failure asks the user, any failure reports onFailure.
    private void saveCredential(Credential credential) {
        Credentials.getClient(this).save(credential).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                onSuccess();
                return;
            }
            Exception exception = task.getException();
            if (exception instanceof ResolvableApiException) {
                try {
                    ((ResolvableApiException) exception).startResolutionForResult(this, RC_SAVE_PICKER);
                } catch (Exception e) {
                    Log.e("SiSuActivity", "Failed to send resolution.", e);
                }
            }
            onFailure();
        });
    }
}
