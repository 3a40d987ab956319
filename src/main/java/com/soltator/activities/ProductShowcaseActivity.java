/*
 * Runs the intro showcase: a pager of five slides with a dot indicator, whose last page (index 4)
 * fades in a bottom bar with "create account" and "no account" buttons. The slides and the bar
 * call back into this activity. Each sign-up path first checks the network, then starts account
 * creation, guest login, Facebook or Google sign-in. Results come back through onActivityResult,
 * the social sign-in listener methods and EventBus events handled on the main thread. These either
 * leave for the app or show an error and keep the showcase open. Every handler uses the views and
 * viewModel fields, so they assume onCreate has bound them.
 */
package com.soltator.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.l1_2;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import analytics.Analytics.AnalyticsEvent;

import auth.GuestLogin;
import auth.SocialLogin;

import app.binding3.TasteProfileHeaderBinding;

import org.greenrobot.eventbus.Subscribe;

import androidx.core.content.ContextCompat;

import com.facebook.AccessToken;
import com.viewpagerindicator.CirclePageIndicator;
import com.soltator.CoreApplication;
import com.soltator.settings.SocialMediaDialogFragmentCompat;

import app.holders.ClassRefHolder;
import app.holders.ClassRefParam;
import app.holders.ClassRefParamV;
import events.ClassRefParamW;
import app.holders.TextParam;
import app.holders.TitleParam;
import app.holders.UserCreatedEvent;
import app.holders.UserCreationFailedEvent;

import auth.AuthHelper;
import app.ui2.DateFormats;
import app.ui2.GoogleSignInHelper;
import app.ui2.ViewModelHelper;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import listeners.SocialSignupListener;

import app.util.ViewFinder;

import app.viewmodel.callbacks.ShowcaseViewModel;

import soltator.web.app.R;

/**
 * Serves as the adapter's ShowcaseCallbacks and as the social sign-up listener, so slide buttons
 * and sign-in helpers report back here.
 */
public class ProductShowcaseActivity extends BaseFragmentActivity implements ProductShowcaseAdapter.ShowcaseCallbacks, SocialSignupListener {
	public static final int DEFAULT_CODE = 0;
	/**
	 * Read from the "try_us_out" extra; it picks the adapter's fifth slide, and its negation is
	 * sent with the authentication-step tracking event.
	 */
	public boolean tryUsOut;
	public ShowcaseViewModel viewModel;
	/**
	 * Stays null until onCreate has found every required view; handlers dereference it without
	 * checks.
	 */
	public ShowcaseViews views;

	/** The views of R.layout.product_showcase. */
	public static final class ShowcaseViews {
		public final RelativeLayout root;
		public final RelativeLayout bottomLayout;
		public final CirclePageIndicator indicator;
		public final FrameLayout progressBar;
		/** The background layout, which is the root itself. */
		public final RelativeLayout rootLayout;
		public final TextView createAccountButton;
		public final TextView noAccountButton;
		public final ViewPager viewPager;

		public ShowcaseViews(RelativeLayout root, RelativeLayout bottomLayout, CirclePageIndicator indicator, FrameLayout progressBar,
				RelativeLayout rootLayout, TextView createAccountButton, TextView noAccountButton, ViewPager viewPager) {
			this.root = root;
			this.bottomLayout = bottomLayout;
			this.indicator = indicator;
			this.progressBar = progressBar;
			this.rootLayout = rootLayout;
			this.createAccountButton = createAccountButton;
			this.noAccountButton = noAccountButton;
			this.viewPager = viewPager;
		}
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = getLayoutInflater().inflate(R.layout.product_showcase, null, false);
		// Bind the required views; the first missing one is reported below
		int missingId = R.id.bottom_layout;
		RelativeLayout bottomLayout = (RelativeLayout) ViewFinder.findChildViewById(R.id.bottom_layout, root);
		if (bottomLayout != null) {
			missingId = R.id.indicator;
			CirclePageIndicator indicator = (CirclePageIndicator) ViewFinder.findChildViewById(R.id.indicator, root);
			if (indicator != null) {
				missingId = R.id.progressBar;
				FrameLayout progressBar = (FrameLayout) ViewFinder.findChildViewById(R.id.progressBar, root);
				if (progressBar != null) {
					// The inflated root is cast and used as the background layout, so the layout's
					// root element must be a RelativeLayout.
					RelativeLayout rootLayout = (RelativeLayout) root;
					missingId = R.id.txtIHaveAnAccount;
					TextView haveAccountText = (TextView) ViewFinder.findChildViewById(R.id.txtIHaveAnAccount, root);
					if (haveAccountText != null) {
						missingId = R.id.txtTryUsOut;
						TextView tryUsOutText = (TextView) ViewFinder.findChildViewById(R.id.txtTryUsOut, root);
						if (tryUsOutText != null) {
							missingId = R.id.viewFlipperproductshowcase;
							ViewPager pager = (ViewPager) ViewFinder.findChildViewById(R.id.viewFlipperproductshowcase, root);
							if (pager != null) {
								// The root is passed twice, filling both root and rootLayout.
								views = new ShowcaseViews(rootLayout, bottomLayout, indicator, progressBar, rootLayout, haveAccountText, tryUsOutText, pager);
								setContentView(rootLayout);

								ViewModelHelper.getInstance();
								viewModel = new ViewModelProvider(this).get(ShowcaseViewModel.class);

								// LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the background draw
								// behind the status bar while insets stay fixed.
								getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

								views.rootLayout.setBackgroundResource(R.drawable.wine_shelf_background);
								views.indicator.setFillColor(ContextCompat.getColor(this, R.color.ruby_bold));
								views.indicator.setStrokeWidth(0);
								views.indicator.setPageColor(ContextCompat.getColor(this, R.color.glass_backdrop));

								// A missing intent or extra gives false.
								tryUsOut = getIntent() != null && getIntent().getBooleanExtra("try_us_out", false);

								ProductShowcaseAdapter adapter = new ProductShowcaseAdapter(getSupportFragmentManager(), tryUsOut, this);

								// The listener goes on before the adapter; the first page is
								// recorded by the explicit markShowcaseStep(1) below, not by this
								// listener.
								views.viewPager.addOnPageChangeListener(new PageChangeListener());
								views.viewPager.setAdapter(adapter);
								// CirclePageIndicator needs the pager to hold an adapter already,
								// so this comes after setAdapter.
								views.indicator.setViewPager(views.viewPager);

								views.progressBar.setVisibility(View.GONE);

								// INVISIBLE hides the button but keeps its space in the bottom
								// bar; featureFlags comes from the base activity.
								if ("on".equals(featureFlags.getString("sisu_unverified_users_removal"))) {
									views.noAccountButton.setVisibility(View.INVISIBLE);
								}

								views.noAccountButton.setOnClickListener(v -> onNoAccountClicked());
								views.createAccountButton.setOnClickListener(v -> onCreateAccountClicked());

								// Steps are 1-based: the first page is step 1, and the listener
								// records later non-final pages as position + 1.
								viewModel.markShowcaseStep(1);
								return;
							}
						}
					}
				}
			}
		}
		// Reached only when one of the lookups above returned null.
		String resourceName = root.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	/**
	 * Shows the bottom bar and enables its buttons only on the last slide; any other page hides
	 * and disables them.
	 */
	public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		/**
		 * Per listener instance, so the authentication-options event is tracked once even if the
		 * user swipes back and forth.
		 */
		public boolean authStepLogged;

		@Override public void onPageSelected(final int position) {
			// Index 4 is the fifth and last slide the adapter builds.
			if (position == 4) {
				if (!authStepLogged) {
					eventTracker.trackEventWithProperty(AnalyticsEvent.SHOWCASE_SCREEN_SHOW, "Step", "Authentication options", "Social networks", !tryUsOut);
					authStepLogged = true;
				}

				// Also catches a bar left part-way through a fade-out, e.g. alpha 0.4 and still
				// VISIBLE.
				if (views.bottomLayout.getVisibility() == View.GONE || views.bottomLayout.getAlpha() < 1) {
					views.bottomLayout.setVisibility(View.VISIBLE);
					// The end listener keeps the bar VISIBLE when the fade-in finishes.
					views.bottomLayout.animate().alpha(1).setListener(new AnimatorListenerAdapter() {
						@Override public void onAnimationEnd(Animator animation) {
							views.bottomLayout.setVisibility(View.VISIBLE);
						}
					});
				}

				// Enabling only here stops clicks on the bar while it is hidden or fading.
				views.createAccountButton.setEnabled(true);
				views.noAccountButton.setEnabled(true);
			} else {
				// Page index 1 is recorded as step 2; the last page records no step.
				viewModel.markShowcaseStep(position + 1);

				// Hiding happens in two stages: fade alpha to 0, then set GONE at the end, so the
				// bar takes no space afterward.
				if (views.bottomLayout.getVisibility() == View.VISIBLE) {
					views.bottomLayout.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
						@Override public void onAnimationEnd(Animator animation) {
							views.bottomLayout.setVisibility(View.GONE);
						}
					});
				}

				views.createAccountButton.setEnabled(false);
				views.noAccountButton.setEnabled(false);
			}
		}

		@Override public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

		}

		@Override public void onPageScrollStateChanged(final int state) {

		}
	}

	/**
	 * Request code 11 lets onActivityResult finish the showcase when account creation returns
	 * RESULT_OK.
	 */
	@Override public void onCreateAccountClicked() {
		// When app.ui.AppUtils.isNetworkConnected() is false, only the no-connection toast is shown and nothing is tracked or
		// started.
		if (app.ui.AppUtils.isNetworkConnected()) {
			eventTracker.trackEvent(AnalyticsEvent.SHOWCASE_SCREEN_BUTTON_CREATE_ACCOUNT);
			Intent i = new Intent(this, CreateNewAccountActivity.class);
			i.putExtra("with_animation", true);
			i.putExtra("from", ProductShowcaseActivity.class.getSimpleName());
			startActivityForResult(i, 11);
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Every result first goes to the Google sign-in helper. RESULT_OK for request code 1, 2 or 11
	 * then finishes the showcase. Other codes, or non-OK results, leave it open.
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GoogleSignInHelper.getInstance().onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
				case 2:
					finish();
					break;
				case 11:
					finish();
					break;
			}
		}
	}

	/**
	 * The spinner fades in from alpha 0. It is hidden again by the ClassRefParamV,
	 * UserCreatedEvent or UserCreationFailedEvent handlers below.
	 */
	@Override public void onNoAccountClicked() {
		if (app.ui.AppUtils.isNetworkConnected()) {
			eventTracker.trackEvent(AnalyticsEvent.SHOWCASE_SCREEN_BUTTON_NO_ACCOUNT);
			views.progressBar.setAlpha(0);
			views.progressBar.setVisibility(View.VISIBLE);
			views.progressBar.animate().alpha(1);
			GuestLogin.loginFromProductShowcaseOrOnBoarding(this);
		} else {
			views.progressBar.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same flow as create account, plus "hide_social" so the next screen leaves out the social
	 * options; it shares request code 11.
	 */
	@Override public void onEmailClicked() {
		if (app.ui.AppUtils.isNetworkConnected()) {
			eventTracker.trackEvent(AnalyticsEvent.SHOWCASE_SCREEN_BUTTON_EMAIL);
			Intent i = new Intent(this, CreateNewAccountActivity.class);
			i.putExtra("with_animation", true);
			i.putExtra("from", ProductShowcaseActivity.class.getSimpleName());
			i.putExtra("hide_social", true);
			startActivityForResult(i, 11);
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
		}
	}

	@Override public void onFacebookClicked() {
		if (app.ui.AppUtils.isNetworkConnected()) {
			// The user-info thread starts before the login flow is launched.
			FacebookHelper fbh = new FacebookHelper(null, null, this);
			fbh.getFBuserInfoByIdThread(getFacebookCallback()).start();
			startFacebookLogin(true, false);
			eventTracker.trackEvent(AnalyticsEvent.SHOWCASE_SCREEN_BUTTON_FB);
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
		}
	}

	@Override public void onGoogleClicked() {
		if (app.ui.AppUtils.isNetworkConnected()) {
			// The outcome arrives through onGoogleSignIn or onSignInFailed.
			GoogleSignInHelper.getInstance().signIn(this, this);
			eventTracker.trackEvent(AnalyticsEvent.SHOWCASE_SCREEN_BUTTON_GOOGLE);
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only hides the guest-login spinner.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ClassRefParamV param) {
		views.progressBar.setVisibility(View.GONE);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ClassRefParam param) {
		// A 403 code tracks Facebook auth with 1 and opens the Facebook dialog. Anything else,
		// including a null classRef, tracks a social failure and shows the Facebook error.
		if (param.classRef != null && param.classRef.raw().code() == 403) {
			ShowcaseViewModel.trackFacebookAuth(1);
			DateFormats.showSocialMediaDialog(this, SocialMediaDialogFragmentCompat.SocialProvider.FB, false);
		} else {
			eventTracker.trackEvent(AnalyticsEvent.SHOWCASE_SOCIAL_FAILED);
			String errorMessage = getString(R.string.facebook_login_failed);
			showErrorMessage(errorMessage);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ClassRefHolder holder) {
		// Like the Facebook handler, but the 403 case opens the Google dialog and tracks nothing.
		if (holder.classRef != null && holder.classRef.raw().code() == 403) {
			DateFormats.showSocialMediaDialog(ProductShowcaseActivity.this, SocialMediaDialogFragmentCompat.SocialProvider.GOOGLE, false);
		} else {
			String message = getString(R.string.google_plus_login_failed);
			showErrorMessage(message);
			eventTracker.trackEvent(AnalyticsEvent.SHOWCASE_SOCIAL_FAILED);
			// The failure message is always shown; the toast is added only when app.ui.AppUtils.isNetworkConnected() is false.
			if (!app.ui.AppUtils.isNetworkConnected()) {
				Toast.makeText(getApplicationContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** The guest account of "no account" is ready: in to the app. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UserCreatedEvent event) {
		views.progressBar.setVisibility(View.GONE);
		AuthHelper.goToAppOrRegistrationAfterLogin(this);
	}

	/** The guest account could not be made: the showcase stays, with the error. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UserCreationFailedEvent event) {
		views.progressBar.setVisibility(View.GONE);
		showErrorMessage(getString(R.string.oops_error));
	}

	/**
	 * The three event types below map to outcome codes 3, 2 and 7 in handleLoginOutcome.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TitleParam param) {
		handleLoginOutcome(3);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TextParam param) {
		handleLoginOutcome(2);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ClassRefParamW param) {
		handleLoginOutcome(7);
	}

	/**
	 * Tracks the outcome, then routes. Code 2 also tracks Facebook auth with 0 before moving on to
	 * the app or registration. Code 3 moves on without that. Code 7 opens MainActivity and
	 * finishes with RESULT_OK. Any other code is only tracked.
	 */
	public final void handleLoginOutcome(int outcome) {
		eventTracker.trackLoginResult(outcome);
		if (outcome == 2) {
			ShowcaseViewModel.trackFacebookAuth(0);
			AuthHelper.goToAppOrRegistrationAfterLogin(this);
		} else if (outcome == 3) {
			AuthHelper.goToAppOrRegistrationAfterLogin(this);
		} else if (outcome == 7) {
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and closes the
			// activities above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override public void next() {
		// Smooth-scrolls one page; on the last page ViewPager clamps the index, so nothing moves.
		views.viewPager.setCurrentItem(views.viewPager.getCurrentItem() + 1, true);
	}

	/**
	 * Saves the state part of the Facebook location, then logs in with the stored Facebook id and
	 * current token. This happens only when success is true and both values are present.
	 */
	@Override public final void onFacebookLoginResult(final JSONObject object, final boolean success) {
		if (object != null) {
			object.toString();
			JSONObject locationObject = object.optJSONObject("location");
			if (locationObject != null) {
				locationObject.optString("name");
				String locationName = locationObject.optString("name");

				try {
					if (!TextUtils.isEmpty(locationName)) {
						// "Austin, Texas" splits into ["Austin", " Texas"]; the part after the
						// first comma is taken as the state.
						String[] locationArray = locationName.split(",");
						if (locationArray.length > 1 && locationArray[1] != null) {
							Log.e("ProductShowcaseActivity", "the state is" + locationArray[1]);
							// The value keeps its leading space, e.g. " Texas", because it is not
							// trimmed.
							CoreApplication.settings.getPreferences().edit().putString("facebook_state", locationArray[1]).apply();
						}
					}
				} catch (Exception e) {
					Log.e(ProductShowcaseActivity.class.getSimpleName(), "Exception: ", e);
				}
			}

		} else {
			Log.w(ProductShowcaseActivity.class.getSimpleName(), "JSONObject is null");
		}
		if (success) {
			String facebookId = CoreApplication.settings.getPreferences().getString("facebook_user_id", "");
			// Null when no Facebook access token is current, which sends the flow to the failure
			// branch.
			String facebookToken = AccessToken.getCurrentAccessToken() != null ? AccessToken.getCurrentAccessToken().getToken() : null;

			if (!TextUtils.isEmpty(facebookId) && !TextUtils.isEmpty(facebookToken)) {
				SocialLogin.loginWithFacebook(facebookId, facebookToken);
			} else {
				eventTracker.trackEvent(AnalyticsEvent.SHOWCASE_SOCIAL_FAILED);
				String errorMessage = getString(R.string.facebook_login_failed);
				showErrorMessage(errorMessage);
			}
		} else {
			String errorMessage = getString(R.string.facebook_login_failed);
			showErrorMessage(errorMessage);
		}
	}

	@Override public void onBackPressed() {
		super.onBackPressed();
		// Sets the boolean preferences keyed "0" through "3" to false before leaving.
		for (int i = 0; i < 4; i++) {
			CoreApplication.settings.getPreferences().edit().putBoolean(String.valueOf(i), false).apply();
		}
		finish();
	}

	/**
	 * With an email, logs in using it and the Google id token. Without one, shows the Google error
	 * and runs markOnboardingDone.
	 */
	@Override public void onGoogleSignIn(final String idToken, final String email) {
		if (!TextUtils.isEmpty(email)) {
			SocialLogin.loginWithEmail(email, idToken, false, eventTracker);
		} else {
			String message = this.getResources().getString(R.string.google_error_msg);
			showErrorMessage(message);
			markOnboardingDone();
		}
	}

	/**
	 * A failed Google sign-in ends the onboarding as well.
	 */
	@Override public void onSignInFailed() {
		markOnboardingDone();
	}

	/**
	 * Shows the offline toast if there is no network, then writes its preference values whether or
	 * not the network is up.
	 */
	public void markOnboardingDone() {
		if (!app.ui.AppUtils.isNetworkConnected()) {
			Toast.makeText(this.getApplicationContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
		}

		// Both timestamps are set five minutes in the past: at now = 1,000,000 ms, each stores
		// 700,000 ms.
		CoreApplication.settings.getPreferences().edit().putLong("badgesUpdatedTime", System.currentTimeMillis() - DateUtils.MINUTE_IN_MILLIS * 5).apply();
		CoreApplication.settings.getPreferences().edit().putLong("rankUpdatedTime", System.currentTimeMillis() - DateUtils.MINUTE_IN_MILLIS * 5).apply();
		l1_2.f(CoreApplication.settings, "new_installation", true);
	}
}
