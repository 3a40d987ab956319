package com.soltator.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.LooperMode;

import soltator.web.app.R;

/** The top lists tab shows a signed-in user the lists the server has for their country. */
@RunWith(ManifestAppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TopListsFragmentTest {
	@Test
	public void showsTheServersListsUnderTheCountryHeader() throws Exception {
		CoreApplication.instance.getPreferences().edit().putLong("userId", 42L).commit();
		try (FakeServer server = new FakeServer()) {
			server.answer("top_lists", "[{\"id\":3,\"name\":\"Top 25 Reds\",\"country\":\"us\",\"level\":1}]");
			TopListsFragment page = PageHost.open(TopListsFragment.class);
			for (int i = 0; i < 200 && page.adapter.getCount() < 2; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(0, page.flipper.getDisplayedChild());
			assertEquals(2, page.adapter.getCount());
			View row = page.adapter.getView(1, null, page.listView);
			assertEquals("Top 25 Reds", ((TextView) row.findViewById(R.id.txtComputationalListName)).getText().toString());
		}
	}
}
