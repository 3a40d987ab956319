/*
 * Runs one explore request filtered by a single wine id and caches every matched vintage in the
 * local database. Results stay on the job object instead of being posted as an event. After onRun,
 * matchedVintages holds the reloaded vintages in response order and exploreMeta holds the parsed
 * price metadata. Both fields stay null if the request fails or returns no matches. The job needs
 * a network connection and is cancelled rather than retried on any error.
 */
package app.jobs;

import retrofit2.Response;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui2.CurrencyResolver;
import app.ui2.PriceAvailabilityHelper;
import model.VintageUtils;
import soltator.database.DatabaseHelper;

public final class ExploreWinesJob extends BaseJob {

  public final Long wineId;
  /**
   * Passed to the request unchanged, null included.
   */
  public final Boolean includeSimilar;
  /**
   * hasPrices is set to true by the only constructor; isFirstPage is forwarded to the request as
   * given.
   */
  public final boolean hasPrices, isFirstPage;

  public PriceAvailabilityHelper.ExploreResultWrapper exploreMeta;
  public ArrayList<Vintage> matchedVintages;

  public ExploreWinesJob(Long v, Boolean includeSimilar, boolean isFirstPage) {
    super(createParams());
    this.wineId = v;
    this.includeSimilar = includeSimilar;
    // Always true, so the request is always sent with the has-prices flag set.
    this.hasPrices = true;
    this.isFirstPage = isFirstPage;
  }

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
    // Any thrown error cancels the job at once, leaving both result fields as they were.
    return RetryConstraint.CANCEL;
  }

  @Override
  public final void onRun() throws IOException {
    Response apiResponse =
        network2.ApiClient.getApi().exploreUWPP(
            null,
            null,
            null,
            null,
            null,
            null,
            wineId == null ? null : Collections.singletonList(wineId),
            null,
            null,
            null,
            null,
            null,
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
            0,
            null,
            null,
            null,
            includeSimilar,
            null,
            null,
            false,
            null,
            null,
            null,
            hasPrices,
            isFirstPage,
            null).execute();

    // A failed response, or one with no matches, leaves matchedVintages and exploreMeta untouched.
    if (apiResponse.isSuccessful()) {
      ExploreResult result = (ExploreResult) apiResponse.body();

      List<MatchBackend> remoteVintages = result.matches;

      if (remoteVintages != null && !remoteVintages.isEmpty()) {
        remoteVintages.size();

        matchedVintages = new ArrayList<Vintage>();

        for (MatchBackend mb : result.matches) {
          VintageUtils.saveFromBackend(mb.vintage, false);
          // Reloaded after the save so the list holds the stored entities, in the same order as
          // the response matches.
          Vintage v = DatabaseHelper.getVintageDao2().load(mb.vintage.getId());
          matchedVintages.add(v);
        }

        // The flag is true only when no wine id was given, so it is false for a wine-filtered run.
        exploreMeta = PriceAvailabilityHelper.parseSearchResult(result, wineId == null);

        if (!matchedVintages.isEmpty()) {
          ArrayList<Long> vids = new ArrayList<Long>();
          for (Vintage v : matchedVintages) {
            vids.add(v.getId());
          }
        }
      }
    }
  }
}
