package soltator.database;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;

/** Test data: wine 21 ("Barolo") and its vintage 31 (2016), stored in the app's database. */
public final class StoredWines {
	public static void storeBarolo2016() {
		Wine wine = new Wine();
		wine.setId(21L);
		wine.setName("Barolo");
		DatabaseHelper.getWineDao().insertOrReplace(wine);
		Vintage vintage = new Vintage();
		vintage.setId(31L);
		vintage.setWine_id(21L);
		vintage.setYear("2016");
		DatabaseHelper.getVintageDao2().insertOrReplace(vintage);
	}
}
