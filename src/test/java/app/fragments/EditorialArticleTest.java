/*
 * Runs the app signed in against a FakeServer, selects the shop tab and waits for the article
 * campaign's card. It then clicks the card and builds the article screen from the recorded intent.
 * The list endpoint answers without a body, while the detail endpoint for id 32 adds one, so the
 * text can only come from the second request. Under the paused looper, posted work runs only when
 * the test idles the main looper.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.EditorialArticleActivity;
import com.soltator.activities.MainActivity;
import com.soltator.elbevik.MerchandizingFragment;
import com.soltator.fragments.FakeServer;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.LooperMode;

import app.ui2.ShopServer;
import soltator.web.app.R;

/** An article card of the shop tab opens the article, which the server's full content (its body) fills with its text. */
@RunWith(ManifestAppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EditorialArticleTest {
	/**
	 * %s takes the extra items: nothing for the list, and a body item for the detail.
	 */
	private static final String WIDGET = "{\"id\":32,\"type\":\"article\",\"title\":\"Why Barolo\",\"slug\":\"why-barolo\","
		+ "\"items\":[{\"name\":\"headline\",\"value\":\"Why Barolo\"},{\"name\":\"cta_copy\",\"value\":\"Read\"}%s],"
		+ "\"config\":{\"campaign_id\":\"32\",\"location\":{\"section\":\"top\",\"index\":0}}}";

	@Test
	public void anArticleOfTheShopShowsItsText() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("content_widgets", "[" + String.format(WIDGET, "") + "]");
			server.answer("content_widgets/32", String.format(WIDGET, ",{\"name\":\"body\",\"value\":\"Nebbiolo needs years in the cellar.\"}"));
			// Zeroes the referral and mixed cases positions, so those banners take no row.
			ShopCampaignsTest.placeBanners();
			MainActivity main = (MainActivity) AppStart.run(42L).shown;
			// Tab 1 is the shop, and its fragment is found by the tag "f1".
			main.binding.tabLayout.getTabAt(1).select();
			shadowOf(Looper.getMainLooper()).idle();
			MerchandizingFragment shop = (MerchandizingFragment) main.getSupportFragmentManager().findFragmentByTag("f1");
			RecyclerView list = shop.getView().findViewById(R.id.market_list);
			View[] image = new View[1];
			ShopServer.idleUntil(() -> {
				shadowOf(Looper.getMainLooper()).idle();
				// RecyclerView only creates rows after measure and layout; a 1080 by 20000 pass
				// gives room for every row, so the card can be found.
				list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 1080, 20000);
				image[0] = list.findViewById(R.id.top_image);
			}, () -> image[0] != null);
			((View) image[0].getParent()).performClick();
			// The click on the image's parent (the card) is recorded rather than carried out, and
			// the next started intent feeds a real build of the article screen.
			Intent opened = shadowOf(main).getNextStartedActivity();
			EditorialArticleActivity article = Robolectric.buildActivity(EditorialArticleActivity.class, opened).setup().get();
			RecyclerView text = article.binding.recyclerView;
			View[] body = new View[1];
			ShopServer.idleUntil(() -> {
				shadowOf(Looper.getMainLooper()).idle();
				text.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
				text.layout(0, 0, 1080, 20000);
				// Searches the article list for the body text, which appears only once the detail
				// answer has been bound.
				body[0] = SignedIn.findShownText(text, "Nebbiolo needs years in the cellar.");
			}, () -> body[0] != null);
			assertTrue(body[0] != null);
			// The title is "Why Barolo", which is both the widget's title and its headline.
			assertEquals("Why Barolo", article.getTitle().toString());
		}
	}
}
