/*
 * Saves backend vintages through VintageUtils.saveVintage, then clears the DAO session so the next
 * load reads rows from the database rather than cached entities. It checks the vintage and its
 * linked wine, winery, region and image. One test saves a sparse update over a full one to show
 * that fields the backend left unset keep their stored values.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.google.gson.Gson;
import com.soltator.databasemanager.othermodels.WineSweetness;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import soltator.database.DatabaseHelper;
import soltator.database.DatabaseHelperTest;

/** Backend vintages stored through VintageUtils and read back from the database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseHelperTest.TestApplication.class)
public class VintageUtilsTest {

	private static VintageBackend backend() {
		return BackendWines.barolo2015();
	}

	@Test
	public void aSavedBackendVintageReadsBackWithItsWineRegionAndImage() {
		VintageUtils.saveVintage(backend(), false);
		// Without clearing, load could hand back the entities saveVintage just cached, and the
		// test would not prove that the values were written.
		DatabaseHelper.getDaoSession().clear();

		Vintage stored = DatabaseHelper.getVintageDao2().load(101L);
		assertEquals("2015", stored.getYear());
		assertEquals("Barolo", VintageUtils.getWineName(stored));
		assertEquals(WineType.RED, stored.getLocal_wine().getType_id());
		assertEquals("Cantina Rossi", VintageUtils.getWineryName(stored));
		assertEquals("Piemonte", VintageUtils.getRegionName(stored));
		assertEquals("it", VintageUtils.getCountryCode(stored));
		// The large variation was given without a scheme and is expected back with https.
		assertEquals(Uri.parse("https://images.example/labels/1_large.jpg"), stored.getWineImage().getVariation_large());
	}

	@Test
	public void savingAgainKeepsWhatTheBackendLeftOut() {
		VintageUtils.saveVintage(backend(), false);
		VintageBackend sparse = new VintageBackend();
		sparse.setId(101L);
		// The sparse vintage carries only the id and is saved with true. The year, wine id and
		// image id from the first save must survive it.
		VintageUtils.saveVintage(sparse, true);
		DatabaseHelper.getDaoSession().clear();

		Vintage stored = DatabaseHelper.getVintageDao2().load(101L);
		assertEquals("2015", stored.getYear());
		assertEquals(Long.valueOf(11L), stored.getWine_id());
		assertEquals("//images.example/labels/1.jpg", stored.getImage_id());
	}

	@Test
	public void theWinesSweetnessFromTheBackendIsStoredWithTheWine() {
		VintageBackend vintage = new Gson().fromJson(
				"{\"id\":102,\"year\":\"2019\",\"wine\":{\"id\":12,\"name\":\"Riesling Spätlese\",\"sweetness_id\":3}}",
				VintageBackend.class);
		VintageUtils.saveVintage(vintage, false);
		// Saving a second, full vintage must not touch the first wine's sweetness, and a wine
		// given no sweetness_id stores null.
		VintageUtils.saveVintage(backend(), false);
		DatabaseHelper.getDaoSession().clear();

		assertEquals(WineSweetness.MEDIUM_SWEET, DatabaseHelper.getVintageDao2().load(102L).getLocal_wine().getSweetness_id());
		// A wine the backend gave no sweetness keeps none.
		assertNull(DatabaseHelper.getVintageDao2().load(101L).getLocal_wine().getSweetness_id());
	}
}
