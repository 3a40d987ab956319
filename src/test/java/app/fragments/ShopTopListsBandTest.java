package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.MainActivity;
import com.soltator.elbevik.MerchandizingFragment;
import com.soltator.fragments.FakeServer;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.LooperMode;

import on.BandType;
import soltator.web.app.R;

/** The shop tab's top lists band shows the computational lists the server has for the user's country; a tapped list opens its screen. */
@RunWith(ManifestAppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShopTopListsBandTest {
	@Test
	public void theShopsTopListsBandOpensATappedList() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("top_lists", "[{\"id\":3,\"name\":\"Top 25 Reds\",\"country\":\"us\",\"level\":1}]");
			ShopCampaignsTest.placeBanners();
			MainActivity main = (MainActivity) AppStart.run(42L).shown;
			main.binding.tabLayout.getTabAt(1).select();
			shadowOf(Looper.getMainLooper()).idle();
			MerchandizingFragment shop = (MerchandizingFragment) main.getSupportFragmentManager().findFragmentByTag("f1");
			RecyclerView list = shop.getView().findViewById(R.id.market_list);
			RecyclerView lists = null;
			for (int i = 0; i < 100 && (lists == null || lists.getChildCount() == 0); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 1080, 20000);
				lists = list.findViewById(R.id.top_list_recycler_view);
			}
			assertTrue(String.valueOf(shop.adapter.items), shop.adapter.items.contains(BandType.COMPUTATIONAL_TOP_LISTS));
			View row = lists.getChildAt(0);
			assertTrue(com.soltator.start.SignedIn.findShownText(row, "Top 25 Reds") != null);
			row.performClick();
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals("com.soltator.activities.TopListsDetailsActivity", opened.getComponent().getClassName());
			assertEquals(3L, opened.getLongExtra("TopListId", 0));
		}
	}
}
