package startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;

import app.analytics.ConfigProvider;
import app.util.ViewFinder;

import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.fragments.FakeServer;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.function.BooleanSupplier;

import soltator.database.DatabaseHelper;

/** A signed-in start brings the server's reference data, critics, competitions and the user's changed wines. */
@RunWith(ManifestAppRunner.class)
public class StartupSyncTest {
	@Test
	public void theSignedInStartSyncsTheServersData() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("userId", 42L)
			.putLong("pref_key_last_modified", 5000L).commit();
		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
		shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
		try (FakeServer server = new FakeServer()
				.answer("users/me", "{\"id\":42,\"alias\":\"Vera\"}")
				.answer("countries", "[{\"code\":\"it\",\"name\":\"Italy\"}]")
				.answer("wine_critics", "[{\"id\":3,\"name\":\"Robert Parker\",\"rank\":1}]")
				.answer("competitions", "[{\"id\":8,\"name\":\"Decanter World Wine Awards\",\"rank\":1}]")
				.answer("users/42/user_vintages/changes", "{\"next_page_timestamp\":null,\"user_vintage_backend_list\":[{\"id\":9001,\"vintage_id\":31,\"user_id\":42}]}")) {
			// Queued on the app's job queue as the splash screen's view model does for a signed-in start.
			((ConfigProvider) ViewFinder.getEntryPoint(app, ConfigProvider.class)).getConfig().addJobInBackground(new UserStartupJob());

			assertTrue(waitFor(() -> DatabaseHelper.getDaoSession().getWineCriticDao().count() == 1
				&& DatabaseHelper.getDaoSession().getCompetitionDao().count() == 1
				&& DatabaseHelper.getCountryDao2().count() == 1));
			assertEquals("Robert Parker", DatabaseHelper.getDaoSession().getWineCriticDao().load(3L).getName());
			// The user's wines changed since the last sync are stored, and the sync is stored as done.
			assertTrue(waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).getLong("pref_key_last_modified", 0) > 5000L));
			assertEquals(Long.valueOf(31), DatabaseHelper.getUserVintageDao2().queryBuilder()
				.where(UserVintageDao.Properties.Id.eq(9001L)).unique().getVintage_id());
		}
	}

	private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
