/*
 * Runs one explore search built from grape, style, country, optional wine and price-range filters.
 * The matched vintages are stored locally, and listeners are told the outcome together with the
 * result class. The constructors fill the filter lists, and the public fields can be changed
 * before the job runs; onRun reads them once to build the request. A search with enough matches
 * posts an ExploreVintagesResult holding the loaded vintages. Too few matches posts one with null
 * vintages. A failed request, or a loaded list that falls short, posts a ClassHolder. Any error
 * cancels the job with no retry.
 */
package app.jobs;

import retrofit2.Response;
import org.greenrobot.eventbus.EventBus;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;
import com.soltator.restmanager.vivinomodels.PriceRange;

import app.holders.ClassHolder;
import holders.ExploreVintagesResult;
import app.ui2.CurrencyResolver;
import app.ui2.PriceAvailabilityHelper;
import model.VintageUtils;
import pricing.PriceRangeProvider;
import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ExploreVintagesJob extends BaseJob {

  /**
   * The filter lists go into the request unchanged on each run, so ids added here after
   * construction widen the search.
   */
  public final ArrayList<Object> regionIds = new ArrayList<Object>();
  public final ArrayList<Object> grapeIds = new ArrayList<Object>();
  public final ArrayList<Object> styleIds = new ArrayList<Object>();
  public final ArrayList<Object> countryCodes = new ArrayList<Object>();
  public final ArrayList<String> filters = new ArrayList<String>();
  public final Long wineId;
  /**
   * The price bounds start from the provider's default range when one exists; otherwise they stay
   * null and are left out of the request.
   */
  public Float minPrice, maxPrice;
  public ArrayList<Vintage> vintages;
  /**
   * The start index is offset + (page - 1) * pageSize: with offset 0, pageSize 5 and page 3, the
   * request starts at item 10.
   */
  public int offset = 0, pageSize = 5;
  /** The page of pageSize matches asked for, from 1; the request starts (page - 1) pages past offset. */
  public int page = 1;
  /** Whether the matches' prices are stored; a lookup that shows no prices (or facets) leaves them out. */
  public boolean includePrices = true, includeFacets = true;
  /**
   * Without a wine filter, the search must report more than this many records, so at least 3 with
   * the default of 2.
   */
  public int minMatches = 2;
  /**
   * When set, the request asks only for price availability type vc.
   */
  public boolean hasMarketPrice;
  /**
   * Setting this false drops both price bounds from the request even when they are set.
   */
  public boolean useRange = true;
  /**
   * Carried in every posted event so each listener can match the result to the job it started.
   */
  public final Class resultClass;
  /**
   * With a wine filter, more than 5 records are needed, that is at least 6.
   */
  public final int minMatchesWithWine = 5;

  public ExploreVintagesJob(Grape grape, WineStyle style, Country country, Class c) {
    // The style and country objects are reduced to an id and a code; null ones add nothing to
    // their lists, and no wine filter is set.
    this(grape, style != null ? style.getId() : null, country != null ? country.getCode() : null, null, c);
  }

  public ExploreVintagesJob(Grape grape, Long styleId, String countryCode, Long wineId, Class c) {
    super(createParams());

    if (grape != null) {
      grapeIds.add(grape.getId());
    }

    if (styleId != null) {
      styleIds.add(styleId);
    }

    if (countryCode != null) {
      countryCodes.add(countryCode);
    }

    PriceRange priceRange = PriceRangeProvider.getPriceRange(false);
    if (priceRange != null && priceRange.defaults != null) {
      this.minPrice = (float) priceRange.defaults.minimum;
      this.maxPrice = (float) priceRange.defaults.maximum;
    }

    this.wineId = wineId;
    this.resultClass = c;
  }

  /**
   * Priority 2, and the job waits for a network connection before it runs.
   */
  private static Params createParams() {
    Params params = new Params(2);
    params.requireNetwork();
    return params;
  }

  @Override
  public final void onAdded() {
    // Do nothing
  }

  @Override
  public final RetryConstraint shouldReRunOnThrowable(Throwable throwable, int retryCount, int maxRetries) {
    // Every failure cancels the job immediately, so a search that throws is never retried and
    // onRun posts nothing for it.
    return RetryConstraint.CANCEL;
  }

  @Override
  public final void onRun() throws IOException {
    Response apiResponse =
        network2.ApiClient.getApi().explore(
            offset + (page - 1) * pageSize,
            pageSize,
            (List) styleIds,
            (List) regionIds,
            (List) countryCodes,
            (List) grapeIds,
            null,
            null,
            wineId == null ? null : Collections.singletonList(wineId),
            null,
            null,
            null,
            null,
            useRange && minPrice != null ? minPrice : null,
            useRange && maxPrice != null ? maxPrice : null,
            CurrencyResolver.resolveCurrency(),
            CoreApplication.instance.getPreferences().getString("pref_key_state", null),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            CoreApplication.getCountryCode(),
            Boolean.TRUE.equals(hasMarketPrice) ? PriceAvailabilityType.vc : null,
            null,
            null,
            null,
            null,
            null,
            filters,
            null,
            false,
            null,
            null,
            null,
            false,
            null,
            CoreApplication.getLanguage()).execute();

    if (apiResponse.isSuccessful()) {
      ExploreResult result = (ExploreResult) apiResponse.body();

      List<MatchBackend> remoteVintages = result.matches;

      // For example, with no wine id and 3 records matched, 3 > 2 passes; with a wine id, 5
      // records fail because 5 is not greater than 5.
      if (remoteVintages != null && !remoteVintages.isEmpty() && result.records_matched > (wineId != null ? minMatchesWithWine : minMatches)) {
        remoteVintages.size();

        vintages = new ArrayList<Vintage>();

        for (MatchBackend mb : result.matches) {
          VintageUtils.saveFromBackend(mb.vintage, false);
          // Each vintage is reloaded from the DAO after saving, so the list holds stored entities
          // rather than backend objects.
          Vintage v = DatabaseHelper.getVintageDao2().load(mb.vintage.getId());
          vintages.add(v);
        }

        if (includePrices) {
          // The second argument is true only when no wine filter was used.
          PriceAvailabilityHelper.parseSearchResult(result, wineId == null);
        }

        // The same threshold is applied to the loaded list: 3 vintages pass without a wine filter,
        // while a wine filter needs at least 6.
        if (vintages.size() > (wineId == null ? minMatches : minMatchesWithWine)) {
          ArrayList<Long> vids = new ArrayList<Long>();
          for (Vintage v : vintages) {
            vids.add(v.getId());
          }

          EventBus.getDefault().post(new ExploreVintagesResult(styleIds, grapeIds, countryCodes, vintages, resultClass));
          return;
        }

        EventBus.getDefault().post(new ClassHolder(resultClass));
        return;
      }

      // Null vintages tell listeners that the search succeeded but matched too few records.
      EventBus.getDefault().post(new ExploreVintagesResult(styleIds, grapeIds, countryCodes, null, resultClass));
      return;
    }

    // An unsuccessful response gives listeners only the result class.
    EventBus.getDefault().post(new ClassHolder(resultClass));
  }
}
