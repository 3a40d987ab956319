package com.soltator.fragments.sisu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.InputType;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.soltator.activities.CreateNewAccountActivity;
import com.soltator.activities.GuestUserSiSuActivity;
import com.soltator.activities.MainActivity;
import com.soltator.activities.MagicLinkActivity;
import com.soltator.activities.NewPasswordActivity;
import com.soltator.activities.NewProfileActivity;
import com.soltator.activities.RegisterActivity;
import com.soltator.activities.SiSuActivity;
import com.soltator.fragments.HomeFeedFragment;
import com.soltator.profile.UserProfileActivity;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;
import com.soltator.workers.AddWineWorker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import network2.ApiClient;
import soltator.web.app.R;

/**
 * The start and account jobs from the app's start against the backend on this machine: session
 * recovery, the guest account, sign-up with the country picker, Facebook sign-in and login links.
 */
@RunWith(ManifestAppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountStartJobsTest {
	private SiSuActivity activity;
	/** The wine that register()'s guest holds. */
	private com.soltator.databasemanager.vivinomodels.UserVintage guestWine;

	@After
	public void signOut() {
		// The session is static: later tests begin signed out.
		ApiClient.setAuth(null);
	}

	@Test
	public void aRegisteredUserSignedOutWithoutMeaningToGetsTheSessionBackAtTheStart() throws Exception {
		try (Backend backend = AppStart.backend()) {
			prefs().edit().putString("prefs_email", "carla@example.com").commit();
			AppStart start = AppStart.run(0);
			assertTrue(waitFor(() -> prefs().getLong("userId", 0) == 1234567L && next(start.shown, MainActivity.class) != null));
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void continueAsGuestMakesAGuestAccountThatSignsIn() throws Exception {
		try (Backend backend = AppStart.backend()) {
			continueAsGuest();
			assertTrue(prefs().getLong("userId", 0) > 0);
			// The guest's session is the server's: its own user comes back.
			assertEquals(Long.valueOf(prefs().getLong("userId", 0)), ApiClient.getGoRestInterface().getUser(null).execute().body().getId());
		}
	}

	/** On a phone, each sign-up page lies over the one before and takes its own taps, with its top arrow shown; each field reads its name. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aNewUserOnAFreshInstallPicksTheCountryAndSignsUp() throws Exception {
		try (Backend backend = AppStart.backend()) {
			activity = landing();
			enterEmail("nora@example.com");
			assertTrue(waitFor(() -> resumed("CreatePasswordFragment")));
			CreatePasswordFragment password = (CreatePasswordFragment) find("CreatePasswordFragment");
			ownPage(password, R.id.iv_toolbar_button);
			field(password.binding.customViewPassword, R.string.password, InputType.TYPE_TEXT_VARIATION_PASSWORD);
			password.binding.customViewPassword.setText("secret");
			SystemClock.sleep(1000);
			// The password page's top arrow goes on, as it reads.
			assertEquals(activity.getString(R.string.next), password.binding.ivToolbarButton.getContentDescription());
			SignedIn.tap(password.binding.ivToolbarButton);
			assertTrue(waitFor(() -> resumed("UserSignupDetailsFragment")));
			ownPage(find("UserSignupDetailsFragment"), R.id.iv_toolbar_button);

			UserSignupDetailsFragment details = (UserSignupDetailsFragment) find("UserSignupDetailsFragment");
			field(details.binding.customViewFirstName, R.string.first_name, 0);
			field(details.binding.customViewLastName, R.string.last_name, 0);
			assertSame(details.binding.layoutCountrySpinner.editTextSpinner, details.binding.layoutCountrySpinner.textInputLayout.getEditText());
			details.binding.layoutCountrySpinner.editTextSpinner.performClick();
			androidx.fragment.app.DialogFragment[] picker = new androidx.fragment.app.DialogFragment[1];
			assertTrue(waitFor(() -> (picker[0] = (androidx.fragment.app.DialogFragment) details.getChildFragmentManager().findFragmentByTag("SelectCountryAndStateWithSearchDialogFragment")) != null
				&& SignedIn.findText(picker[0].getDialog().getWindow().getDecorView(), "Germany") != null));
			View row = SignedIn.findText(picker[0].getDialog().getWindow().getDecorView(), "Germany");
			while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
				row = (View) row.getParent();
			}
			row.performClick();
			assertTrue(waitFor(() -> "Germany".equals(details.binding.layoutCountrySpinner.editTextSpinner.getText().toString())));
			// Germany has deals (a merchant ships there): the deals e-mails are offered, and taken.
			assertTrue(waitFor(() -> details.binding.switchMarketing.getVisibility() == View.VISIBLE));
			details.binding.switchMarketing.setChecked(true);

			details.binding.customViewFirstName.setText("Nora");
			details.binding.customViewLastName.setText("New");
			details.binding.switchTnc.setChecked(true);
			SystemClock.sleep(1000);
			details.binding.layoutCta.ctaButton.performClick();
			assertTrue(waitFor(() -> next(activity, MainActivity.class) != null));
			assertEquals("de", ApiClient.getGoRestInterface().getUser(null).execute().body().getAddress().country);
			assertTrue(ApiClient.getRestInterface().getUserNotificationsSettings(prefs().getLong("userId", 0)).execute().body().get(0).isDeliverEmail());
		}
	}

	@Test
	public void facebookSignsInTheAccountItIsConnectedTo() throws Exception {
		try (Backend backend = AppStart.backend()) {
			activity = landing();
			((UserLandingFragment) find("UserLandingFragment")).binding.btnFbContinue.performClick();
			ShadowLooper.idleMainLooper();
			// Facebook's login screen is not there: its result is handed where the login hands it.
			List<String> none = Collections.emptyList();
			activity.onFacebookLoginSuccess(new AccessToken("fb-token", "app", "fb-1234567", none, none, none,
				AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null));
			assertTrue(waitFor(() -> next(activity, MainActivity.class) != null));
			assertEquals(1234567L, prefs().getLong("userId", 0));
		}
	}

	@Test
	public void aFacebookAccountConnectedToNoAccountGoesOnToSignUp() throws Exception {
		try (Backend backend = AppStart.backend()) {
			activity = landing();
			List<String> none = Collections.emptyList();
			activity.onFacebookLoginSuccess(new AccessToken("fb-token", "app", "fb-999", none, none, none,
				AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null));
			assertTrue(waitFor(() -> resumed("UserSignupDetailsFragment")));
			assertEquals(0L, prefs().getLong("userId", 0));
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aLoginLinkFromTheSignInPageSignsIn() throws Exception {
		try (Backend backend = AppStart.backend()) {
			activity = landing();
			enterEmail("carla@example.com");
			assertTrue(waitFor(() -> resumed("UserSignInFragment")));
			ownPage(find("UserSignInFragment"), R.id.toolbar_button);
			field(((UserSignInFragment) find("UserSignInFragment")).binding.customViewEmail, R.string.email, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			field(((UserSignInFragment) find("UserSignInFragment")).binding.customViewPassword, R.string.password, InputType.TYPE_TEXT_VARIATION_PASSWORD);
			SystemClock.sleep(1000);
			SignedIn.tap(((UserSignInFragment) find("UserSignInFragment")).binding.magicLinkText);
			assertTrue(waitFor(() -> !backend.mailsTo("carla@example.com").isEmpty() && resumed("MagicLinkFragment")));
			ownPage(find("MagicLinkFragment"), R.id.iv_toolbar_button);

			// The mail's link opens the app, as the package manager hands it on.
			Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(backend.mailsTo("carla@example.com").get(0)));
			String handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name;
			assertEquals(MagicLinkActivity.class.getName(), handler);
			MagicLinkActivity opened = Robolectric.buildActivity(MagicLinkActivity.class, link).setup().get();
			assertTrue(waitFor(() -> prefs().getLong("userId", 0) == 1234567L && shadowOf(opened).getNextStartedActivity() != null));
			// The login task ends on the main thread: the returning user's welcome back (or, by the remote flow, the next screen).
			assertTrue(waitFor(() -> opened.isFinishing() || org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && SignedIn.findText(
				org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), opened.getString(R.string.magic_link_change_password_title, "Carla")) != null));
		}
	}

	/**
	 * On a phone, a guest who has an account and forgot its password: on Register's "Continue with e-mail", Carla's
	 * address with a wrong password is told already registered, and that line opens the login-link screen, whose Send
	 * mails her the link. Register's "Already have an account" opens the guest's sign-in, which stays open; there her
	 * address and password sign her in. The guest's wine (at the backend, rated there) is asked about: "Yes" opens the
	 * main screen signed in as Carla, and the backend holds the guest's entry, with its rating, as hers.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aForgottenPasswordOnSignInMailsALoginLink() throws Exception {
		try (Backend backend = AppStart.backend()) {
			RegisterActivity register = register();
			// The guest's wine goes to the backend as a scanned wine's does (AddWineWorker), and the guest rates it there.
			AddWineWorker.enqueueWine(guestWine);
			UserVintageBackend[] held = new UserVintageBackend[1];
			assertTrue("the guest's wine is not at the backend", waitFor(() -> (held[0] = entry(guestWine.getVintage_id())) != null));
			assertTrue(ApiClient.getGoRestInterface().createReview(held[0].getId(), 4.5f, null).execute().isSuccessful());

			SignedIn.tap(register.findViewById(R.id.emailRegistration_Layout));
			CreateNewAccountActivity account = Robolectric.buildActivity(CreateNewAccountActivity.class, next(register, CreateNewAccountActivity.class)).setup().visible().get();
			account.emailInput.getEditText().setText("carla@example.com");
			account.passwordInput.getEditText().setText("forgotten");
			assertTrue(waitFor(() -> account.nextMenuItem != null));
			SignedIn.tap(SignedIn.findShownText(account.getWindow().getDecorView(), "Next"));
			String registered = account.getString(R.string.email_already_registered);
			assertTrue(waitFor(() -> SignedIn.findShownText(account.getWindow().getDecorView(), registered) != null));
			SignedIn.tap(SignedIn.findShownText(account.getWindow().getDecorView(), registered));
			NewPasswordActivity screen = Robolectric.buildActivity(NewPasswordActivity.class, next(account, NewPasswordActivity.class)).setup().visible().get();
			ShadowLooper.idleMainLooper();
			// The address typed on sign-up stands in the field.
			assertEquals("carla@example.com", screen.emailField.getText().toString());
			SignedIn.within(screen.emailField);
			SignedIn.tap(SignedIn.findShownText(screen.getWindow().getDecorView(), "Send"));
			assertTrue(waitFor(() -> !backend.mailsTo("carla@example.com").isEmpty()));

			SignedIn.tap(SignedIn.findShownText(register.getWindow().getDecorView(), register.getString(R.string.already_have_an_account)));
			Intent opened = next(register, GuestUserSiSuActivity.class);
			assertNotNull("no guest's sign-in", opened);
			activity = Robolectric.buildActivity(GuestUserSiSuActivity.class, opened).setup().visible().get();
			assertFalse("the sign-in closes as it opens", activity.isFinishing());
			enterEmail("carla@example.com");
			assertTrue(waitFor(() -> resumed("UserSignInFragment")));
			UserSignInFragment signIn = (UserSignInFragment) find("UserSignInFragment");
			field(signIn.binding.customViewPassword, R.string.password, InputType.TYPE_TEXT_VARIATION_PASSWORD);
			signIn.binding.customViewPassword.setText("grape-2026");
			SystemClock.sleep(1000);
			SignedIn.tap(signIn.binding.ctaBinding.ctaButton);
			assertTrue(waitFor(() -> prefs().getLong("userId", 0) == 1234567L));

			// The guest is asked whether the wines come along; "Yes" combines them with her account.
			MergeAccountsFragment prompt = mergePrompt();
			SignedIn.tap(prompt.binding.btnCta);
			Intent[] main = new Intent[1];
			assertTrue("the main screen does not open", waitFor(() -> (main[0] = next(activity, MainActivity.class)) != null));
			// Opened as a finished merge opens it.
			assertEquals("MERGE_USERS_SUCCESS", String.valueOf(main[0].getData()));
			MainActivity signedIn = Robolectric.buildActivity(MainActivity.class, main[0]).setup().visible().get();
			assertFalse(signedIn.isFinishing());
			assertEquals(1234567L, prefs().getLong("userId", 0));
			assertEquals(Long.valueOf(1234567L), ApiClient.getGoRestInterface().getUser(null).execute().body().getId());
			// The backend holds the guest's entry as Carla's, rating and all.
			UserVintageBackend hers = entry(guestWine.getVintage_id());
			assertNotNull("the guest's wine is not Carla's", hers);
			assertEquals(held[0].getId(), hers.getId());
			assertEquals(1234567L, hers.getUser_id());
			assertEquals(4.5f, hers.review.getRating(), 0f);
		}
	}

	/**
	 * On a phone, the sign-in's outcomes that have no page of their own show a sheet. A Facebook account connected to
	 * no account, on the address typed before (Carla's), says "We recognise the e-mail", whose "Log me in" opens the
	 * sign-in page; there an address with no account says "We don't recognise the e-mail", whose "Create a new account"
	 * opens the password page. A guest who signs in as Carla and says "Yes" to the prompt when the backend no longer
	 * knows the guest's session gets "Need help". With the backend gone, the e-mail page's Continue asks "What would
	 * you like to do?".
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void signInOutcomesWithoutAPageShowTheirSheets() throws Exception {
		try (Backend backend = AppStart.backend()) {
			SiSuActivity start = activity = landing();
			enterEmail("carla@example.com");
			assertTrue(waitFor(() -> resumed("UserSignInFragment")));
			// Back to the landing page, where Facebook signs in with an account connected to no account.
			activity.getOnBackPressedDispatcher().onBackPressed();
			activity.getOnBackPressedDispatcher().onBackPressed();
			assertTrue(waitFor(() -> find("UserLandingFragment").isResumed() && activity.getSupportFragmentManager().getBackStackEntryCount() == 0));
			SignedIn.tap(((UserLandingFragment) find("UserLandingFragment")).binding.btnFbContinue);
			// Facebook's login screen is not there: its result is handed where the login hands it.
			List<String> none = Collections.emptyList();
			activity.onFacebookLoginSuccess(new AccessToken("fb-token", "app", "fb-999", none, none, none,
				AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null));
			View recognised = sheet(activity.getString(R.string.we_recognise_the_email), activity.getString(R.string.we_recognise_the_email_msg, "carla@example.com"));
			SignedIn.tap(SignedIn.findShownText(recognised, activity.getString(R.string.log_me_in)));
			assertTrue(waitFor(() -> resumed("UserSignInFragment")));

			UserSignInFragment signIn = (UserSignInFragment) find("UserSignInFragment");
			signIn.binding.customViewEmail.setText("nobody@example.com");
			signIn.binding.customViewPassword.setText("whatever");
			SystemClock.sleep(1000);
			SignedIn.tap(signIn.binding.ctaBinding.ctaButton);
			View unknown = sheet(activity.getString(R.string.we_dont_recognise_the_email), activity.getString(R.string.would_you_like_an_account, "nobody@example.com"));
			SignedIn.tap(SignedIn.findShownText(unknown, activity.getString(R.string.create_a_new_account)));
			assertTrue(waitFor(() -> resumed("CreatePasswordFragment")));

			// A guest signs in as Carla; the backend has ended the guest's session before she says "Yes".
			activity.getOnBackPressedDispatcher().onBackPressed();
			activity.getOnBackPressedDispatcher().onBackPressed();
			assertTrue(waitFor(() -> find("UserLandingFragment").isResumed() && activity.getSupportFragmentManager().getBackStackEntryCount() == 0));
			continueAsGuest();
			activity = Robolectric.buildActivity(GuestUserSiSuActivity.class, new Intent(RuntimeEnvironment.getApplication(), GuestUserSiSuActivity.class)
				.putExtra("IS_ANONYMOUS_USER_SISU", true)).setup().visible().get();
			enterEmail("carla@example.com");
			assertTrue(waitFor(() -> resumed("UserSignInFragment")));
			signIn = (UserSignInFragment) find("UserSignInFragment");
			signIn.binding.customViewPassword.setText("grape-2026");
			SystemClock.sleep(1000);
			SignedIn.tap(signIn.binding.ctaBinding.ctaButton);
			MergeAccountsFragment prompt = mergePrompt();
			okhttp3.Request logout = new okhttp3.Request.Builder().url(backend.apiUrl() + "oauth2/logout")
				.header("Authorization", "Bearer " + activity.getSiSuViewModel().getMergeGuestToken()).post(okhttp3.RequestBody.create(null, new byte[0])).build();
			assertEquals(204, new okhttp3.OkHttpClient().newCall(logout).execute().code());
			SignedIn.tap(prompt.binding.btnCta);
			// (The sign-in page's own "Need help?", offered a minute after it opened, reads another message.)
			View help = sheet(activity.getString(R.string.need_help), activity.getString(R.string.contact_support_for_merge_error));
			assertNotNull(SignedIn.findShownText(help, activity.getString(R.string.contact_support)));

			// Back on the signed-out start, the backend goes before the e-mail page's Continue.
			activity = start;
			enterEmail("nora@example.com", backend::close);
			View fallback = sheet(activity.getString(R.string.what_would_you_like_to_do), activity.getString(R.string.let_us_know_sisu));
			assertNotNull(SignedIn.findShownText(fallback, activity.getString(R.string.create_account)));
			assertNotNull(SignedIn.findShownText(fallback, activity.getString(R.string.log_me_in)));
		}
	}

	/** The merge prompt that a guest's sign-in opens (it has no tag: the container's page), once resumed. */
	private MergeAccountsFragment mergePrompt() {
		Fragment[] page = new Fragment[1];
		assertTrue("no merge prompt", waitFor(() -> (page[0] = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view)) instanceof MergeAccountsFragment
			&& page[0].isResumed()));
		SignedIn.assertWithinWindow(((MergeAccountsFragment) page[0]).binding.btnCta, ((MergeAccountsFragment) page[0]).binding.tvNoThanks);
		return (MergeAccountsFragment) page[0];
	}

	/** The sheet shown over the screen once it reads the title and the message within its window: its window's views. */
	private View sheet(String title, String message) {
		View[] shown = new View[2];
		assertTrue("no sheet reads " + title + " / " + message, waitFor(() -> {
			for (Fragment sheet : activity.getSupportFragmentManager().getFragments()) {
				android.app.Dialog dialog = sheet instanceof androidx.fragment.app.DialogFragment ? ((androidx.fragment.app.DialogFragment) sheet).getDialog() : null;
				if (dialog != null && dialog.isShowing() && (shown[0] = SignedIn.findShownText(dialog.getWindow().getDecorView(), title)) != null
					&& (shown[1] = SignedIn.findShownText(dialog.getWindow().getDecorView(), message)) != null) {
					return true;
				}
			}
			return false;
		}));
		SignedIn.assertWithinWindow(shown);
		return shown[0].getRootView();
	}

	/** The signed-in user's entry of the vintage at the backend, or null. */
	private static UserVintageBackend entry(long vintageId) {
		try {
			List<UserVintageBackend> entries = ApiClient.getGoRestInterface().getUserVintages(0, 100).execute().body();
			for (UserVintageBackend entry : entries == null ? Collections.<UserVintageBackend>emptyList() : entries) {
				if (entry.getVintage_id() != null && entry.getVintage_id() == vintageId) {
					return entry;
				}
			}
		} catch (java.io.IOException e) {
			// Not there yet.
		}
		return null;
	}

	@Test
	public void aRefusedLoginLinkLeavesTheSignedInSession() throws Exception {
		try (Backend backend = AppStart.backend()) {
			long userId = AppStart.signIn();
			String session = ApiClient.getAccessToken();
			// A link whose token the backend does not know: its account call is refused.
			Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wine.example/login?access_token=refused&refresh_token=refused&expires_in=86400"));
			MagicLinkActivity opened = Robolectric.buildActivity(MagicLinkActivity.class, link).setup().get();
			assertTrue(waitFor(() -> opened.isFinishing() || !session.equals(ApiClient.getAccessToken())));
			assertEquals(session, ApiClient.getAccessToken());

			// The next start shows her feed.
			AppStart start = AppStart.run(userId);
			assertTrue(start.report(), start.shown instanceof MainActivity);
			HomeFeedFragment feed = (HomeFeedFragment) SignedIn.tab((MainActivity) start.shown, 0);
			assertTrue(waitFor(() -> SignedIn.findShownText(feed.feedView, "Weingut Kellerhof") != null));
		}
	}

	@Test
	public void aGuestIsAskedToSignUpBeforeFollowing() throws Exception {
		try (Backend backend = AppStart.backend()) {
			continueAsGuest();
			UserProfileActivity sophie = Robolectric.buildActivity(UserProfileActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("arg_user_id", 2002L)).setup().visible().get();
			// Follow takes taps once her profile is in.
			View[] follow = new View[1];
			assertTrue(waitFor(() -> (follow[0] = followButton(sophie.getWindow().getDecorView())) != null));
			follow[0].performClick();
			Intent opened = shadowOf(sophie).getNextStartedActivity();
			assertNotNull("no sign-up", opened);
			assertTrue(opened.getComponent().getClassName(), opened.getComponent().getClassName().matches(".*(GuestUserSiSuActivity|RegisterActivity)"));
		}
	}

	/** On a phone: Register's "Already have an account" reads so; Next and Done stand in the bars, tapped by a finger. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aGuestWithAWineIsAskedToRegisterOnTheProfileTabAndSignsUpUnderTheGivenName() throws Exception {
		try (Backend backend = AppStart.backend()) {
			NewProfileActivity profile = newProfile("nora@example.com");
			Intent[] next = new Intent[1];
			// Its fields read their names (the hints that Done colours when one is missing).
			android.widget.TextView[] fields = {profile.edtFirstName, profile.edtLastName, profile.txtCountry, profile.txtState, profile.edtEmailValue};
			int[] names = {R.string.first_name, R.string.last_name, R.string.country, R.string.state, R.string.email};
			for (int i = 0; i < fields.length; i++) {
				assertEquals(profile.getString(names[i]), String.valueOf(fields[i].getHint()));
			}
			profile.edtFirstName.setText("Nora");
			profile.edtLastName.setText("New");
			profile.swtTermsAgreed.setChecked(true);
			// Germany, which asks no state.
			pickCountry(profile, "Germany");
			assertEquals("Germany", profile.txtCountry.getText().toString());
			assertTrue(waitFor(() -> profile.menuItemDone != null));
			SignedIn.tap(SignedIn.findShownText(profile.getWindow().getDecorView(), "Done"));
			assertTrue(waitFor(() -> (next[0] = next(profile, MainActivity.class)) != null));

			// On the main screen that the sign-up opens, the profile's header names the new user as given, not "Guest".
			MainActivity signedUp = Robolectric.buildActivity(MainActivity.class, next[0]).setup().visible().get();
			View header = SignedIn.tab(signedUp, 4).requireView();
			assertTrue(waitFor(() -> SignedIn.findShown(header, R.id.user_name) != null
				&& "Nora New".equals(((android.widget.TextView) SignedIn.findShown(header, R.id.user_name)).getText().toString())));
		}
	}

	/** A profile in the United States asks its state: the picker lists the states, and the one picked stands in the field. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aNewProfileInTheUnitedStatesPicksItsState() throws Exception {
		try (Backend backend = AppStart.backend()) {
			NewProfileActivity profile = newProfile("sam@example.com");
			pickCountry(profile, "United States");
			assertEquals(View.VISIBLE, profile.txtState.getVisibility());
			SignedIn.tap(profile.txtState);
			android.app.Dialog[] states = new android.app.Dialog[1];
			assertTrue(waitFor(() -> (states[0] = profile.selectStateDialogFragment.getDialog()) != null && states[0].isShowing()));
			android.widget.ListView list = ((androidx.appcompat.app.AlertDialog) states[0]).getListView();
			int oregon = java.util.Arrays.asList(profile.getResources().getStringArray(R.array.us_states)).indexOf("Oregon");
			list.performItemClick(null, oregon, oregon);
			assertEquals("Oregon", profile.txtState.getText().toString());
		}
	}

	/** The email page's field is a text field (an email keyboard), not one without a class. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theEmailPageTakesTheAddressAsText() throws Exception {
		try (Backend backend = AppStart.backend()) {
			activity = landing();
			SignedIn.tap(find("UserLandingFragment").requireView().findViewById(R.id.btn_email_continue));
			assertTrue(waitFor(() -> resumed("EnterEmailFragment")));
			com.soltator.views.designcomponents.CustomTextInputFieldWithError field = find("EnterEmailFragment").requireView().findViewById(R.id.custom_view_email);
			assertEquals(InputType.TYPE_CLASS_TEXT, field.getBinding().editText.getInputType() & InputType.TYPE_MASK_CLASS);
		}
	}

	/** Register's sign-up by e-mail with a new address and a password, up to the profile that asks the names. */
	private NewProfileActivity newProfile(String email) throws Exception {
		RegisterActivity register = register();
		SignedIn.tap(register.findViewById(R.id.emailRegistration_Layout));
		CreateNewAccountActivity account = Robolectric.buildActivity(CreateNewAccountActivity.class, shadowOf(register).getNextStartedActivity()).setup().visible().get();
		account.emailInput.getEditText().setText(email);
		typedAsDots(account.passwordInput, "secret");
		// The title bar's menu is made on the next frame.
		assertTrue(waitFor(() -> account.nextMenuItem != null));
		SignedIn.tap(SignedIn.findShownText(account.getWindow().getDecorView(), "Next"));
		Intent[] next = new Intent[1];
		assertTrue(waitFor(() -> (next[0] = next(account, NewProfileActivity.class)) != null));
		return Robolectric.buildActivity(NewProfileActivity.class, next[0]).setup().visible().get();
	}

	/** Picks the country in the profile's country picker. */
	private static void pickCountry(NewProfileActivity profile, String country) {
		profile.txtCountry.performClick();
		androidx.appcompat.app.AlertDialog[] countries = new androidx.appcompat.app.AlertDialog[1];
		int[] row = {-1};
		assertTrue(waitFor(() -> (countries[0] = (androidx.appcompat.app.AlertDialog) profile.selectCountryDialogFragment.getDialog()) != null
			&& (row[0] = position(countries[0].getListView(), country)) >= 0));
		countries[0].getListView().performItemClick(null, row[0], row[0]);
	}

	/** The row of the country picker's list that names the country, or -1. */
	private static int position(android.widget.ListView list, String country) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof app.picker.CountryItem && country.equals(((app.picker.CountryItem) list.getAdapter().getItem(i)).country.getName())) {
				return i;
			}
		}
		return -1;
	}

	/** The shown follow button that takes taps, or null. */
	private static View followButton(View view) {
		return SignedIn.find(view, found -> found.getId() == R.id.follow_status && found.isShown() && found.hasOnClickListeners());
	}

	/** A guest with a wine taps the Profile tab's prompt to register: Register, whose "Already have an account" reads so. */
	private RegisterActivity register() throws Exception {
		Intent start = continueAsGuest();
		// A guest with no wines is welcomed (the onboarding takes the prompt's place); a scanned wine is one to lose.
		guestWine = app.ui2.UserVintageUtils.createForVintage(101L);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().visible().get();
		View page = SignedIn.tab(main, 4).requireView();
		// The prompt is worded by the wine count, which loads after it first shows.
		View[] prompt = new View[1];
		String fond = main.getString(R.string.fond_of_your_soltator_wines_remember_to_create_and_account_so_that_you_never_lose_them_register_now);
		assertTrue(waitFor(() -> (prompt[0] = SignedIn.findShown(page, R.id.unregistered_user_view)) != null
			&& fond.equals(((android.widget.TextView) prompt[0]).getText().toString())));
		// The onboarding sheet below leaves the prompt to a finger.
		View shown = SignedIn.findShown(page, R.id.unregistered_user_view);
		android.graphics.Rect at = new android.graphics.Rect(), sheet = new android.graphics.Rect();
		shown.getGlobalVisibleRect(at);
		page.findViewById(R.id.bottom_sheet_container).getGlobalVisibleRect(sheet);
		assertFalse(at + " lies under the sheet " + sheet, android.graphics.Rect.intersects(at, sheet));
		SignedIn.tap(shown);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(String.valueOf(opened), RegisterActivity.class.getName(), opened.getComponent().getClassName());

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, opened).setup().visible().get();
		SignedIn.assertWithinWindow(SignedIn.findShownText(register.getWindow().getDecorView(), register.getString(R.string.already_have_an_account)));
		return register;
	}

	/** From the signed-out start, the guest entry: a guest account, signed in, on the main screen. */
	private Intent continueAsGuest() throws InterruptedException {
		// The guest entry shows under the remote value with_unverified_users (a local override of the setting).
		prefs().edit().putString("tweaks override", "{\"new_app_sisu\":\"with_unverified_users\"}").commit();
		activity = landing();
		View guest = ((UserLandingFragment) find("UserLandingFragment")).binding.tvContinueAsGuest;
		SignedIn.tap(guest);
		assertTrue(waitFor(() -> find("GuestUserWarningFragment") != null && find("GuestUserWarningFragment").isResumed()));
		// A finger on the warning's empty part, over the landing's guest entry, stays on the warning.
		SignedIn.tap(guest);
		assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
		ownPage(find("GuestUserWarningFragment"), R.id.iv_toolbar_button);
		SignedIn.tap(find("GuestUserWarningFragment").requireView().findViewById(R.id.extra_button));
		Intent[] main = new Intent[1];
		assertTrue(waitFor(() -> (main[0] = next(activity, MainActivity.class)) != null));
		return main[0];
	}

	/** The signed-out start: the landing page of the sign-in screen. */
	private static SiSuActivity landing() {
		AppStart start = AppStart.run(0);
		assertTrue(start.report(), start.shown instanceof SiSuActivity && start.opened);
		// WorkManager's network tracker, listening since an earlier start, hears that the network is validated.
		android.net.ConnectivityManager connectivity = start.shown.getSystemService(android.net.ConnectivityManager.class);
		for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
			callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), connectivity.getNetworkCapabilities(connectivity.getActiveNetwork()));
		}
		return (SiSuActivity) start.shown;
	}

	/** Taps "Continue with email" on the start page (the landing, or the guest's sign-up sheet) and enters the address. */
	private void enterEmail(String email) throws InterruptedException {
		enterEmail(email, () -> { });
	}

	/** As enterEmail(email), with a step taken after the address is typed, before Continue. */
	private void enterEmail(String email, Runnable beforeContinue) throws InterruptedException {
		Fragment start = find("UserLandingFragment") != null ? find("UserLandingFragment") : find("GuestUserSignupFragment");
		SignedIn.tap(start.requireView().findViewById(R.id.btn_email_continue));
		assertTrue(waitFor(() -> resumed("EnterEmailFragment")));
		Fragment page = find("EnterEmailFragment");
		ownPage(page, R.id.image_view);
		field(page.requireView().findViewById(R.id.custom_view_email), R.string.email, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		((com.soltator.views.designcomponents.CustomTextInputFieldWithError) page.requireView().findViewById(R.id.custom_view_email)).setText(email);
		SystemClock.sleep(1000);
		beforeContinue.run();
		SignedIn.tap(page.requireView().findViewById(R.id.cta_button));
	}

	/** A sign-in page drawn over the page below (opaque) and taking its own taps, its back arrow shown and told within the window. */
	private static void ownPage(Fragment page, int arrowId) {
		View root = page.requireView(), arrow = root.findViewById(arrowId);
		assertTrue(page + ": the page below shows through or takes its taps", root.getBackground() != null
			&& root.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE && root.isClickable());
		SignedIn.assertWithinWindow(arrow);
		assertTrue(((android.widget.ImageView) arrow).getDrawable() != null && arrow.getContentDescription() != null);
	}

	/** A field within the window that reads its name (its hint) and takes its kind of text: a password's is hidden as typed. */
	private static void field(com.soltator.views.designcomponents.CustomTextInputFieldWithError field, int name, int variation) {
		SignedIn.assertWithinWindow(field);
		assertEquals(field.getContext().getString(name), String.valueOf(field.getBinding().textInputLayout.getHint()));
		assertSame("the name is not drawn over the field's text", field.getBinding().editText, field.getBinding().textInputLayout.getEditText());
		assertEquals(variation, field.getBinding().editText.getInputType() & InputType.TYPE_MASK_VARIATION);
		assertEquals(variation == InputType.TYPE_TEXT_VARIATION_PASSWORD,
			field.getBinding().editText.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
	}

	/** Types {@code password} into the field: a password's field, it draws a dot for each letter. */
	private static void typedAsDots(com.soltator.views.TextInputLayoutWithEditText field, String password) {
		android.widget.EditText text = field.getEditText();
		text.setText(password);
		ShadowLooper.idleMainLooper();
		assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, text.getInputType() & InputType.TYPE_MASK_VARIATION);
		assertEquals(password.replaceAll(".", "\u2022"), text.getLayout().getText().toString());
	}

	private static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0);
	}

	/** The started screen of the given class among those the screen started, or null. */
	private static Intent next(android.app.Activity from, Class<?> type) {
		for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
			if (started.getComponent() != null && started.getComponent().getClassName().equals(type.getName())) {
				return started;
			}
		}
		return null;
	}

	private boolean resumed(String tag) {
		return find(tag) != null && find(tag).isResumed();
	}

	private Fragment find(String tag) {
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Runs the main looper until the condition holds (the jobs post from background threads). */
	static boolean waitFor(BooleanSupplier condition) {
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end; ) {
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt from the app's background work only cuts this pause short.
			}
		}
		return false;
	}
}
