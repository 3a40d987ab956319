/*
 * Tests how links and push messages reach screens: each resolves an intent through the manifest's
 * intent filters as Android would, builds the chosen activity and inspects the next intent it
 * starts. handlerOf, deliver, classOf and nextStarted chain these steps, and a link that matches
 * no filter leaves deliver with a null handler name. Several tests run against AppStart.backend()
 * with a signed-in user started, and wait with ShopServer.idleUntil for data fetched in the
 * background. The push test feeds a RemoteMessage to FcmListenerService and follows the
 * notification's tap intent through two redirect activities.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.android.knowledge.ui.internal.activity.KnowledgeActivity;
import com.soltator.elbevik.activities.GrapePageDetailActivity;
import com.soltator.elbevik.activities.ShoppingCartActivity;
import com.soltator.firebase.FcmListenerService;
import com.soltator.profile.UserProfileActivity;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ui2.ShopServer;
import backend.Backend;
import soltator.database.DatabaseHelper;

/** Links and pushes that Android delivers to the app: each reaches the screen it names. */
@RunWith(ManifestAppRunner.Fresh.class)
public class DeepLinksTest {
	/** The activity that Android picks for a link, as the manifest declares it. */
	private static String handlerOf(Intent link) {
		// MATCH_DEFAULT_ONLY keeps only filters carrying CATEGORY_DEFAULT, as startActivity would;
		// null means no activity takes the link.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
		return info == null ? null : info.activityInfo.name;
	}

	/** Starts the activity that Android picks for the intent, and returns the screen that it opens in turn. */
	private static Intent deliver(Intent link) throws InterruptedException {
		String handler = handlerOf(link);
		// Names the handler explicitly, so the built activity receives an intent pointing at
		// itself, as a resolved start would give it.
		link.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), handler));
		// handler must be non-null here: the link has to match some manifest filter.
		Activity activity = Robolectric.buildActivity(classOf(handler), link).setup().get();
		return nextStarted(activity);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(String name) {
		try {
			return (Class<? extends Activity>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A handler class that cannot be loaded becomes a test failure instead of a checked
			// exception.
			throw new AssertionError(e);
		}
	}

	private static Intent nextStarted(Activity activity) throws InterruptedException {
		Intent[] started = new Intent[1];
		// Runs the main looper until the activity has started something; the array lets the lambda
		// hand the intent back, as it can only capture effectively final locals.
		ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	@Test
	public void anAppLinkOpensTheWineryItNames() throws Exception {
		// The app link has no host; the winery_id query value alone names the winery, read back as
		// a long extra.
		Intent winery = deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("soltator://?winery_id=5")));

		assertEquals(WineryDetailsActivity.class.getName(), winery.getComponent().getClassName());
		assertEquals(5L, winery.getLongExtra("winery_id", 0));
	}

	@Test
	public void aCartLinkOpensTheCart() throws Exception {
		Intent cart = deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("soltator://?cart_id=7")));
		assertEquals(ShoppingCartActivity.class.getName(), cart.getComponent().getClassName());
		// The link's cart_id comes out as the ARG_SHOPPING_CART_ID extra.
		assertEquals(7L, cart.getLongExtra("ARG_SHOPPING_CART_ID", 0));
	}

	@Test
	public void aSignInLinkFillsInItsAddressAndLeavesSigningInToTheUser() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wine.example/sign_in/carla@example.com/grape-2026"));
		// setClass skips resolution: SignInActivity is built directly from the link to see what it
		// fills in.
		SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, link.setClass(RuntimeEnvironment.getApplication(), SignInActivity.class)).setup().get();

		assertEquals("carla@example.com", signIn.emailInput.getText().toString());
		// The password stays empty, so signing in still needs the user.
		assertEquals("", signIn.passwordInput.getText().toString());
	}

	@Test
	public void anEmailsTrackedLinkFollowsTheBackendsRedirectToTheWine() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			SignedIn.start();
			Intent click = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.wine.example/ls/click?upn=weekly-pick-101"));
			// The tracked link's host resolves to the tracker's handler activity before any
			// redirect is followed.
			assertEquals(SendgridActivity.class.getName(), handlerOf(click));

			// The tracker's redirect is the app's link to the wine, which opens its page (through its fetch when not stored).
			Intent next = deliver(click);
			// Follows up to three more hops until an intent names VintageDetailsActivity; an
			// intent with no component counts as not there yet and is resolved again by deliver.
			for (int hop = 0; hop < 3 && !VintageDetailsActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()); hop++) {
				next = deliver(next);
			}
			VintageDetailsActivity page = Robolectric.buildActivity(VintageDetailsActivity.class, next).setup().get();
			assertEquals(101L, page.vintageId);
			// Waits until vintage 101 is stored with a name, which the page's fetch writes when it
			// was not stored.
			ShopServer.idleUntil(() -> DatabaseHelper.getVintageDao().load(101L) != null && DatabaseHelper.getVintageDao().load(101L).getName() != null);
			assertEquals("Barolo 2015", DatabaseHelper.getVintageDao().load(101L).getName());
		}
	}

	@Test
	public void aUsersOrAGrapesWebLinkOrItsAppTwinOpensTheirPage() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			SignedIn.start();
			// The app's link is handed, as its web twin, to the activity that takes the web link.
			Intent web = deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("soltator://www.wine.example/users/2002")));
			assertEquals(UserProfileActivity.class.getName(), handlerOf(web));
			// visible() attaches the window, so the profile's texts can be found as shown.
			UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, web).setup().visible().get();
			ShopServer.idleUntil(() -> SignedIn.findShownText(profile.getWindow().getDecorView(), "Sophie Martin") != null);
			assertNotNull(SignedIn.findShownText(profile.getWindow().getDecorView(), "Sophie Martin"));

			Intent grape = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wine.example/grapes/1"));
			assertEquals(GrapePageDetailActivity.class.getName(), handlerOf(grape));
			// The grape's page is of the stored grapes (the start's reference refresh).
			ShopServer.idleUntil(() -> DatabaseHelper.getGrapeDao2().load(1L) != null);
			GrapePageDetailActivity page = Robolectric.buildActivity(GrapePageDetailActivity.class, grape).setup().get();
			assertEquals("Nebbiolo", page.grape.getName());
			// A stored grape keeps the page open.
			assertFalse(page.isFinishing());
		}
	}

	@Test
	public void aLinkToAReviewNotStoredOpensItsCommentsAndCloses() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			SignedIn.start();
			// Deletes review 5001 by its server Id so the linked review is not stored locally;
			// entities already loaded stay attached.
			DatabaseHelper.getReviewDao().queryBuilder().where(com.soltator.databasemanager.vivinomodels.ReviewDao.Properties.Id.eq(5001L))
				.buildDelete().executeDeleteWithoutDetachingEntities();
			Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wine.example/users/2001/reviews/5001"));
			assertEquals(UserProfileActivity.class.getName(), handlerOf(link));
			UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, link).setup().get();

			// With the review not stored, the profile screen starts the comment feed for it and
			// finishes itself.
			Intent feed = nextStarted(profile);
			assertEquals(CommentFeedActivity.class.getName(), feed.getComponent().getClassName());
			assertEquals(5001L, feed.getLongExtra("activity_id", 0));
			assertTrue(profile.isFinishing());
		}
	}

	@Test
	public void aMerchantsLinkByNameOpensItsPageWithItsWines() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			SignedIn.start();
			Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.wine.example/merchants/cave-du-nord"));
			assertEquals(ExploreResultsActivity.class.getName(), handlerOf(link));
			ExploreResultsActivity page = Robolectric.buildActivity(ExploreResultsActivity.class, link).setup().get();
			// Waits until both the subtitle shows the merchant's name and the adapter holds
			// vintages.
			ShopServer.idleUntil(() -> "Cave du Nord".contentEquals(page.binding.subtitleView.getText()) && !page.adapter.vintages.isEmpty());
			assertEquals("Cave du Nord", page.binding.subtitleView.getText().toString());
			// Only the merchant's wines: Cave du Nord stocks no Barolo 2015 (101).
			for (com.soltator.databasemanager.vivinomodels.Vintage vintage : page.adapter.vintages) {
				// Each listed vintage must be in this set of ids, which leaves out 101.
				assertTrue(vintage.getId() + " listed", java.util.Arrays.asList(211L, 221L, 222L, 421L, 511L, 521L, 103L, 312L, 313L, 322L, 331L).contains(vintage.getId()));
			}
		}
	}

	@Test
	public void aCustomerServiceLinkOpensTheArticleItNames() throws Exception {
		ComponentName handler = new ComponentName(RuntimeEnvironment.getApplication(), CustomerServiceRedirectActivity.class);
		// Reads the scheme from CustomerServiceRedirectActivity's first intent filter instead of
		// spelling it, so the link matches whatever the manifest declares.
		String scheme = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getIntentFiltersForActivity(handler).get(0).getDataScheme(0);
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			SignedIn.start();
			Intent help = deliver(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://help?article=kA07Q000000Hx9")));

			// The help centre's screen is started once the article's answer is read (after the link's first start).
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (help == null || !KnowledgeActivity.class.getName().equals(help.getComponent().getClassName())); ) {
				ShadowLooper.idleMainLooper();
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				help = next != null ? next : help;
				Thread.sleep(50);
			}
			KnowledgeActivity screen = Robolectric.buildActivity(KnowledgeActivity.class, help).setup().get();
			WebView[] page = new WebView[1];
			// Waits until the article's web view exists and has been given data through
			// loadDataWithBaseURL.
			ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> (page[0] = screen.findViewById(soltator.web.app.R.id.knowledge_article_webview)) != null
				&& shadowOf(page[0]).getLastLoadDataWithBaseURL() != null);
			String shown = shadowOf(page[0]).getLastLoadDataWithBaseURL().data;
			// The shown data is the article's answer, checked by two phrases in it.
			assertTrue(shown, shown.contains("Where is my order?") && shown.contains("each order shows its shipments"));
		}
	}

	@Test
	public void aPushAboutAUserOpensTheirProfileWhenTapped() throws Exception {
		FcmListenerService service = Robolectric.buildService(FcmListenerService.class).create().get();
		// The push carries its text under "message" and the user as the string "1830159" under
		// "user_id".
		service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("message", "Anna started following you")
			.addData("user_id", "1830159").build());
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification may be posted off the calling thread, so this polls every 50 ms for up
		// to 60 s until one is active.
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && manager.getActiveNotifications().length == 0; ) {
			Thread.sleep(50);
		}
		Notification shown = manager.getActiveNotifications()[0].getNotification();
		// getSavedIntent yields the intent wrapped in the notification's PendingIntent, the one a
		// tap would send.
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		Intent redirect = nextStarted(Robolectric.buildActivity(NotificationClickActivity.class, tap).setup().get());
		// The tap passes through NotificationClickActivity, then RedirectActivity, before the
		// profile opens.
		Intent profile = nextStarted(Robolectric.buildActivity(RedirectActivity.class, redirect).setup().get());

		assertEquals("com.soltator.profile.UserProfileActivity", profile.getComponent().getClassName());
		// The "user_id" string from the push arrives as the long extra arg_user_id.
		assertEquals(1830159L, profile.getLongExtra("arg_user_id", 0));
	}
}
