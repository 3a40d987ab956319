package app.ixdatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.preference.PreferenceManager;

import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A cached club box preview is reused across states only outside the US, where the box doesn't depend on the state. */
@RunWith(ManifestAppRunner.class)
public class PreviewCacheKeyTest {
	private static void country(String code) {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putString("pref_key_country", code).commit();
	}

	@Test
	public void theStateTellsPreviewsApartInTheUsOnly() {
		IxdaTixPreviewViewModel.PreviewCacheKey california = new IxdaTixPreviewViewModel.PreviewCacheKey("ca", 1, 5L);
		IxdaTixPreviewViewModel.PreviewCacheKey texas = new IxdaTixPreviewViewModel.PreviewCacheKey("tx", 1, 5L);
		country("us");
		assertNotEquals(california, texas);
		country("dk");
		assertEquals(california, texas);
		assertNotEquals(california, new IxdaTixPreviewViewModel.PreviewCacheKey("ca", 2, 5L));
	}
}
