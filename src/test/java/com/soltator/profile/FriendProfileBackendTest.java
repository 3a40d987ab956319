package com.soltator.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.soltator.activities.BlockedUsersActivity;
import com.soltator.activities.MainActivity;
import com.soltator.activities.WishListedWinesActivity;
import com.soltator.elbevik.activities.ReportSubmittedActivityWithBottomSheetBehaviour;
import com.soltator.elbevik.activities.UGCReportTypeWithBottomSheetBehaviour;
import com.soltator.settings.SettingsActivity;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import app.ui2.ShopServer;
import backend.Backend;
import network2.ApiClient;
import soltator.web.app.R;

/**
 * A friend's profile against the backend, from their rating in the home feed: their wishlist
 * lists its wine; the title bar's menu reports them for one of the backend's reasons, or blocks
 * them, after which the settings' Blocked users list them until they are unblocked.
 */
@RunWith(ManifestAppRunner.class)
public class FriendProfileBackendTest {
	@Test
	public void theFriendsWishlistListsItsWine() throws Exception {
		try (Backend backend = AppStart.backend()) {
			UserProfileActivity marco = marcosProfileFromTheFeed();
			// His rank is in his country, which his profile's address gives.
			ShopServer.idleUntil(() -> SignedIn.findText(marco.getWindow().getDecorView(), "Rank in IT") != null);
			assertNotNull(SignedIn.findText(marco.getWindow().getDecorView(), "Rank in IT"));
			RatedWinesTest.clickable(marco.getWindow().getDecorView(), R.id.wishlist_container).performClick();
			WishListedWinesActivity wishlist = SignedIn.next(marco, WishListedWinesActivity.class);
			RecyclerView list = wishlist.findViewById(R.id.recycler_view);
			ShopServer.idleUntil(() -> mentions(laidOut(list), "Chablis Premier Cru"));
			assertEquals(1, list.getChildCount());
			assertTrue(mentions(list, "Chablis Premier Cru"));
			// Marco's row does not speak of the signed-in user.
			assertTrue(!mentions(list, "You wishlisted"));
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	public void theFriendIsReportedForAReason() throws Exception {
		ConfigContainer before = FirebaseRemoteConfig.getInstance().activatedConfigsCache.getBlocking();
		try (Backend backend = AppStart.backend()) {
			UserProfileActivity marco = marcosProfileFromTheFeed();
			// The console's values as the app's start fetched them (SignedIn.start set its shop positions over them): reporting is on.
			FirebaseRemoteConfig.getInstance().activatedConfigsCache.put(FirebaseRemoteConfig.getInstance().fetchedConfigsCache.getBlocking());
			assertTrue(BlockUserTest.menu(marco).contains(R.id.action_menu_report));
			shadowOf(marco).clickMenuItem(R.id.action_menu_report);
			UGCReportTypeWithBottomSheetBehaviour report = SignedIn.next(marco, UGCReportTypeWithBottomSheetBehaviour.class);
			RecyclerView reasons = report.recyclerView;
			ShopServer.idleUntil(() -> SignedIn.findShownText(laidOut(reasons), "Not about wine") != null);
			// The header, then the backend's three reasons.
			assertEquals(4, reasons.getChildCount());
			reasons.getChildAt(1).performClick();
			ShopServer.idleUntil(() -> report.isFinishing());
			ReportSubmittedActivityWithBottomSheetBehaviour sent = SignedIn.next(report, ReportSubmittedActivityWithBottomSheetBehaviour.class);
			assertNotNull(sent);
		} finally {
			FirebaseRemoteConfig.getInstance().activatedConfigsCache.put(before != null ? before : new ConfigContainer(new JSONObject(), new Date()));
			ApiClient.setAuth(null);
		}
	}

	/** On a phone, the block dialog shows its question and both buttons; a finger's tap on Block blocks. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aBlockedFriendIsListedInTheSettingsUntilUnblocked() throws Exception {
		try (Backend backend = AppStart.backend()) {
			UserProfileActivity marco = marcosProfileFromTheFeed();
			shadowOf(marco).clickMenuItem(R.id.action_menu_block_user);
			ShopServer.idleUntil(() -> marco.getSupportFragmentManager().findFragmentByTag("BlockUserDialogFragment") != null);
			DialogFragment dialog = (DialogFragment) marco.getSupportFragmentManager().findFragmentByTag("BlockUserDialogFragment");
			ShadowLooper.idleMainLooper();
			View block = dialog.getView().findViewById(R.id.btn_block_user);
			SignedIn.assertWithinWindow(SignedIn.findShownText(dialog.getView(), "Block Marco Bianchi?"), block, dialog.getView().findViewById(R.id.btn_close));
			SignedIn.tap(block);

			RecyclerView list = blockedUsers();
			assertNotNull("Marco is not listed", SignedIn.findShownText(list, "Marco Bianchi"));
			list.getChildAt(0).findViewById(R.id.button_unblock).performClick();
			// The list is loaded again once the backend has unblocked him: it is empty.
			ShopServer.idleUntil(() -> ((View) list.getParent()).findViewById(R.id.empty_state).isShown());
			// Opened again, the backend lists nobody.
			RecyclerView again = blockedUsers();
			assertEquals(0, again.getChildCount());
		} finally {
			ApiClient.setAuth(null);
		}
	}

	/** Marco's taste profile does not offer the viewer to tell what they like. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theFriendsTasteProfileAsksNothingOfTheViewer() throws Exception {
		// Marco's ratings of three more styles besides his Barolo and Rioja Reserva: five, one more than his profile lists.
		com.google.gson.JsonObject data = AppStart.data();
		for (long vintage : new long[] {211, 411, 511}) {
			data.getAsJsonArray("reviews").add(com.google.gson.JsonParser.parseString("{\"id\":" + (9000 + vintage) + ",\"user_id\":2001,\"vintage_id\":" + vintage
				+ ",\"rating\":4.0,\"created_at\":\"2026-12-08T20:00:00Z\"}"));
		}
		try (Backend backend = AppStart.backend(data)) {
			UserProfileActivity marco = marcosProfileFromTheFeed();
			RecyclerView cards = ((com.soltator.fragments.ProfileFragment2) marco.profileFragment).cardList;
			View[] tellUs = new View[1];
			ShopServer.idleUntil(() -> {
				for (int i = 0; i < cards.getAdapter().getItemCount() && tellUs[0] == null; i++) {
					cards.scrollToPosition(i);
					tellUs[0] = laidOut(cards).findViewById(R.id.tell_us_what_you_like);
				}
				return tellUs[0] != null;
			});
			assertEquals(View.GONE, tellUs[0].getVisibility());
			// On a phone, his styles' "+2 more", scrolled into the window, lists all five.
			View[] shown = new View[1];
			ShopServer.idleUntil(() -> {
				for (int i = 0; i < cards.getAdapter().getItemCount() && shown[0] == null; i++) {
					cards.scrollToPosition(i);
					cards.requestLayout();
					ShadowLooper.idleMainLooper();
					shown[0] = SignedIn.find(cards, found -> found.getId() == R.id.show_all && found.isShown() && "+2 more".contentEquals(((TextView) found).getText()));
				}
				return shown[0] != null;
			});
			View more = shown[0];
			more.requestRectangleOnScreen(new android.graphics.Rect(0, 0, more.getWidth(), more.getHeight()), true);
			ShadowLooper.idleMainLooper();
			SignedIn.tap(more);
			TasteProfileListActivity styles = SignedIn.next(marco, TasteProfileListActivity.class);
			String[] five = {"Italian Barolo", "Burgundy Red", "Spanish Rioja Red", "German Riesling", "Napa Valley Cabernet Sauvignon"};
			ShopServer.idleUntil(() -> java.util.Arrays.stream(five).allMatch(style -> SignedIn.findShownText(styles.getWindow().getDecorView(), style) != null));
			for (String style : five) {
				SignedIn.assertWithinWindow(SignedIn.findShownText(styles.getWindow().getDecorView(), style));
			}
		} finally {
			ApiClient.setAuth(null);
		}
	}

	/** The settings' Blocked users row's list, once the backend's page is in (Marco's row or the empty list's words). */
	private static RecyclerView blockedUsers() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
			.findPreference("pref_key_blocked_users").performClick();
		BlockedUsersActivity blocked = SignedIn.next(settings, BlockedUsersActivity.class);
		RecyclerView list = blocked.findViewById(R.id.list);
		ShopServer.idleUntil(() -> SignedIn.findShownText(laidOut(list), "Marco Bianchi") != null || blocked.findViewById(R.id.empty_state).isShown());
		return list;
	}

	/** Signed in by e-mail, the user taps Marco's picture on his rating in the home feed: his profile. */
	private static UserProfileActivity marcosProfileFromTheFeed() throws Exception {
		SignedIn.validatedNetwork();
		AppStart.signIn();
		MainActivity main = SignedIn.start();
		RecyclerView feed = SignedIn.tab(main, 0).getView().findViewById(R.id.feed);
		View[] picture = new View[1];
		ShopServer.idleUntil(() -> {
			laidOut(feed);
			for (int i = 0; i < feed.getChildCount() && picture[0] == null; i++) {
				if (mentions(feed.getChildAt(i), "Marco Bianchi")) {
					picture[0] = RatedWinesTest.clickable(feed.getChildAt(i), R.id.user_image);
				}
			}
			return picture[0] != null;
		});
		picture[0].performClick();
		UserProfileActivity profile = SignedIn.next(main, UserProfileActivity.class);
		// The header is bound before Marco's profile is in, and its taps open nothing until then.
		ShopServer.idleUntil(() -> {
			View wishlist = RatedWinesTest.clickable(profile.getWindow().getDecorView(), R.id.wishlist_container);
			return wishlist != null && mentions(((View) wishlist.getParent()).findViewById(R.id.user_name), "Marco Bianchi");
		});
		return profile;
	}

	private static boolean mentions(View view, String text) {
		boolean found = view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount() && !found; i++) {
			found = mentions(((ViewGroup) view).getChildAt(i), text);
		}
		return found;
	}

	private static <T extends ViewGroup> T laidOut(T view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 5000);
		return view;
	}
}
