/*
 * Drives the referral flow end to end against a backend started by AppStart. After a validated
 * network and sign-in, a remote config override turns referral_program on, and the shop tab's list
 * is laid out until the banner's action view is found. Clicking it opens ReferralCodeActivity,
 * which the test waits on until its referral has loaded. It then checks that copying puts
 * claim_link on the clipboard and that sharing offers the same link, and that Change e-mail
 * switches the screen to edit mode. The finally block clears the API auth.
 */
package com.soltator.elbevik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.MainActivity;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.ui2.AppConfigManager;
import app.ui2.ShopServer;
import backend.Backend;
import network2.ApiClient;
import soltator.web.app.R;

/** The shop's referral banner opens "Refer a friend": the backend makes the user's link, which is copied and shared. */
@RunWith(ManifestAppRunner.class)
public class ReferralCodeActivityTest {
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-mdpi")
	public void theShopsReferralBannerGivesTheUsersLinkToCopyAndShare() throws Exception {
		// Closed by try-with-resources when the test ends.
		try (Backend backend = AppStart.backend()) {
			SignedIn.validatedNetwork();
			AppStart.signIn();
			// The remote config puts the banner right after the shop's first band.
			AppConfigManager.getInstance().cache.saveOverrides(new HashMap<>(Collections.singletonMap("referral_program", "1")));
			MainActivity main = SignedIn.start();
			RecyclerView shop = SignedIn.tab(main, 1).getView().findViewById(R.id.market_list);
			View[] banner = new View[1];
			// The list is laid out very tall, 20000 px, so bands far down get bound. The banner's
			// action is found next to its message view, inside the message's parent.
			ShopServer.idleUntil(() -> {
				shop.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
				shop.layout(0, 0, 1080, 20000);
				View message = shop.findViewById(R.id.message);
				return message != null && (banner[0] = ((View) message.getParent()).findViewById(R.id.action)) != null;
			});
			banner[0].performClick();
			ReferralCodeActivity refer = SignedIn.next(main, ReferralCodeActivity.class);
			ShopServer.idleUntil(() -> refer.referral != null);
			// The backend's link for the user.
			String link = refer.referral.claim_link;

			refer.copyLinkView.performClick();
			ClipboardManager clipboard = refer.getSystemService(ClipboardManager.class);
			assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
			refer.actionButton.performClick();
			Intent chooser = shadowOf(refer).getNextStartedActivity();
			// The chooser wraps the share intent in EXTRA_INTENT, and the link is that intent's
			// EXTRA_TEXT.
			assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
			// On a phone, a finger on Change e-mail opens the e-mail form.
			SignedIn.tap(SignedIn.findShownText(refer.getWindow().getDecorView(), refer.getString(R.string.change_email)));
			assertTrue(refer.emailEditMode);
		} finally {
			// Runs even when an assertion fails, so later tests do not inherit the signed-in auth.
			ApiClient.setAuth(null);
		}
	}
}
