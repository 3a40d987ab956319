/*
 * Drives a friend's profile, reached from the home feed against a stubbed ShopServer, through its
 * title bar menu: blocking after a confirm dialog, and reporting for a server-given reason, which
 * needs the ugc_reporting remote config flag. Then it opens the settings' Blocked users list and
 * unblocks a user. Each flow is judged by the HTTP requests the server records. A last test checks
 * that the blocked users adapter matches rows by id alone.
 */
package com.soltator.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.soltator.activities.BlockedUsersActivity;
import com.soltator.elbevik.activities.ReportSubmittedActivityWithBottomSheetBehaviour;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.elbevik.activities.UGCReportTypeWithBottomSheetBehaviour;
import com.soltator.settings.SettingsActivity;

import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import app.adapters.BlockedUsersAdapter;
import app.ui2.ShopServer;
import soltator.web.app.R;

/**
 * A friend's profile, from the home feed: its title bar's menu blocks the user after the dialog asks, or reports them for a reason;
 * the settings' Blocked users row lists them and unblocks one.
 */
@RunWith(ManifestAppRunner.class)
public class BlockUserTest {
	/** The ids of the items that the screen's title bar menu shows. */
	static java.util.List<Integer> menu(UserProfileActivity screen) {
		// A PopupMenu is built only to get an empty Menu that the activity can inflate into.
		android.view.Menu menu = new android.widget.PopupMenu(screen, screen.getWindow().getDecorView()).getMenu();
		// Create and then prepare, in the framework's order, so an item hidden in either step
		// counts as hidden.
		screen.onCreateOptionsMenu(menu);
		screen.onPrepareOptionsMenu(menu);
		java.util.List<Integer> shown = new java.util.ArrayList<>();
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).isVisible()) {
				shown.add(menu.getItem(i).getItemId());
			}
		}
		return shown;
	}

	@Test
	public void theMenuBlocksTheUser() throws Exception {
		try (ShopServer server = new ShopServer()) {
			// Anna is user 77. The PUT route is the block request that the dialog's button must
			// send.
			server.on("GET /users/77", "{\"id\":77,\"alias\":\"Anna\",\"visibility\":\"all\"}").on("PUT /users/1234567/blocked_users/77", "");
			UserProfileActivity screen = RatedWinesTest.annasProfileFromTheFeed(server);
			assertNotNull(screen.getSupportActionBar());
			// Reporting is off: the menu offers blocking only.
			assertEquals(java.util.Arrays.asList(R.id.action_menu_block_user), menu(screen));

			shadowOf(screen).clickMenuItem(R.id.action_menu_block_user);
			// The dialog is shown by a fragment transaction, so the test waits until the tag
			// resolves before casting.
			ShopServer.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("BlockUserDialogFragment") != null);
			DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("BlockUserDialogFragment");
			assertEquals("Block Anna?", ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString());
			dialog.getView().findViewById(R.id.btn_block_user).performClick();
			ShopServer.idleUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("PUT /users/1234567/blocked_users/77")));
			// The same request is asserted again, with the list of recorded requests as the
			// failure message.
			assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("PUT /users/1234567/blocked_users/77")));
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void theMenuReportsTheUserForAReason() throws Exception {
		try (ShopServer server = new ShopServer()) {
			// A single reason, Spam, is served, so the list's second child is that reason.
			server.on("GET /users/77", "{\"id\":77,\"alias\":\"Anna\",\"visibility\":\"all\"}").on("GET /ugc_report_types", "[{\"description\":\"Spam\"}]")
				.on("POST /ugc_reports", "");
			// Reporting is on in the fetched remote config.
			ConfigContainer before = FirebaseRemoteConfig.getInstance().activatedConfigsCache.getBlocking();
			// The profile is opened first; the flag is set afterwards so the menu built below sees
			// it.
			UserProfileActivity screen = RatedWinesTest.annasProfileFromTheFeed(server);
			// Sets ugc_reporting to 1 straight in the activated cache, so no fetch is needed and
			// the report item appears ahead of block.
			FirebaseRemoteConfig.getInstance().activatedConfigsCache.put(new ConfigContainer(new JSONObject().put("ugc_reporting", 1), new Date()));
			assertEquals(java.util.Arrays.asList(R.id.action_menu_report, R.id.action_menu_block_user), menu(screen));
			shadowOf(screen).clickMenuItem(R.id.action_menu_report);
			UGCReportTypeWithBottomSheetBehaviour report = SignedIn.next(screen, UGCReportTypeWithBottomSheetBehaviour.class);
			// The RecyclerView is measured and laid out by hand, with a width of 1080 and a height
			// of at most 1920, because otherwise it has no child views to click.
			RecyclerView reasons = report.recyclerView;
			ShopServer.idleUntil(() -> reasons.getAdapter() != null);
			reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
			reasons.layout(0, 0, 1080, reasons.getMeasuredHeight());
			// The header, then the reasons.
			reasons.getChildAt(1).performClick();
			// The report is posted once the reason is clicked.
			ShopServer.idleUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("POST /ugc_reports")));
			// The saved config, or an empty one if none was saved, is put back before the asserts,
			// so a failing check below does not leave reporting on for later tests.
			FirebaseRemoteConfig.getInstance().activatedConfigsCache.put(before != null ? before : new ConfigContainer(new JSONObject(), new Date()));
			// The body must name the user as object 77 and carry the clicked reason's description
			// as the reason.
			assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("POST /ugc_reports") && r.contains("object_type=user&object_id=77&reason=Spam")));
			// The sent report is confirmed on a sheet that Done closes.
			ShopServer.idleUntil(() -> report.isFinishing());
			// The confirmation activity is the one the report screen started as it finished.
			ReportSubmittedActivityWithBottomSheetBehaviour sent = SignedIn.next(report, ReportSubmittedActivityWithBottomSheetBehaviour.class);
			// On a phone the sheet says so in words, above Done, which a finger taps.
			ShadowLooper.idleMainLooper();
			// The phone-sized qualifier on this test is what lets these window checks mean a real
			// screen.
			View decor = sent.getWindow().getDecorView();
			SignedIn.assertWithinWindow(SignedIn.findShownText(decor, "Thanks for your feedback"), SignedIn.findShownText(decor, "We will look into what you reported."));
			// tap stands for a finger touch, where performClick would skip the touch path, so Done
			// must be both visible and touchable.
			SignedIn.tap(sent.findViewById(R.id.done));
			assertTrue(sent.isFinishing());
		}
	}

	@Test
	public void theSettingsListTheBlockedUsersAndUnblockOne() throws Exception {
		try (ShopServer server = new ShopServer()) {
			// The GET serves one blocked user, Anna (77), and the DELETE is the unblock request.
			server.on("GET /users/1234567/blocked_users", "[{\"id\":77,\"alias\":\"Anna\"}]").on("DELETE /users/1234567/blocked_users/77", "");
			SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
			((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
				.findPreference("pref_key_blocked_users").performClick();
			// Clicking the preference must start BlockedUsersActivity, which next returns.
			BlockedUsersActivity blocked = SignedIn.next(settings, BlockedUsersActivity.class);
			RecyclerView list = blocked.findViewById(R.id.list);
			// A one-element array lets the lambda hand the found view back out.
			View[] unblock = new View[1];
			ShopServer.idleUntil(() -> {
				// Raw ints used as measure specs decode as UNSPECIFIED with those sizes, and each
				// poll lays the list out again so rows from the loaded page appear.
				list.measure(1080, 1920);
				list.layout(0, 0, 1080, 1920);
				return list.getChildCount() > 0 && (unblock[0] = SignedIn.findShownText(list.getChildAt(0), "Anna")) != null;
			});
			// Fails with a readable message if the wait ended without Anna's row.
			assertTrue("Anna is not listed", unblock[0] != null);
			// The unblock button is looked up inside the first row, the one that showed Anna.
			list.getChildAt(0).findViewById(R.id.button_unblock).performClick();
			ShopServer.idleUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("DELETE /users/1234567/blocked_users/77")));
			assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("DELETE /users/1234567/blocked_users/77")));
		}
	}

	@Test
	public void blockedUsersAreTheSameRowByIdNotByFirstName() {
		// Three users: 77 and 78 share the first name Anna, and a second 77 is renamed Anne.
		UserBackend anna = new UserBackend(), otherAnna = new UserBackend(), annaRenamed = new UserBackend();
		anna.setId(77L);
		otherAnna.setId(78L);
		annaRenamed.setId(77L);
		anna.first_name = otherAnna.first_name = "Anna";
		annaRenamed.first_name = "Anne";
		// The same name with ids 78 and 77 gives false, and the same id 77 with a new name gives
		// true, so a rename updates the row rather than replacing it.
		assertFalse(BlockedUsersAdapter.UserDiffCallback.INSTANCE.areItemsTheSame(anna, otherAnna));
		assertTrue(BlockedUsersAdapter.UserDiffCallback.INSTANCE.areItemsTheSame(anna, annaRenamed));
	}
}
