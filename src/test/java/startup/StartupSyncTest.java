package startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.soltator.activities.MainActivity;
import com.soltator.databasemanager.vivinomodels.DaoSession;
import com.soltator.start.AppStart;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.Backend;
import network2.ApiClient;
import soltator.database.DatabaseHelper;

/**
 * The signed-in start (splash, its view model, UserStartupJob) stores the backend's reference data,
 * critics, competitions and the user's changed wines, and every eleventh start syncs the statistics.
 */
@RunWith(ManifestAppRunner.class)
public class StartupSyncTest {
	@Test
	public void theSignedInStartSyncsTheServersData() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		try (Backend backend = AppStart.backend()) {
			long userId = AppStart.signIn();
			app.getSharedPreferences("wine_list", 0).edit().putInt("Integrity_check", 10).putLong("pref_key_last_modified", 5000L).commit();
			SignedIn.validatedNetwork();
			AppStart start = AppStart.run(userId);
			assertTrue(start.report(), start.shown instanceof MainActivity);

			DaoSession db = DatabaseHelper.getDaoSession();
			// The catalogue's five countries, two currencies, eight grapes, five foods and seven styles.
			assertTrue(waitFor(() -> db.getCountryDao().count() == 5 && db.getDbCurrencyDao().count() == 2 && db.getGrapeDao().count() == 8
				&& db.getFoodDao().count() == 5 && db.getWineStyleDao().count() == 7));
			assertEquals("Italian Barolo", db.getWineStyleDao().load(3L).getName());
			// The user's wines changed since the last sync are stored, and the sync is stored as done.
			assertTrue(waitFor(() -> app.getSharedPreferences("wine_list", 0).getLong("pref_key_last_modified", 0) > 5000L
				&& DatabaseHelper.getUserVintageDao2().count() > 0));
			// The eleventh start queued the statistics sync and counts again from 0.
			assertEquals(0, app.getSharedPreferences("wine_list", 0).getInt("Integrity_check", -1));
		} finally {
			ApiClient.setAuth(null);
		}
	}

	private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		return app.ui2.ShopServer.idleUntil(ShadowLooper::idleMainLooper, condition);
	}
}
