/*
 * Reads and writes country rows in the local greenDAO store, and checks the stored country
 * preference against a remote-config list. The two list queries split countries at 1000 wines,
 * each sorted by name. Saving reuses an existing row's id when the code matches, so
 * insertOrReplace updates that row instead of adding a duplicate.
 */
package app.ui2;

import android.text.TextUtils;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.restmanager.vivinomodels.CountryBackend;
import com.soltator.restmanager.vivinomodels.RegionBackend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import soltator.database.DatabaseHelper;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public final class CountryQueries {

	public static final int NO_ID = 0;

	/**
	 * The comparison is strictly less than 1000. Copying into a new ArrayList gives the caller a
	 * mutable list of its own.
	 */
	public static ArrayList<Country> getCountriesUnderThousandWines() {
		QueryBuilder builder = DatabaseHelper.getCountryDao2().queryBuilder();
		builder.where(new WhereCondition.PropertyCondition(CountryDao.Properties.Wines_count, "<?", 1000), new WhereCondition[0]);
		builder.orderAsc(CountryDao.Properties.Name);
		List<Country> list = builder.list();
		ArrayList<Country> returnList = new ArrayList<Country>(list.size());
		returnList.addAll(list);
		return returnList;
	}

	public static String getCountryNameByCode(String country) {
		QueryBuilder builder = DatabaseHelper.getCountryDao2().queryBuilder();
		builder.where(CountryDao.Properties.Code.eq(country), new WhereCondition[0]);
		Country countries = (Country) builder.unique();
		// unique() yields null when no row has the code, which becomes an empty string rather than
		// null.
		return countries != null ? countries.getName() : "";
	}

    /**
     * Checks if the country is in the shop markets list defined in "shop_markets" feature flag.
     * Returns true if country is part of "shop_markets" and false if not.
     * Returns false also if country is null or empty.
     *
     * @return boolean
     */
    public static boolean isCountryInShopMarkets() {
        boolean countryInShopMarkets = false;
        String shopMarkets = AppConfigManager.getInstance().getString("shop_markets");
        String country = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
        if (!TextUtils.isEmpty(country)) {
            // The flag value is split on commas and sorted so that binarySearch works. Entries are
            // compared exactly as written, so with "se, dk" the entry " dk" does not match a
            // stored "dk".
            String[] shopMarketsArray = shopMarkets.split(",");
            Arrays.sort(shopMarketsArray);
            if (Arrays.binarySearch(shopMarketsArray, country) >= 0) countryInShopMarkets = true;
        }
        return countryInShopMarkets;
    }

	/**
	 * The order matters here: the id and region id are set on the backend object before
	 * insertOrReplace writes it through the country DAO.
	 */
	public static void saveCountry(CountryBackend country) {
		QueryBuilder builder = DatabaseHelper.getCountryDao2().queryBuilder();
		builder.where(CountryDao.Properties.Code.eq(country.getCode()), new WhereCondition[0]);
		Country entity = (Country) builder.unique();
		if (entity != null) {
			// Copying the stored id makes insertOrReplace overwrite that row rather than insert a
			// second row with the same code.
			country.setId(entity.getId());
		}

		RegionBackend largest_region = country.largest_region;
		if (largest_region != null) {
			// The largest region is upserted first so that it has an id to link to. If the upsert
			// yields null, the region id is left as it was.
			final Region resolved = RegionSync.upsertRegion(largest_region, null, null);
			if (resolved != null) {
				country.setRegion_id(resolved.getId());
			}
		}
		DatabaseHelper.getCountryDao2().insertOrReplace(country);
	}

	public static ArrayList<Country> getCountriesWithAtLeastThousandWines() {
		QueryBuilder builder = DatabaseHelper.getCountryDao2().queryBuilder();
		// This is the complement of the under-1000 query, so a country with exactly 1000 wines
		// appears here and not there.
		builder.where(new WhereCondition.PropertyCondition(CountryDao.Properties.Wines_count, ">=?", 1000), new WhereCondition[0]);
		builder.orderAsc(CountryDao.Properties.Name);
		List<Country> list = builder.list();
		ArrayList<Country> returnList = new ArrayList<Country>(list.size());
		returnList.addAll(list);
		return returnList;
	}
}
