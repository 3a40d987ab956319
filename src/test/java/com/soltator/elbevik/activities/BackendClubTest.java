package com.soltator.elbevik.activities;

import static org.junit.Assert.assertEquals;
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
			preview.binding.actionButton.performClick();
			IxdaTixOrderSummaryActivity summary = SignedIn.next(preview, IxdaTixOrderSummaryActivity.class);
			ShopServer.idleUntil(() -> summary.getSelectedOption() != null && summary.getPriceAndPaymentGroup().getVisibility() == View.VISIBLE);
			assertEquals(ConversionUtils.formatPrice(129.0, Currency.getInstance("EUR")), summary.totalPriceView.getText().toString());
		} finally {
			ApiClient.setAuth(null);
		}
	}
}
