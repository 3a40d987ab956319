package startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.WorkManager;

import com.google.common.util.concurrent.Futures;

import com.soltator.activities.MainActivity;
import com.soltator.databasemanager.vivinomodels.DaoSession;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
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

	/**
	 * A place the user gave one of their wines on this device, whose upload is still queued, stays on the wine when
	 * the start syncs the server's copy of it, which has no place yet.
	 */
	@Test
	public void aPlaceNotYetSentStaysOnTheWineThatTheStartSyncs() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		try (Backend backend = AppStart.backend()) {
			long userId = AppStart.signIn();
			// The sign-in downloads the user's wines, the data file's 7002 among them.
			assertTrue(waitFor(() -> wine(7002L) != null && Futures.getUnchecked(WorkManager.getInstance(app).getWorkInfosByTag("queue_user_vintage"))
				.stream().allMatch(work -> work.getState().isFinished())));
			Place place = new Place();
			place.setId(77L);
			place.setName("Enoteca Torino");
			DatabaseHelper.getPlaceDao().insert(place);
			UserVintage wine = wine(7002L);
			wine.setPlace(place);
			wine.update();
			app.getSharedPreferences("wine_list", 0).edit().putLong("pref_key_last_modified", 5000L).commit();
			AppStart start = AppStart.run(userId);
			assertTrue(start.report(), start.shown instanceof MainActivity);
			assertTrue(waitFor(() -> app.getSharedPreferences("wine_list", 0).getLong("pref_key_last_modified", 0) > 5000L));

			DatabaseHelper.getDaoSession().clear();
			Place kept = wine(7002L).getPlace();
			assertEquals("Enoteca Torino", kept == null ? null : kept.getName());
		} finally {
			ApiClient.setAuth(null);
		}
	}

	private static UserVintage wine(long id) {
		return DatabaseHelper.getUserVintageDao2().queryBuilder().where(UserVintageDao.Properties.Id.eq(id)).unique();
	}

	private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		return app.ui2.ShopServer.idleUntil(ShadowLooper::idleMainLooper, condition);
	}
}
