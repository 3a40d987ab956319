/*
 * Finds vintages similar to a stored one and posts them as a list. The job does nothing unless the
 * vintage exists and has a wine, a wine region and an average rating. If the vintage has no price
 * data, merchant prices for the user's country and state are fetched and saved first, and then the
 * entity is refreshed. A price window, a style or region filter and an optional type filter feed
 * one explore request that also passes the average rating. Matches from other wines are saved in
 * one transaction and collected, and they are posted only when more than two remain.
 */
package app.jobs;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;
import com.soltator.restmanager.vivinomodels.PriceRange;

import soltator.database.DatabaseHelper;
import events.ResultEvent;
import app.holders.VintageListParams;
import app.ui2.CurrencyResolver;
import app.ui2.PriceAvailabilityHelper;
import model.VintageUtils;
import com.birbit.android.jobqueue.Params;
import pricing.PriceRangeProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FetchSimilarVintagesJob extends BaseJob {
    /**
     * The constructor fixes this to true; it both sets the available-only flag of explore and
     * selects the availability type filter.
     */
    public final boolean availableOnly;
    /**
     * onRun only appends to this list and never clears it, so a second onRun on the same instance
     * would add to the earlier results.
     */
    public final ArrayList collectedVintages = new ArrayList<>();
    /**
     * The maximum number of matches asked of explore from offset 0, set to 50 by the constructor.
     */
    public final int pageSize;
    public final long vintageId;

    public FetchSimilarVintagesJob(long vintageId) {
        // The parameters are job kind 10 plus requireNetwork, so the job queue holds the job until
        // a network is available.
        super(lockFor(10));
        this.vintageId = vintageId;
        pageSize = 50;
        availableOnly = true;
    }

    private static Params lockFor(int jobKind) {
        Params jobFriendlyId = new Params(jobKind);
        jobFriendlyId.requireNetwork();
        return jobFriendlyId;
    }

    @Override
    public final void onAdded() {
    }

    @Override
    public final void onCancel(int i, Throwable th) {
        // When the job is cancelled, listeners receive a ResultEvent with null content in place of
        // a list.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ResultEvent((Object) null));
    }

    @Override
    public final void onRun() throws IOException {
        Vintage vintage = (Vintage) DatabaseHelper.getVintageDao().load(Long.valueOf(vintageId));
        if (vintage != null && vintage.getLocal_wine() != null) {
            Wine wine = vintage.getLocal_wine();
            if (wine.getLocal_region() != null) {
                VintageStatistics statistics = vintage.getLocal_statistics();
                if (statistics != null && statistics.getRatings_average() != null) {
                    if (vintage.getPriceAvailability() == null) {
                        // Country and state are read from preferences with a null default, and the
                        // state is turned into a code through Address and the app resources.
                        retrofit2.Response presponse = network2.ApiClient.getApi().getMerchantCheckoutPricesAndAvailability(vintageId, CoreApplication.instance.getPreferences().getString("pref_key_country", null), Address.getStateCode(CoreApplication.instance.getPreferences().getString("pref_key_state", null), CoreApplication.instance.getResources())).execute();
                        if (presponse.isSuccessful()) {
                            MerchantCheckoutPricesAndAvailability pricesAndAvailability = (MerchantCheckoutPricesAndAvailability) presponse.body();
                            PriceAvailabilityHelper.savePriceAvailability(vintageId, pricesAndAvailability.availability, pricesAndAvailability.market);
                            // The entity is reloaded so that the getPriceAvailability checks below
                            // see the data just saved.
                            vintage.refresh();
                        }
                    }
                    // Both stay 0 when there is no positive median and PriceRangeProvider returns
                    // no range.
                    float minimum = 0.0f;
                    float maximum = 0.0f;
                    // Search within 10% around the median price, else within the default price range
                    if (vintage.getPriceAvailability() != null && vintage.getPriceAvailability().getMedian() != null && vintage.getPriceAvailability().getMedian().getAmount() > 0.0f) {
                        double medianPrice = (double) vintage.getPriceAvailability().getMedian().getAmount();
                        // The bounds are rounded to cents; for example, a median of 24.99 gives
                        // 22.491, then 2249.1, then 2249, so 22.49, and the maximum 27.489 becomes
                        // 27.49.
                        minimum = ((float) Math.round(((float) (medianPrice - (0.1d * medianPrice))) * 100.0f)) / 100.0f;
                        maximum = ((float) Math.round(((float) (medianPrice + (0.1d * medianPrice))) * 100.0f)) / 100.0f;
                    } else {
                        PriceRange range = PriceRangeProvider.getPriceRange(false);
                        if (range != null) {
                            minimum = range.defaults.minimum;
                            maximum = range.defaults.maximum;
                        }
                    }
                    List<Long> styleIds = null;
                    List<Long> regionIds = null;
                    // Style takes precedence: when the wine has a style, regionIds stays null, so
                    // the request carries only one of the two filters.
                    if (wine.getStyle_id() != null) {
                        styleIds = Collections.singletonList(wine.getStyle_id());
                    } else {
                        regionIds = Collections.singletonList(wine.getLocal_region().getId());
                    }
                    List<Integer> typeIds = null;
                    // Without a wine type, typeIds stays null and the request has no type filter.
                    if (wine.getType_id() != null) {
                        typeIds = Collections.singletonList(Integer.valueOf(wine.getType_id().number()));
                    }
                    retrofit2.Response response = network2.ApiClient.getApi().explore(0, this.pageSize, styleIds, typeIds, null, null, null, regionIds, null, null, statistics.getRatings_average(), null, null, Float.valueOf(minimum), Float.valueOf(maximum), CurrencyResolver.resolveCurrency(), CoreApplication.instance.getPreferences().getString("pref_key_state", null), null, null, null, null, null, null, null, null, null, null, CoreApplication.getCountryCode(), this.availableOnly ? PriceAvailabilityType.vc : null, null, null, null, null, null, null, null, false, null, null, null, this.availableOnly, null, CoreApplication.getLanguage()).execute();
                    if (response.isSuccessful()) {
                        ExploreResult re = (ExploreResult) response.body();
                        PriceAvailabilityHelper.parseSearchResult(re, true);
                        // Nothing is saved unless the server matched more than two records and the
                        // match list is non-empty.
                        if (re.matches != null && !re.matches.isEmpty() && re.records_matched > 2) {
                            re.matches.size();
                            // setTransactionSuccessful is reached only after every save has
                            // finished, and endTransaction runs in finally even when a save
                            // throws.
                            DatabaseHelper.beginTransaction();
                            try {
                                for (MatchBackend match : re.matches) {
                                    // Skip vintages of the same wine
                                    if (match.vintage.wine == null || vintage.getWine_id() != match.vintage.wine.getId()) {
                                        VintageUtils.saveVintage(match.vintage, false);
                                        this.collectedVintages.add(match.vintage);
                                    }
                                }
                                DatabaseHelper.setTransactionSuccessful();
                            } finally {
                                DatabaseHelper.endTransaction();
                            }
                            // The count is checked again because dropping same-wine matches can
                            // leave two or fewer, even when records_matched was above two.
                            if (this.collectedVintages.size() > 2) {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new VintageListParams(vintageId, this.collectedVintages));
                            }
                        }
                    }
                }
            }
        }
    }
}
