/*
 * Looks for up to two other vintages that resemble a stored vintage and announces them as a
 * SearchFilter on the default EventBus. onRun reads the vintage, its wine, its rating average and
 * its median price from the local database, derives a rating band and a price band, and calls
 * findMatchingVintage. findMatchingVintage runs one explore query, then saves and returns the
 * first usable match. One search picks the cheapest vintage at or below the median within the
 * rating band; the other takes any vintage inside the price band. Each tries the wine style first
 * and falls back to the wine's grapes.
 */
package app.jobs;

import android.text.TextUtils;

import retrofit2.Response;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Median;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.jsonModels.GrapeFilter;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;

import soltator.database.DatabaseHelper;

import org.greenrobot.eventbus.EventBus;

import app.ui2.CartManager;
import app.ui2.CountryQueries;
import app.ui2.CurrencyResolver;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.UserVintageUtils;
import model.VintageUtils;

import app.holders.SearchFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import network2.ApiClient;

import com.birbit.android.jobqueue.Params;

import user.util.UserUtils;

public final class SimilarVintageTask extends BaseJob {
	/**
	 * Half-width of the rating band, applied on the 0 to 5 scale that the edge checks in onRun
	 * assume.
	 */
	public final float ratingMargin;
	public final long vintageId;

	public SimilarVintageTask(long vintageId) {
		super(createParams());

		ratingMargin = 0.1f;
		this.vintageId = vintageId;
	}

	/**
	 * Priority 10 with a network requirement, so the job queue holds the job until a connection is
	 * available.
	 */
	private static Params createParams() {
		Params jobParams = new Params(10);
		jobParams.requireNetwork();
		return jobParams;
	}

	/**
	 * Requests the first page of at most 15 explore results, filtered by the given style, type,
	 * grape, price and rating values. It saves the first match whose vintage converts to a local
	 * Vintage and returns that vintage loaded again from the database. Returns null if the call
	 * throws IOException, is unsuccessful, or yields no convertible match.
	 */
	public static Vintage findMatchingVintage(ArrayList<Long> wineStyleIDs, ArrayList<Integer> wineTypeIDs, ArrayList<Long> grapeVarietiesIds, Float priceMin, Float priceMax, Float ratingMin, Float ratingMax, String sortBy, String sortOrder) {
		Response<ExploreResult> response = null;
		try {
			GrapeFilter grapeFilter = null;
			// One grape id selects the varietal filter and several select the inclusive blend
			// filter; with no grapes the filter stays null.
			if (grapeVarietiesIds != null && !grapeVarietiesIds.isEmpty()) {
				if (grapeVarietiesIds.size() == 1) {
					grapeFilter = GrapeFilter.VARIETAL;
				} else {
					grapeFilter = GrapeFilter.BLEND_INCLUSIVE;
				}
			}
			ApiClient.getInstance();
			response = ApiClient
					.getService().explore(
							0,
							15,
							wineStyleIDs,
							wineTypeIDs,
							null,
							grapeVarietiesIds,
							null,
							null,
							null,
							null,
							ratingMin,
							ratingMax,
							sortBy,
							priceMin,
							priceMax,
							CurrencyResolver.resolveCurrency(),
							CoreApplication.instance.getPreferences().getString("pref_key_state", null),

							sortOrder, null, null, null, null, null, null, null, null, null,
							CoreApplication.getCountryCode(), PriceAvailabilityType.vc, null, null, grapeFilter, null, null, null, null, false,
							null, null, null, false, null, CoreApplication.getLanguage())
					.execute();

		} catch (IOException e) {
			//
		}

		if (response != null && response.isSuccessful()) {
			ExploreResult exploreResponse = response.body();
			if (exploreResponse.matches != null && !exploreResponse.matches.isEmpty()) {
				// The whole result goes to PriceAvailabilityHelper before any single match is
				// picked, not only the vintage that is returned.
				PriceAvailabilityHelper.parseSearchResult(exploreResponse, true);

				for (MatchBackend matchBackend : exploreResponse.matches) {
					if (VintageUtils.toVintage(matchBackend.vintage) != null) {
						VintageUtils.saveVintage(matchBackend.vintage, false);
						return DatabaseHelper.getVintageDao().load(matchBackend.vintage.getId());
					}
				}
			}
		}

		return null;
	}

	@Override
	public final void onRun() throws IOException {
		// Ends silently when the vintage or its wine is not stored locally.
		Vintage vintage = DatabaseHelper.getVintageDao().load(vintageId);
		if (vintage == null || vintage.getLocal_wine() == null) {
			return;
		}

		Wine wine = vintage.getLocal_wine();
		// Searches run only for users with at least 10 vintages counted by UserVintageUtils whose
		// country is in the shop markets. The vintage must also have a year, and a user must be
		// signed in.
		if (UserVintageUtils.countByUser(CoreApplication.getCurrentUserId()) >= 10 && CountryQueries.isCountryInShopMarkets()) {
			if (!TextUtils.isEmpty(vintage.getYear()) && UserUtils.currentUser() != null) {
				ArrayList<CartBackend> c = CartManager.getCarts2();
				if (c != null) {
					for (CartBackend cart : c) {
						if (cart.valid && cart.hasAtLeastOneValidItem()) {
							break;
						}
					}
				}

				WineStyle wineStyle = wine.getWineStyle();
				ArrayList<Long> wineStyleIDs = null;
				if (wineStyle != null) {
					wineStyleIDs = new ArrayList<>(1);
					wineStyleIDs.add(wineStyle.getId());
				}

				ArrayList<Integer> wineTypeIDs = null;
				if (wine.getType_id() != null) {
					wineTypeIDs = new ArrayList<>(1);
					wineTypeIDs.add(wine.getType_id().number());
				}

				List<Grape> grapeList = wine.getGrapeList();

				VintageStatistics statistics = vintage.getLocal_statistics();
				Float ratingAverage = null;
				// A missing or non-positive average leaves ratingAverage null, which later stops
				// both searches.
				if (statistics != null && statistics.getRatings_average() != null && statistics.getRatings_average() > 0) {
					ratingAverage = statistics.getRatings_average();
				}

				// Example: an average of 4.2 gives a band from 4.1 to 4.3. Near the edges the
				// average itself is kept, so 0.05 gives a minimum of 0.05 and 4.95 gives a maximum
				// of 4.95, keeping the band inside 0 to 5.
				Float ratingsMin = ratingAverage;
				if (ratingAverage != null && ratingAverage >= ratingMargin) {
					ratingsMin = ratingAverage - ratingMargin;
				}

				Float ratingsMax = ratingAverage;
				if (ratingAverage != null && ratingAverage <= (5.0f - ratingMargin)) {
					ratingsMax = ratingAverage + ratingMargin;
				}

				PriceAvailability price = vintage.getPriceAvailability();
				Median priceMedian = null;
				Float priceMin = null;
				Float priceMax = null;
				Float medianAmount = null;
				if (price != null && (priceMedian = price.getMedian()) != null) {
					// The band is the median plus or minus 15 percent; a median of 20.0 gives 17.0
					// to 23.0.
					priceMin = priceMedian.getAmount() - (0.15F * priceMedian.getAmount());
					priceMax = priceMedian.getAmount() + (0.15F * priceMedian.getAmount());
					medianAmount = priceMedian.getAmount();
				}

				// All three values are required. If any is missing, no search runs and nothing is
				// posted.
				if (ratingsMin != null && ratingsMax != null && medianAmount != null) {
					Vintage differentSimilarVintage = null;
					Vintage priceRatingSimilarVintage;

					if (wineStyle != null) {
						// Rating search: no lower price bound, the median as the upper bound, and
						// price ascending order. The first result is therefore the cheapest
						// vintage at or below the median within the rating band.
						priceRatingSimilarVintage = findMatchingVintage(wineStyleIDs, wineTypeIDs, null, null, medianAmount, ratingsMin, ratingsMax, "price", "asc");
					} else {
						priceRatingSimilarVintage = null;
					}

					// Falls back to a grape search when the wine has no style or the style search
					// found nothing.
					if (priceRatingSimilarVintage == null && grapeList != null && !grapeList.isEmpty()) {
						ArrayList<Long> grapeVarietiesIds = new ArrayList<>(grapeList.size());
						for (Grape grape : grapeList) {
							grapeVarietiesIds.add(grape.getId());
						}
						priceRatingSimilarVintage = findMatchingVintage(null, null, grapeVarietiesIds, null, medianAmount, ratingsMin, ratingsMax, "price", "asc");
					}

					Vintage grapePriceSimilarVintage;
					boolean grapeBasedLookup = false;
					ArrayList<Long> grapeVarietiesIds = null;
					if (wineStyle != null) {
						// Price search: any vintage inside the 15 percent band, with no rating
						// limit or sort order.
						grapePriceSimilarVintage = findMatchingVintage(wineStyleIDs, wineTypeIDs, null, priceMin, priceMax, null, null, null, null);
					} else {
						grapePriceSimilarVintage = null;
					}
					// grapeBasedLookup records which search produced the price match, so the
					// filter below repeats the same criteria.
					if (grapePriceSimilarVintage == null && grapeList != null && !grapeList.isEmpty()) {
						grapeBasedLookup = true;
						grapeVarietiesIds = new ArrayList<>(grapeList.size());
						for (Grape grape : grapeList) {
							grapeVarietiesIds.add(grape.getId());
						}
						grapePriceSimilarVintage = findMatchingVintage(null, null, grapeVarietiesIds, priceMin, priceMax, null, null, null, null);
					}

					// Keep the rating based match only if it differs from the price based one.
					if (priceRatingSimilarVintage == null || grapePriceSimilarVintage == null || priceRatingSimilarVintage.getId() != grapePriceSimilarVintage.getId()) {
						differentSimilarVintage = priceRatingSimilarVintage;
					}

					if (differentSimilarVintage != null || grapePriceSimilarVintage != null) {
						// Posted when at least one match exists. The price band and the style,
						// type or grape criteria are attached only when the price search found a
						// vintage.
						final SearchFilter similarFilter = new SearchFilter(vintageId, differentSimilarVintage, grapePriceSimilarVintage);
						if (grapePriceSimilarVintage != null) {
							similarFilter.minPrice = priceMin;
							similarFilter.maxPrice = priceMax;

							if (grapeBasedLookup) {
								similarFilter.grapeIds = grapeVarietiesIds;
							} else {
								similarFilter.wineStyleIds = wineStyleIDs;
								if (wine.getType_id() != null) {
									similarFilter.wineTypes = new ArrayList<>(1);
									similarFilter.wineTypes.add(wine.getType_id());
								}
							}
						}

						EventBus.getDefault().post(similarFilter);
					}
				}
			}
		}
	}
}
