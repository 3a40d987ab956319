/*
 * Runs the sign-in and sign-up screens under Robolectric against a MockWebServer on this machine,
 * and checks which page, banner, toast or started activity each server answer leads to. Each test
 * fills the answers map with canned responses keyed by API path, then clicks through the screen.
 * The dispatcher records every request path in requested and replies from that map, so tests can
 * assert on both the screen and the calls made. Shared helpers walk the e-mail, password and
 * details pages, and waitFor keeps pumping the main looper while background jobs post their
 * results. ApiClient must point at the server before the activity is built.
 */
package com.soltator.fragments.sisu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.gson.Gson;
import com.soltator.activities.MainActivity;
import com.soltator.activities.SiSuActivity;
import com.soltator.restmanager.vivinomodels.CountryBackend;
import com.soltator.start.ManifestAppRunner;
import com.soltator.views.designcomponents.CustomGenericBannerDialog;
import com.soltator.views.designcomponents.CustomTextInputFieldWithError;
import com.soltator.workers.CreateUserWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.ui2.CountryQueries;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.Backend;
import network2.ApiClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import soltator.web.app.R;

/**
 * The sign-in and sign-up screen as the splash opens it, with the server on this machine
 * (MockWebServer through ApiClient's base URL) answering what each job asks.
 */
@RunWith(ManifestAppRunner.Fresh.class)
public class SiSuJobsTest {
	/**
	 * JUnit builds a new test object for each test method, so every test gets its own server,
	 * started in openSignIn and shut down in stopServer.
	 */
	private final MockWebServer server = new MockWebServer();
	/** Answers by path (after /api/, without the query); anything else is a 404. */
	private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
	/**
	 * Holds full request paths, queries included, in arrival order. The list is copy-on-write
	 * because MockWebServer runs the dispatcher on its own threads while assertions read the list
	 * from the test thread.
	 */
	private final List<String> requested = new CopyOnWriteArrayList<>();
	/**
	 * Tests that rebuild the screen reassign this field, so find, startedMain and the preference
	 * reads always see the newest activity.
	 */
	private SiSuActivity activity;

	@Before
	public void openSignIn() throws Exception {
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				requested.add(request.getPath());
				// Turns a recorded path into an answers key. For example,
				// "/api/login_links?username=ann%40example.com" loses its first five characters
				// and everything after "?", leaving "login_links". This relies on every path
				// starting with /api/, which the base URL set below provides.
				MockResponse answer = answers.get(request.getPath().substring("/api/".length()).split("\\?")[0]);
				// With no canned answer the server refuses with 404. Some tests depend on this,
				// such as the guest-account refusal; others put 404 explicitly for users/existence
				// to mean an unknown e-mail.
				return answer != null ? answer : new MockResponse().setResponseCode(404);
			}
		});
		// The server has to be started before server.url() can report its address.
		server.start();
		ApiClient.init(RuntimeEnvironment.getApplication());
		// The base URL is set before the activity is built, so any job the screen starts at launch
		// already goes to the local server.
		ApiClient.setBaseUrl(server.url("/api/").toString());
		// setup() takes the activity through create, start and resume, so the landing fragment is
		// attached before any test body runs.
		activity = Robolectric.buildActivity(SiSuActivity.class, new Intent(RuntimeEnvironment.getApplication(), SiSuActivity.class)).setup().get();
	}

	@After
	public void stopServer() throws Exception {
		// ApiClient keeps these preferences past this test; later tests use their own server address.
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().remove(ApiClient.PREF_BASE_URL).commit();
		// The preference removal above uses commit(), which writes synchronously, so it is done
		// before the server goes away and the next test starts.
		server.shutdown();
	}

	@Test
	public void continueWithEmailOpensTheEmailPage() {
		UserLandingFragment landing = (UserLandingFragment) find("UserLandingFragment");
		landing.binding.btnEmailContinue.performClick();
		// The fragment transaction is posted, so the page is polled for rather than checked right
		// after the click.
		assertTrue(waitFor(() -> find("EnterEmailFragment") != null && find("EnterEmailFragment").isResumed()));
	}

	@Test
	public void anInvalidEmailIsStoppedOnTheEmailPage() {
		enterEmail("not-an-email");
		assertEquals(activity.getString(R.string.invalid_email_error), emailField(find("EnterEmailFragment")).getBinding().errorText.getText().toString());
		// No request at all shows that the address is rejected on the device, before any existence
		// lookup.
		assertEquals(0, server.getRequestCount());
	}

	@Test
	public void anUnknownEmailGoesOnToSignUpWithAPasswordAndTheDetailsPage() {
		// A 404 from users/existence is what sends the flow down the sign-up branch.
		answers.put("users/existence", new MockResponse().setResponseCode(404));
		enterEmail("new@example.com");
		assertTrue(waitFor(() -> find("CreatePasswordFragment") != null && find("CreatePasswordFragment").isResumed()));
		assertEquals("new@example.com", activity.getSiSuViewModel().getValidatedUserEmail());

		CreatePasswordFragment password = (CreatePasswordFragment) find("CreatePasswordFragment");
		password.binding.customViewPassword.setText("secret");
		// Advances Robolectric's clock by a second between typing and tapping; every tap that
		// follows typing in these tests gets the same pause.
		SystemClock.sleep(1000);
		password.binding.btnCta.performClick();
		assertTrue(waitFor(() -> find("UserSignupDetailsFragment") != null && find("UserSignupDetailsFragment").isResumed()));
		assertEquals("secret", activity.getSiSuViewModel().getPassword());
	}

	@Test
	public void theSignUpFormCreatesTheUserAndOpensTheMainScreen() {
		// Canned answers for creating user 88, issuing its tokens and listing no roles; together
		// they let the sign-up job finish.
		answers.put("users", json("{\"id\":88,\"alias\":\"Nora New\",\"email\":\"new@example.com\"}"));
		answers.put("oauth2/token", json("{\"access_token\":\"t1\",\"refresh_token\":\"r1\",\"token_type\":\"bearer\"}"));
		answers.put("users/88/roles", json("[]"));
		submitSignUp();

		assertTrue(waitFor(() -> startedMain() != null));
		// userId is read with a default of 0, so 88 here proves the created user was stored.
		assertEquals(88L, activity.getSharedPreferences("wine_list", 0).getLong("userId", 0));
	}

	@Test
	public void aNewUserSignsUpAndThenSignsInByEmailAgainstTheBackend() throws Exception {
		// The backend is opened from its catalogue file and closed by try-with-resources. Once the
		// base URL is repointed, the per-test MockWebServer stays up but gets no traffic.
		try (Backend local = Backend.start(0, new java.io.File(Backend.CATALOGUE))) {
			ApiClient.setBaseUrl(local.apiUrl());
			submitSignUp();
			assertTrue(waitFor(() -> startedMain() != null));
			long userId = activity.getSharedPreferences("wine_list", 0).getLong("userId", 0);
			// The id comes from the backend, so the test only asks that it be positive and not the
			// default 0.
			assertTrue(userId > 0);

			// Signed out, the same e-mail is known and its password opens the main screen as the same user.
			ApiClient.signOut();
			// A fresh screen after sign-out starts again at the landing page, with the same fake
			// clock and preferences.
			activity = Robolectric.buildActivity(SiSuActivity.class, new Intent(activity, SiSuActivity.class)).setup().get();
			enterEmail("new@example.com");
			assertTrue(waitFor(() -> find("UserSignInFragment") != null && find("UserSignInFragment").isResumed()));
			UserSignInFragment signIn = (UserSignInFragment) find("UserSignInFragment");
			signIn.binding.customViewPassword.setText("secret");
			SystemClock.sleep(1000);
			signIn.binding.ctaBinding.ctaButton.performClick();
			assertTrue(waitFor(() -> startedMain() != null));
			// Getting the same id back shows that the sign-in found the account created above
			// rather than making a new one.
			assertEquals(userId, activity.getSharedPreferences("wine_list", 0).getLong("userId", 0));
		} finally {
			// Runs even when an assertion fails, so a signed-in ApiClient is not left behind for
			// later tests.
			ApiClient.setAuth(null);
		}
	}

	@Test
	public void aQueuedSignUpKeepsItsPasswordOutOfTheWorkDatabase() throws Exception {
		// No validated network yet: the work waits, stored in WorkManager's database.
		CreateUserWorker.enqueueCreateUser("new@example.com", "secret", "Nora", "New", null, null, "de", "en", false);
		// The unique work name gives a list of work infos; get() blocks on its future, and the
		// first entry is the sign-up just queued.
		String id = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("CreateUserWorker").get().get(0).getId().toString();
		// The DAO read runs on a pool thread rather than the test thread, and get() waits for it.
		// The assertion is that the stored input data has no "password" entry.
		assertEquals(null, java.util.concurrent.CompletableFuture.supplyAsync(() ->
			WorkManagerImpl.getInstance(activity).getWorkDatabase().workSpecDao().getWorkSpec(id).input.getString("password")).get());
	}

	/** A new e-mail, its password and the details form filled in, then "Create my account". */
	private void submitSignUp() {
		// A German SIM: the form presets the country and asks for no state.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimCountryIso("de");
		// A validated network lets the queued sign-up work satisfy its connectivity constraint and
		// run.
		validatedNetwork();
		// Stores Germany as a known country so the details form can match the SIM's "de".
		CountryQueries.saveCountry(new Gson().fromJson("{\"code\":\"de\",\"name\":\"Germany\"}", CountryBackend.class));
		// Every sign-up begins as an unknown e-mail. Callers add the answers for the later create,
		// token or settings calls.
		answers.put("users/existence", new MockResponse().setResponseCode(404));
		enterEmail("new@example.com");
		assertTrue(waitFor(() -> find("CreatePasswordFragment") != null && find("CreatePasswordFragment").isResumed()));
		CreatePasswordFragment password = (CreatePasswordFragment) find("CreatePasswordFragment");
		password.binding.customViewPassword.setText("secret");
		SystemClock.sleep(1000);
		password.binding.btnCta.performClick();
		assertTrue(waitFor(() -> find("UserSignupDetailsFragment") != null && find("UserSignupDetailsFragment").isResumed()));

		UserSignupDetailsFragment details = (UserSignupDetailsFragment) find("UserSignupDetailsFragment");
		details.binding.customViewFirstName.setText("Nora");
		details.binding.customViewLastName.setText("New");
		// The terms switch is turned on before submitting; the form is filled first and the tap
		// comes last.
		details.binding.switchTnc.setChecked(true);
		SystemClock.sleep(1000);
		// Only submits. Each caller then waits for its own outcome: the main screen, a banner, or
		// a settings call.
		details.binding.layoutCta.ctaButton.performClick();
	}

	@Test
	public void aSignUpTheServerRefusesShowsItsMessageAndStoresNoUser() {
		// Answered after a second: the screen sees the work run before it fails (it prunes finished work on each change).
		answers.put("users", json("{\"error\":{\"code\":\"taken\",\"message\":\"Email already taken\"}}").setResponseCode(422)
			.setHeadersDelay(1, java.util.concurrent.TimeUnit.SECONDS));
		submitSignUp();

		// The banner is shown from a posted result, so it is polled for.
		assertTrue(waitFor(() -> activity.bannerDialog != null && activity.bannerDialog.isShowing()));
		assertEquals("Email already taken", ((CustomGenericBannerDialog) activity.bannerDialog).getMessage());
		// Still 0, the default, so no user id was stored for the refused sign-up.
		assertEquals(0L, activity.getSharedPreferences("wine_list", 0).getLong("userId", 0));
		assertEquals(null, startedMain());
	}

	@Test
	public void aGuestSignsUpWithEmailAndGoesOnToTheMainScreen() throws Exception {
		// A guest account ('Continue as guest') is signed in, stored as the server named it, and chooses to sign up.
		activity.getSharedPreferences("wine_list", 0).edit().putLong("userId", 91L).putBoolean("profile_modified", false).commit();
		// The guest's profile is stored locally under id 91, matching the userId written just
		// above.
		user.util.UserUtils.syncUser(new Gson().fromJson("{\"id\":91,\"alias\":\"Guest\"}", com.soltator.restmanager.vivinomodels.UserBackend.class));
		// The guest sign-up screen, opened with the anonymous-user extra; enterEmail then starts
		// from its GuestUserSignupFragment.
		activity = Robolectric.buildActivity(com.soltator.activities.GuestUserSiSuActivity.class,
			new Intent(activity, com.soltator.activities.GuestUserSiSuActivity.class).putExtra("IS_ANONYMOUS_USER_SISU", true)).setup().get();
		// Only users/91/settings gets an answer, and users returns 404. The guest therefore
		// becomes a full account by updating its settings, which the requested check below
		// confirms.
		answers.put("users/91/settings", json("{\"id\":91,\"alias\":\"Nora New\",\"email\":\"new@example.com\"}"));
		submitSignUp();

		// A one-slot array lets the lambda keep the intent. startedMain consumes the queue, so a
		// second call would not find it again.
		Intent[] main = new Intent[1];
		assertTrue(waitFor(() -> (main[0] = startedMain()) != null));
		// The full path is recorded with the /api/ prefix, as the dispatcher logs it.
		assertTrue(requested.contains("/api/users/91/settings"));
		assertTrue(activity.getSharedPreferences("wine_list", 0).getBoolean("profile_modified", false));
		// The main screen it opens names the new user in the profile's header at once, not "Guest".
		android.view.View header = com.soltator.start.SignedIn.tab(Robolectric.buildActivity(MainActivity.class, main[0]).setup().visible().get(), 4).requireView();
		assertTrue(waitFor(() -> com.soltator.start.SignedIn.findShown(header, R.id.user_name) != null
			&& "Nora New".equals(((android.widget.TextView) com.soltator.start.SignedIn.findShown(header, R.id.user_name)).getText().toString())));
	}

	@Test
	public void aForgottenPasswordSendsALoginLinkAndSaysWhereTo() {
		validatedNetwork();
		// A 200 from users/existence marks the e-mail as known, which leads to the sign-in page
		// instead of sign-up.
		answers.put("users/existence", new MockResponse().setResponseCode(200));
		enterEmail("ann@example.com");
		assertTrue(waitFor(() -> find("UserSignInFragment") != null && find("UserSignInFragment").isResumed()));

		// 204 is an empty success for the login-link request.
		answers.put("login_links", new MockResponse().setResponseCode(204));
		UserSignInFragment signIn = (UserSignInFragment) find("UserSignInFragment");
		assertEquals(activity.getString(R.string.email_me_a_login_link), signIn.binding.magicLinkText.getText().toString());
		// A mistyped address gets no link: the field says why and the page stays.
		signIn.binding.customViewEmail.setText("ann@");
		signIn.binding.magicLinkText.performClick();
		// Runs the posted validation so the field's error text is there before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals(activity.getString(R.string.invalid_email_error), signIn.binding.customViewEmail.getBinding().errorText.getText().toString());
		assertEquals(null, find("MagicLinkFragment"));
		signIn.binding.customViewEmail.setText("ann@example.com");
		SystemClock.sleep(1000);
		signIn.binding.magicLinkText.performClick();

		assertTrue(waitFor(() -> find("MagicLinkFragment") != null && find("MagicLinkFragment").isResumed()));
		assertEquals(activity.getString(R.string.we_sent_an_email_with_a_link_that_will_log_you_in_to_your_email_com, "ann@example.com"),
			((MagicLinkFragment) find("MagicLinkFragment")).binding.tvSubHeader.getText().toString());
		// The address goes in the query with "@" percent-encoded as %40, and the recorded path
		// keeps that encoding.
		assertTrue(waitFor(() -> requested.contains("/api/login_links?username=ann%40example.com")));
	}

	@Test
	public void aCancelledGoogleSignInShowsTheGoogleErrorOnTheLandingPage() {
		UserLandingFragment landing = (UserLandingFragment) find("UserLandingFragment");
		landing.binding.btnGoogleContinue.performClick();
		// The Google button starts an activity for a result; its intent is taken from the shadow
		// so the result can be fed back.
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Google's sign-in screen is not there; it answers as when the user backs out of it.
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);

		assertTrue(waitFor(() -> activity.bannerDialog != null && activity.bannerDialog.isShowing()));
		assertEquals(activity.getString(R.string.google_plus_login_failed), ((CustomGenericBannerDialog) activity.bannerDialog).getMessage());
		// The loading flag is FALSE rather than null, so the cancel path explicitly stops the
		// loader.
		assertEquals(Boolean.FALSE, activity.getSiSuViewModel().isLoadingVisible().getValue());
	}

	@Test
	public void aCancelledFacebookLoginIsReportedAndStopsLoading() {
		UserLandingFragment landing = (UserLandingFragment) find("UserLandingFragment");
		landing.binding.btnFbContinue.performClick();
		// Lets any posted launch step run first, so the login activity has been started before it
		// is looked up.
		ShadowLooper.idleMainLooper();
		Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Facebook's login screen is not there; it answers as when the user cancels.
		shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);

		// The toast is shown from a callback, so it is polled for before its text is compared.
		assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals(activity.getString(R.string.facebook_login_error), ShadowToast.getTextOfLatestToast());
		assertEquals(Boolean.FALSE, activity.getSiSuViewModel().isLoadingVisible().getValue());
	}

	@Test
	public void anExistingAccountSignsInWithItsPasswordAndOpensTheMainScreen() {
		answers.put("users/existence", new MockResponse().setResponseCode(200));
		enterEmail("ann@example.com");
		assertTrue(waitFor(() -> find("UserSignInFragment") != null && find("UserSignInFragment").isResumed()));

		// Sign-in needs a token and then the users/me profile; id 77 in the profile is what should
		// end up stored.
		answers.put("oauth2/token", json("{\"access_token\":\"t1\",\"refresh_token\":\"r1\",\"token_type\":\"bearer\"}"));
		answers.put("users/me", json("{\"id\":77,\"alias\":\"Ann\",\"email\":\"ann@example.com\"}"));
		UserSignInFragment signIn = (UserSignInFragment) find("UserSignInFragment");
		signIn.binding.customViewPassword.setText("secret");
		// The typed password is hidden until the field's eye shows it.
		android.widget.EditText typed = signIn.binding.customViewPassword.getBinding().editText;
		assertTrue(typed.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
		signIn.binding.customViewPassword.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
		// A tap on the end icon sets the transformation method to null, so the typed text shows
		// plainly.
		assertEquals(null, typed.getTransformationMethod());
		SystemClock.sleep(1000);
		signIn.binding.ctaBinding.ctaButton.performClick();

		assertTrue(waitFor(() -> startedMain() != null));
		assertEquals(77L, activity.getSharedPreferences("wine_list", 0).getLong("userId", 0));
	}

	@Test
	public void aWrongPasswordIsShownUnderThePasswordAndCounted() {
		answers.put("users/existence", new MockResponse().setResponseCode(200));
		enterEmail("ann@example.com");
		assertTrue(waitFor(() -> find("UserSignInFragment") != null && find("UserSignInFragment").isResumed()));

		// A 401 carrying an error message; the message is shown under the password field.
		answers.put("oauth2/token", json("{\"error\":{\"code\":\"invalid_credentials\",\"message\":\"Wrong password\"}}").setResponseCode(401));
		UserSignInFragment signIn = (UserSignInFragment) find("UserSignInFragment");
		signIn.binding.customViewPassword.setText("wrong");
		SystemClock.sleep(1000);
		signIn.binding.ctaBinding.ctaButton.performClick();

		assertTrue(waitFor(() -> "Wrong password".equals(signIn.binding.customViewPassword.getBinding().errorText.getText().toString())));
		// One failed attempt is counted for the single wrong password.
		assertEquals(Integer.valueOf(1), activity.getSiSuViewModel().getFailedAttempts().getValue());
		assertEquals(0L, activity.getSharedPreferences("wine_list", 0).getLong("userId", 0));
	}

	@Test
	public void threeWrongPasswordsOfferHelpWhoseContactOpensTheCaseFormWithNoOrder() {
		answers.put("users/existence", new MockResponse().setResponseCode(200));
		enterEmail("ann@example.com");
		assertTrue(waitFor(() -> find("UserSignInFragment") != null && find("UserSignInFragment").isResumed()));
		answers.put("oauth2/token", json("{\"error\":{\"code\":\"invalid_credentials\",\"message\":\"Wrong password\"}}").setResponseCode(401));
		UserSignInFragment signIn = (UserSignInFragment) find("UserSignInFragment");
		signIn.binding.customViewPassword.setText("wrong");
		// Each round waits until the count reaches that attempt number, so the next tap only
		// happens after the previous failure has been handled.
		for (int attempt = 1; attempt <= 3; attempt++) {
			SystemClock.sleep(1000);
			signIn.binding.ctaBinding.ctaButton.performClick();
			// The loop variable changes each round, so a final copy is what the lambda captures.
			final int tried = attempt;
			assertTrue(waitFor(() -> Integer.valueOf(tried).equals(activity.getSiSuViewModel().getFailedAttempts().getValue())));
		}

		// After the third counted failure a bottom sheet with a support button is shown.
		assertTrue(waitFor(() -> find("CustomGenericBottomSheetDialogFragment") != null && find("CustomGenericBottomSheetDialogFragment").isResumed()));
		android.widget.Button contact = find("CustomGenericBottomSheetDialogFragment").requireView().findViewById(R.id.btn_cta);
		assertEquals(activity.getString(R.string.contact_support), contact.getText().toString());
		contact.performClick();
		Intent form = null;
		// Drains every activity the screen started and keeps the last ACTION_VIEW intent, which is
		// the support form.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
			if (Intent.ACTION_VIEW.equals(started.getAction())) {
				form = started;
			}
		}
		assertEquals("App-Form", form.getData().getQueryParameter("Case_Origin__c"));
		// The form link must not carry this parameter at all; getQueryParameter gives null when it
		// is missing.
		assertEquals(null, form.getData().getQueryParameter("Link_To_Qa_Dashboard__c"));
	}

	@Test
	public void continueAsGuestMakesAGuestAccountFromTheWarningPageAndOpensTheMainScreen() {
		// The guest entry shows under the remote value with_unverified_users (a local override of the setting).
		activity.getSharedPreferences("wine_list", 0).edit()
			.putString("tweaks override", "{\"new_app_sisu\":\"with_unverified_users\"}").commit();
		// The screen is rebuilt so the override, written beforehand, is in place when the landing
		// page decides whether to show the guest entry.
		activity = Robolectric.buildActivity(SiSuActivity.class, new Intent(activity, SiSuActivity.class)).setup().get();
		((UserLandingFragment) find("UserLandingFragment")).binding.tvContinueAsGuest.performClick();
		assertTrue(waitFor(() -> find("GuestUserWarningFragment") != null && find("GuestUserWarningFragment").isResumed()));
		android.widget.Button continueAsGuest = find("GuestUserWarningFragment").requireView().findViewById(R.id.extra_button);
		assertEquals(activity.getString(R.string.continue_as_guest), continueAsGuest.getText().toString());
		// The server refuses the guest account (no answer for users/unregistered): the loader stops and a banner says so.
		continueAsGuest.performClick();
		assertTrue(waitFor(() -> activity.bannerDialog != null && activity.bannerDialog.isShowing()));
		// The loader is hidden by a posted update, so its visibility is polled for as well.
		assertTrue(waitFor(() -> find("GuestUserWarningFragment").requireView().findViewById(R.id.fl_loading).getVisibility() == android.view.View.GONE));
		assertEquals(0L, activity.getSharedPreferences("wine_list", 0).getLong("userId", 0));

		// The second try gets answers for the whole guest chain: account, token, settings and
		// roles.
		answers.put("users/unregistered", json("{\"id\":91,\"email\":\"g91@mailhost.example\"}"));
		answers.put("oauth2/token", json("{\"access_token\":\"t9\",\"refresh_token\":\"r9\",\"token_type\":\"bearer\"}"));
		answers.put("users/91/settings", json("{\"id\":91,\"alias\":\"Guest\",\"email\":\"g91@mailhost.example\"}"));
		answers.put("users/91/roles", json("[]"));
		// A second passes on the fake clock before the button is tapped again.
		SystemClock.sleep(1000);
		continueAsGuest.performClick();

		assertTrue(waitFor(() -> startedMain() != null));
		assertEquals(91L, activity.getSharedPreferences("wine_list", 0).getLong("userId", 0));
		assertTrue(requested.contains("/api/users/unregistered"));
	}

	@Test
	public void aGuestAccountWhoseSettingsTheServerRefusesStopsTheLoaderWithABanner() {
		// The guest account is made and signed in, but the server refuses its settings (no answer for users/91/settings).
		activity.getSharedPreferences("wine_list", 0).edit()
			.putString("tweaks override", "{\"new_app_sisu\":\"with_unverified_users\"}").commit();
		activity = Robolectric.buildActivity(SiSuActivity.class, new Intent(activity, SiSuActivity.class)).setup().get();
		// The account and its token are answered but its settings are not, so the failure comes
		// after sign-in.
		answers.put("users/unregistered", json("{\"id\":91,\"email\":\"g91@mailhost.example\"}"));
		answers.put("oauth2/token", json("{\"access_token\":\"t9\",\"refresh_token\":\"r9\",\"token_type\":\"bearer\"}"));
		((UserLandingFragment) find("UserLandingFragment")).binding.tvContinueAsGuest.performClick();
		assertTrue(waitFor(() -> find("GuestUserWarningFragment") != null && find("GuestUserWarningFragment").isResumed()));
		find("GuestUserWarningFragment").requireView().findViewById(R.id.extra_button).performClick();

		assertTrue(waitFor(() -> activity.bannerDialog != null && activity.bannerDialog.isShowing()));
		assertTrue(waitFor(() -> find("GuestUserWarningFragment").requireView().findViewById(R.id.fl_loading).getVisibility() == android.view.View.GONE));
		assertTrue(requested.contains("/api/users/91/settings"));
		// Neither the main screen nor any stored id follows the refused settings call.
		assertEquals(null, startedMain());
	}

	/** The phone's network is up and validated, as the workers' CONNECTED constraint asks on API 26+. */
	private void validatedNetwork() {
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		// The new capabilities report both internet and validated, the two that a connected
		// constraint checks on API 26 and above.
		NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
		shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		// Attached to the current active network, so later capability queries see it as validated.
		shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
		// WorkManager's network tracker may already be listening (work queued at start): it hears of the change.
		for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
			// Each registered callback is told directly, since changing the shadow's state alone
			// does not call them.
			callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), validated);
		}
	}

	private void enterEmail(String email) {
		// The landing page, or a guest's own sign-up sheet.
		Fragment start = find("UserLandingFragment") != null ? find("UserLandingFragment") : find("GuestUserSignupFragment");
		// Both possible start pages have a button with this id, so the lookup does not depend on
		// which one is shown.
		start.requireView().findViewById(R.id.btn_email_continue).performClick();
		assertTrue(waitFor(() -> find("EnterEmailFragment") != null && find("EnterEmailFragment").isResumed()));
		Fragment page = find("EnterEmailFragment");
		emailField(page).setText(email);
		// Same one-second clock advance before the tap as elsewhere.
		SystemClock.sleep(1000);
		page.requireView().findViewById(R.id.cta_button).performClick();
		// Runs the validation and any posted navigation or request started by the tap; callers
		// still wait for slower background answers.
		ShadowLooper.idleMainLooper();
	}

	private static CustomTextInputFieldWithError emailField(Fragment page) {
		// Returns null when the page has no view with this id; the caller casts through the
		// generic findViewById.
		return page.requireView().findViewById(R.id.custom_view_email);
	}

	/** The main screen's intent among those the screen started (it also starts the e-mail hint picker). */
	private Intent startedMain() {
		Intent started;
		// Each call removes intents from the shadow's queue as it reads them, including those it
		// skips, so a matched intent cannot be found twice.
		while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
			if (started.getComponent() != null && started.getComponent().getClassName().equals(MainActivity.class.getName())) {
				return started;
			}
		}
		return null;
	}

	private Fragment find(String tag) {
		// Returns null when no fragment is attached under the tag; tests combine this with
		// isResumed to wait for a page.
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static MockResponse json(String body) {
		// The Content-Type header marks the body as JSON for ApiClient; the status stays at
		// MockResponse's default unless a caller changes it.
		return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
	}

	/** Runs the main looper until the condition holds (the jobs post from background threads). */
	private static boolean waitFor(BooleanSupplier condition) {
		// The budget is 60,000,000,000 ns, which is 60 seconds of real time. Each round idles the
		// looper, checks the condition and sleeps 50 ms, so there are at most about 1,200 rounds.
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end; ) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt from the app's background work only cuts this pause short.
			}
		}
		// Returning false after the budget lets the caller's assertTrue fail instead of hanging.
		return false;
	}
}
