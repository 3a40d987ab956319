package com.soltator.elbevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.soltator.activities.MainActivity;
import com.soltator.activities.RedirectActivity;
import com.soltator.checkout.activities.IxdaTixOrderSummaryActivity;
import com.soltator.elbevik.R;
import com.soltator.jsonModels.BoxStatus;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Currency;

import app.ui.ConversionUtils;
import app.ui2.ShopServer;
import backend.Backend;
import network2.ApiClient;

/** The wine clubs against the backend on this machine (stubs/backend), from the app's start: a member of one club opens the other's sign-up link. */
@RunWith(ManifestAppRunner.class)
public class BackendClubTest {
	@Test
	public void theClubsSignUpLinkShowsTheClubsFirstBoxAndItsPrice() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			MainActivity main = SignedIn.start();
			// The member of the first club opens the other club's sign-up link.
			Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("soltator://wine_club?flow=signup&club_id=2"));
			link.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
			RedirectActivity redirect = Robolectric.buildActivity(RedirectActivity.class, link).setup().get();
			IxdaTixMainActivity club = SignedIn.next(redirect, IxdaTixMainActivity.class);
			assertEquals(2L, club.ixdaTixId);
			ShopServer.idleUntil(() -> club.ixdaTix != null);
			// "See your first box".
			club.binding.contentView.performClick();
			IxdaTixPreviewActivity preview = SignedIn.next(club, IxdaTixPreviewActivity.class);
			ShopServer.idleUntil(() -> preview.resultReceived);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(IxdaTixPreviewBaseActivity.SLIDE_DURATION));
			assertEquals(View.VISIBLE, preview.binding.content.getRoot().getVisibility());
			// The club's second option: six bottles, one of each of the box's six wines.
			TextView total = preview.binding.summary.getRoot().findViewById(R.id.total);
			assertEquals(preview.getString(R.string.wine_club_preview_total, 6), total.getText().toString());
			// The club's two prices to choose from, side by side.
			androidx.recyclerview.widget.RecyclerView prices = preview.findViewById(R.id.selected_maximum_price_recycler_view);
			View screen = preview.getWindow().getDecorView();
			screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			screen.layout(0, 0, 1080, 1920);
			assertEquals(2, prices.getChildCount());
			assertTrue(prices.getChildAt(1).getLeft() >= prices.getChildAt(0).getRight());
			// The first price, three bottles: the box holds three of its six wines.
			prices.getChildAt(0).performClick();
			ShopServer.idleUntil(() -> preview.getString(R.string.wine_club_preview_total, 3).contentEquals(total.getText()));
			androidx.recyclerview.widget.RecyclerView wines = preview.binding.summary.getRoot().findViewById(R.id.mixed_case_content);
			assertEquals(3, wines.getAdapter().getItemCount());
			preview.binding.actionButton.performClick();
			IxdaTixOrderSummaryActivity summary = SignedIn.next(preview, IxdaTixOrderSummaryActivity.class);
			ShopServer.idleUntil(() -> summary.getSelectedOption() != null && summary.getPriceAndPaymentGroup().getVisibility() == View.VISIBLE
					&& summary.totalPriceView.getText().length() > 0);
			assertEquals(ConversionUtils.formatPrice(69.0, Currency.getInstance("EUR")), summary.totalPriceView.getText().toString());
			// The club sends a box each quarter.
			assertEquals("You pay for each box when it is sent, every quarter.", summary.paymentInfoText.getText().toString());
		} finally {
			ApiClient.setAuth(null);
		}
	}

	@Test
	public void aMemberSkipsTheNextBoxFromTheProfile() throws Exception {
		try (Backend backend = AppStart.backend()) {
			AppStart.signIn();
			MainActivity main = SignedIn.start();
			View profile = SignedIn.tab(main, 4).getView();
			// The profile's club row tells the next box's date once the member's subscription is in.
			ShopServer.idleUntil(() -> {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				profile.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
				profile.layout(0, 0, 1080, 4000);
				return SignedIn.findShownText(profile, "Jan 15") != null;
			});
			assertNotNull(SignedIn.findShownText(profile, "Jan 15"));
			SignedIn.findShownText(profile, "Wine club").performClick();
			IxdaTixSubscriptionManagementActivity screen = SignedIn.next(main, IxdaTixSubscriptionManagementActivity.class);
			ShopServer.idleUntil(() -> screen.recyclerView.getAdapter() != null);
			IxdaTixSubscriptionManagementActivityTest.lay(screen.recyclerView);
			assertTrue(IxdaTixSubscriptionManagementActivityTest.shows(screen.recyclerView, "Your next box ships on Jan 15"));

			screen.findViewById(R.id.skip_this_delivery).performClick();
			Intent askReason = shadowOf(screen).getNextStartedActivityForResult().intent;
			ReasonActivityWithBottomSheetBehaviour reasons = Robolectric.buildActivity(ReasonActivityWithBottomSheetBehaviour.class, askReason).setup().get();
			ShopServer.idleUntil(() -> reasons.recyclerView.getAdapter() != null);
			// The sheet laid out whole: its title and each of the backend's two reasons.
			View sheet = reasons.getWindow().getDecorView();
			sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			sheet.layout(0, 0, 1080, 1920);
			assertEquals(3, reasons.recyclerView.getChildCount());
			assertNotNull(SignedIn.findShownText(reasons.recyclerView, "I still have wine left"));
			// The backend's skip reasons; the user picks one, then writes a note.
			View away = SignedIn.findText(reasons.recyclerView, "I am away");
			while (away.getParent() != reasons.recyclerView) {
				away = (View) away.getParent();
			}
			away.performClick();
			shadowOf(screen).receiveResult(askReason, shadowOf(reasons).getResultCode(), shadowOf(reasons).getResultIntent());
			Intent askNote = shadowOf(screen).getNextStartedActivityForResult().intent;
			OptionalFeedbackActivityWithBottomSheetBehaviour note = Robolectric.buildActivity(OptionalFeedbackActivityWithBottomSheetBehaviour.class, askNote).setup().get();
			note.feedbackInput.setText("Back in February");
			note.findViewById(R.id.done).performClick();
			shadowOf(screen).receiveResult(askNote, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
			// The reloaded subscription shows the box as skipped, and the row offers to undo it.
			ShopServer.idleUntil(() -> screen.subscriptionInfo.boxNext.status == BoxStatus.SKIPPED);
			assertEquals(BoxStatus.SKIPPED, screen.subscriptionInfo.boxNext.status);
			IxdaTixSubscriptionManagementActivityTest.lay(screen.recyclerView);
			assertEquals(View.VISIBLE, screen.findViewById(R.id.unskip_this_delivery).getVisibility());
		} finally {
			ApiClient.setAuth(null);
		}
	}
}
