/*
 * Tests a member's club management screen, opened either from the profile tab or built directly
 * with wine_club_id 5, against the stubs from member(): subscription 9 of club 5, with next box
 * 77. Skipping runs reason sheet, then feedback sheet, then a POST, after which a swapped stub
 * makes the reload report the box as skipped and the screen offers to unskip. Cancelling sends a
 * DELETE carrying the reason and feedback and closes the screen, and a previous box with a preview
 * error leads to a preview whose confirm sends a PUT. Results between screens are delivered by the
 * test with receiveResult, often built by hand rather than taken from the sheet.
 */
package com.soltator.elbevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.MainActivity;
import com.soltator.elbevik.R;
import com.soltator.jsonModels.BoxStatus;
import com.soltator.jsonModels.IxdaTixReason;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui2.ShopServer;

/** A member's club page, reached from the profile tab: their next box is shown, and skipping it (reason, then feedback) is sent to the server. */
@RunWith(ManifestAppRunner.class)
public class IxdaTixSubscriptionManagementActivityTest {
	/**
	 * Stores "dk" as the country, then stubs every request the management screens make; tests call
	 * on again for the same request to replace a response, as the skip test does before the
	 * reload.
	 */
	static ShopServer member() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putString("pref_key_country", "dk").commit();
		return new ShopServer()
				.on("GET /wine_clubs/5/subscriptions/9", "{\"id\":9,\"status\":\"active\",\"shipping_address\":{\"country\":\"dk\"},"
						+ "\"box_next\":{\"id\":77,\"status\":\"scheduled\",\"scheduled_for\":\"2026-12-20T12:00:00Z\"}}")
				.on("GET /wine_clubs", "[{\"id\":5,\"options\":[{\"position\":0,\"bottle_count\":6,\"price\":540}]}]")
				.on("GET /users/me/wine_club_subscriptions", "[{\"ixda_tix_id\":5,\"id\":9,\"status\":\"active\"}]")
				.on("GET /address_formats/dk", "{}")
				.on("GET /wine_club_skip_reasons", "[{\"id\":3,\"text\":\"Away from home\"}]")
				.on("POST /wine_club_boxes/77/skip", "")
				.on("DELETE /wine_club_boxes/77/skip", "");
	}

	/**
	 * Opens the screen directly rather than through the profile, waits until its list has an
	 * adapter, and lays the list out so its rows exist.
	 */
	static IxdaTixSubscriptionManagementActivity open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IxdaTixSubscriptionManagementActivity.class).putExtra("wine_club_id", 5L);
		IxdaTixSubscriptionManagementActivity screen = Robolectric.buildActivity(IxdaTixSubscriptionManagementActivity.class, intent).setup().get();
		ShopServer.idleUntil(() -> screen.recyclerView.getAdapter() != null);
		lay(screen.recyclerView);
		return screen;
	}

	/** As a member reaches it: the profile tab's club row (which tells the next box's date) opens the club's management. */
	static IxdaTixSubscriptionManagementActivity openFromTheProfile() throws Exception {
		// Unlike open(), this goes through the profile tab, so the club row's date text is checked
		// before the row is clicked.
		MainActivity main = SignedIn.start();
		View profile = SignedIn.tab(main, 4).getView();
		View[] row = new View[1];
		// Polls with a half-second advance and a fresh layout each time, because the club row
		// appears only after the subscription has loaded and the header has redrawn.
		ShopServer.idleUntil(() -> {
			// The header redraws half a second after the club's subscription arrives.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			profile.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
			profile.layout(0, 0, 1080, 4000);
			row[0] = profile.findViewById(R.id.wine_club_container);
			// The row must exist, be shown, and its info text must match before it is clicked.
			return row[0] != null && row[0].isShown() && "Dec 20".contentEquals(((TextView) profile.findViewById(R.id.wine_club_info)).getText());
		});
		assertEquals("Dec 20", ((TextView) profile.findViewById(R.id.wine_club_info)).getText().toString());
		row[0].performClick();
		IxdaTixSubscriptionManagementActivity screen = SignedIn.next(main, IxdaTixSubscriptionManagementActivity.class);
		ShopServer.idleUntil(() -> screen.recyclerView.getAdapter() != null);
		lay(screen.recyclerView);
		return screen;
	}

	/**
	 * Depth-first search for a TextView whose text equals the given text exactly. Unlike row in
	 * the orders test, hidden views also count.
	 */
	static boolean shows(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Lays the list's rows out (as the next frame would). */
	static void lay(RecyclerView list) {
		// Zero specs mean unspecified width and height, so the list measures freely; the 1080x5000
		// layout is then tall enough for all rows to be bound.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 5000);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void theNextBoxCanBeSkippedWithAReason() throws Exception {
		try (ShopServer shop = member()) {
			IxdaTixSubscriptionManagementActivity screen = openFromTheProfile();
			// The skip view is kept, so the same view can be checked as gone after the box is
			// skipped.
			View skip = screen.findViewById(R.id.skip_this_delivery);
			assertEquals(View.VISIBLE, skip.getVisibility());
			// The next box tells when it is sent.
			assertTrue(screen.subscriptionInfo.toString(), shows(screen.recyclerView, "Your next box ships on Dec 20"));

			skip.performClick();
			// getNextStartedActivityForResult removes the queued request; its intent is then
			// reused to build the sheet and to address the result.
			Intent reasons = shadowOf(screen).getNextStartedActivityForResult().intent;
			assertEquals(ReasonActivityWithBottomSheetBehaviour.class.getName(), reasons.getComponent().getClassName());
			// The reasons come up in a bottom sheet, from the server.
			ReasonActivityWithBottomSheetBehaviour sheet = Robolectric.buildActivity(ReasonActivityWithBottomSheetBehaviour.class, reasons).setup().get();
			ShopServer.idleUntil(() -> sheet.recyclerView.getAdapter() != null);
			lay(sheet.recyclerView);
			assertTrue(shows(sheet.recyclerView, "Away from home"));
			IxdaTixReason reason = new IxdaTixReason();
			reason.id = 3L;
			// The reason result is built by hand with id 3, the same id as the stubbed skip
			// reason, rather than taken from a tap in the sheet.
			shadowOf(screen).receiveResult(reasons, Activity.RESULT_OK, new Intent().putExtra("WINE_CLUB_SELECTED_REASON", reason)
					.putExtra("WINE_CLUB_REASON_TYPE", ReasonActivityWithBottomSheetBehaviour.ReasonType.SKIP));
			// Receiving the reason makes the screen start the feedback sheet for a result.
			Intent feedback = shadowOf(screen).getNextStartedActivityForResult().intent;
			// The subscription stub is swapped before the feedback returns, so the reload after
			// the POST sees the box as skipped.
			shop.on("GET /wine_clubs/5/subscriptions/9", "{\"id\":9,\"status\":\"active\",\"box_next\":{\"id\":77,\"status\":\"skipped\"}}");
			// The feedback opens as a bottom sheet; Done hands the typed text back.
			OptionalFeedbackActivityWithBottomSheetBehaviour note = Robolectric.buildActivity(OptionalFeedbackActivityWithBottomSheetBehaviour.class, feedback).setup().get();
			// The typed text has a leading space and a trailing newline; the check below only
			// requires that "Away in July" is contained in the request.
			note.feedbackInput.setText(" Away in July\n");
			note.findViewById(R.id.done).performClick();
			assertTrue(note.isFinishing());
			// Unlike the reason, this result comes from the feedback sheet itself, with the code
			// and intent it set on Done.
			shadowOf(screen).receiveResult(feedback, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
			// Waits for the reload to replace the screen's subscription with the swapped stub's
			// skipped box.
			ShopServer.idleUntil(() -> screen.subscriptionInfo.boxNext.status == BoxStatus.SKIPPED);

			String sent = shop.requests.stream().filter(r -> r.startsWith("POST /wine_club_boxes/77/skip")).findFirst().get();
			// The POST must carry the typed feedback and the reason id 3.
			assertTrue(sent, sent.contains("Away in July") && sent.contains("3"));
			lay(screen.recyclerView);
			// The reloaded subscription shows the box as skipped, and the row offers to undo it.
			assertEquals(View.VISIBLE, screen.findViewById(R.id.unskip_this_delivery).getVisibility());
			assertEquals(View.GONE, skip.getVisibility());
			// On a phone, the club's list (laid out anew by its window) shows Unskip with its word, whole on screen.
			screen.recyclerView.requestLayout();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			View unskip = screen.findViewById(R.id.unskip_this_delivery);
			SignedIn.wholeOnScreen("Unskip", unskip);
			assertTrue(shows(unskip, "Unskip this delivery"));
			// The bar stands at the top, above the club's list, and a finger on its up arrow closes the page.
			int[] barAt = new int[2], listAt = new int[2];
			screen.toolbar.getLocationInWindow(barAt);
			screen.recyclerView.getLocationInWindow(listAt);
			// The bar's bottom edge must not be below the list's top edge, both measured in window
			// coordinates.
			assertTrue(barAt[1] + " above " + listAt[1], barAt[1] + screen.toolbar.getHeight() <= listAt[1]);
			String up = screen.getString(androidx.appcompat.R.string.abc_action_bar_up_description);
			// The up arrow is found by its content description, the library's up string, and
			// tapped, which must finish the screen.
			SignedIn.tap(SignedIn.find(screen.toolbar, found -> up.contentEquals(String.valueOf(found.getContentDescription()))));
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void cancellingTheMembershipSendsTheReasonAndCloses() throws Exception {
		// Adds the DELETE stub to member()'s set before the screen opens.
		try (ShopServer shop = member().on("DELETE /wine_clubs/5/subscriptions/9", "")) {
			IxdaTixSubscriptionManagementActivity screen = open();
			screen.findViewById(R.id.cancel_membership).performClick();
			Intent reasons = shadowOf(screen).getNextStartedActivityForResult().intent;
			// The reason sheet is asked for the CANCEL type, not SKIP.
			assertEquals(ReasonActivityWithBottomSheetBehaviour.ReasonType.CANCEL, reasons.getSerializableExtra("WINE_CLUB_REASON_TYPE"));
			IxdaTixReason reason = new IxdaTixReason();
			reason.id = 4L;
			shadowOf(screen).receiveResult(reasons, Activity.RESULT_OK, new Intent().putExtra("WINE_CLUB_SELECTED_REASON", reason)
					.putExtra("WINE_CLUB_REASON_TYPE", ReasonActivityWithBottomSheetBehaviour.ReasonType.CANCEL));
			Intent feedback = shadowOf(screen).getNextStartedActivityForResult().intent;
			// The feedback result is built by hand; its text must reach the request URL-encoded, a
			// space becoming %20.
			shadowOf(screen).receiveResult(feedback, Activity.RESULT_OK, new Intent().putExtra("OPTIONAL_FEEDBACK_TEXT", "Too much wine"));
			ShopServer.idleUntil(screen::isFinishing);

			// The reason id and the feedback travel in the DELETE's query string, reason_id first.
			assertTrue(shop.requests.toString(), shop.requests.stream().anyMatch(r -> r.startsWith("DELETE /wine_clubs/5/subscriptions/9?reason_id=4")
					&& r.contains("feedback=Too%20much%20wine")));
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void aBoxWithAPreviewIssueGetsANewSelectionConfirmed() throws Exception {
		try (ShopServer shop = member()) {
			// Replaces the subscription: no next box, a previous box with status preview_error,
			// and selected option 0, which picks the preview request for position 0.
			shop.on("GET /wine_clubs/5/subscriptions/9", "{\"id\":9,\"status\":\"active\",\"shipping_address\":{\"country\":\"dk\"},"
					+ "\"box_previous\":{\"id\":66,\"status\":\"preview_error\"},\"selected_option\":{\"position\":0}}")
					.on("GET /mixed_cases/5/preview?position=0", "{\"merchant_id\":70,\"total_price\":520,\"contents\":[{\"quantity\":6,"
							+ "\"item\":{\"price\":{\"id\":501,\"amount\":90},\"vintage\":{\"id\":11,\"name\":\"Barolo 2016\"}}}]}")
					.on("PUT /wine_clubs/5/subscriptions/9", "{}");
			IxdaTixSubscriptionManagementActivity screen = open();
			// This button leads to the new selection for the box with the preview issue.
			screen.findViewById(R.id.see_your_new_selection).performClick();
			Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;

			// The management preview is built from the recorded intent, then waits for its result
			// and the slide time before the confirm button can show.
			IxdaTixManagementPreviewActivity preview = Robolectric.buildActivity(IxdaTixManagementPreviewActivity.class, open).setup().get();
			ShopServer.idleUntil(() -> preview.resultReceived);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(IxdaTixPreviewBaseActivity.SLIDE_DURATION));
			assertEquals(View.VISIBLE, preview.binding.confirmButton.getVisibility());
			preview.binding.confirmButton.performClick();
			ShopServer.idleUntil(preview::isFinishing);

			String sent = shop.requests.stream().filter(r -> r.startsWith("PUT /wine_clubs/5/subscriptions/9")).findFirst().get();
			// The PUT must carry the price id 501 and merchant id 70 from the preview stub.
			assertTrue(sent, sent.contains("501") && sent.contains("70"));
			// The preview finishes with RESULT_OK once the PUT is sent.
			assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
		}
	}
}
