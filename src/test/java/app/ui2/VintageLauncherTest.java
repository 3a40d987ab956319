package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.soltator.activities.VintageDetailsActivity;
import com.soltator.fragments.FakeServer;
import com.soltator.fragments.PageHost;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.LooperMode;

import soltator.web.app.R;

/** A wine tapped in a list opens the wine page, which shows the vintage the server sends. */
@RunWith(ManifestAppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VintageLauncherTest {
	@Test
	public void aTappedWineOpensItsPageWithTheServersVintage() throws Exception {
		try (FakeServer server = new FakeServer()) {
			server.answer("vintages/101", "{\"id\":101,\"name\":\"Barolo 2015\",\"year\":\"2015\",\"wine\":{\"id\":11,\"name\":\"Barolo\","
				+ "\"type_id\":1,\"region\":{\"id\":5,\"name\":\"Piemonte\",\"country\":\"it\"},\"winery\":{\"id\":7,\"name\":\"Cantina Rossi\"}}}");
			PageHost host = Robolectric.buildActivity(PageHost.class).setup().get();
			VintageLauncher launcher = new VintageLauncher(host);
			launcher.setVintageId(101L);
			launcher.screen = SearchSource.GLOBAL_SEARCH;
			launcher.openVintageDetails();

			Intent started = shadowOf(host).getNextStartedActivity();
			assertEquals(VintageDetailsActivity.class.getName(), started.getComponent().getClassName());
			VintageDetailsActivity page = (VintageDetailsActivity) Robolectric.buildActivity(VintageDetailsActivity.class, started).setup().get();
			TextView name = page.findViewById(R.id.wine_name);
			for (int i = 0; i < 200 && !"Barolo 2015".contentEquals(name.getText()); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("Barolo 2015", name.getText().toString());
			assertEquals("Cantina Rossi", ((TextView) page.findViewById(R.id.winery_name)).getText().toString());
		}
	}
}
