/*
 * Finds vintages similar to one stored vintage and posts them as a VintageListParams event. onRun
 * loads the vintage and its wine from the local database and builds single-element filters: style
 * if the wine has one, otherwise region, plus type. If the vintage has no price availability yet,
 * it first fetches it from the merchant checkout endpoint and saves it. It then sets the minPrice
 * and maxPrice fields from the median price or from a default range. Finally it asks the explore
 * endpoint for one page of matches. If the vintage or its wine is missing, nothing is requested
 * and no event is posted.
 */
package app.jobs;

import soltator.database.DatabaseHelper;
import events.EmptyEvent;
import app.ui2.CurrencyResolver;
import app.ui2.PriceAvailabilityHelper;
import model.VintageUtils;
import app.holders.VintageListParams;
import network2.ApiClient;
import pricing.PriceRangeProvider;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;
import com.soltator.restmanager.vivinomodels.PriceRange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Looks up vintages of the same style or region within a price range around the given vintage.
 */
public final class SimilarVintagesJob extends BaseJob {

    /**
     * Id of the vintage whose similar vintages are searched for; it is also sent back in the
     * posted VintageListParams.
     */
    public final long vintageId;

    /**
     * Price window written by onRun and passed to the explore call; it stays 0 to 0 when no median
     * or default range is available.
     */
    public float minPrice;
    public float maxPrice;

    public SimilarVintagesJob(long vintageId) {
        super(createParams());
        this.vintageId = vintageId;
    }

    /**
     * Priority 10, and requireNetwork so the queue only runs the job while a network is available.
     */
    private static com.birbit.android.jobqueue.Params createParams(){
        com.birbit.android.jobqueue.Params jobParams=new com.birbit.android.jobqueue.Params(10);
        jobParams.requireNetwork();
        return jobParams;
    }

    @Override
    public final void onCancel(int cancelReason, Throwable throwable) {
        // Posts an EmptyEvent with a null payload on cancellation, so listeners waiting for a
        // result get an answer.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EmptyEvent((Object) null));
    }

    @Override
    public final void onRun() throws IOException {
        List<Integer> typeIds;
        List<Long> styleIds;
        List<Long> regionIds;

        Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
        if(vintage != null && vintage.getLocal_wine() != null) {
            styleIds = null;
            regionIds = null;
            typeIds = null;
            Wine wine = vintage.getLocal_wine();
            // Style wins: regionIds is set only when the wine has no style id, so the query never
            // filters by both.
            if (wine.getStyle_id() != null) {
                styleIds = Collections.singletonList(wine.getStyle_id());
            } else if (wine.getLocal_region() != null) {
                regionIds = Collections.singletonList(wine.getLocal_region().getId());
            }
            if(wine.getType_id() != null){
                typeIds = Collections.singletonList(wine.getType_id().number());
            }

            // Reset before each run so values from an earlier run cannot leak into this query.
            minPrice = maxPrice = 0f;
            //Fetch the price availability when the vintage has none yet
            if (vintage.getPriceAvailability() == null) {
                retrofit2.Response merchantPriceResponse = null;
                try {
                    // Country and state come from preferences; the state string is converted
                    // through Address.getStateCode. An IOException is swallowed, so a failed
                    // lookup only means the default price range is used below.
                    merchantPriceResponse = ApiClient.getInstance().getRestInterface().getMerchantCheckoutPricesAndAvailability(vintageId, CoreApplication.instance.getPreferences().getString("pref_key_country", null),
                            Address.getStateCode(CoreApplication.instance.getPreferences().getString("pref_key_state", null), CoreApplication.instance.getResources())).execute();
                } catch (IOException e) {
                }
                if(merchantPriceResponse != null) {
                    if(merchantPriceResponse.isSuccessful()){
                        MerchantCheckoutPricesAndAvailability checkoutModel = (MerchantCheckoutPricesAndAvailability) merchantPriceResponse.body();
                        PriceAvailabilityHelper.savePriceAvailability(vintageId, checkoutModel.availability, checkoutModel.market);
                        // Reloads the entity so the median check below reads the state after
                        // saving, rather than the earlier null.
                        vintage.refresh();
                    }
                }
            }

            // The window is the median ±35%, rounded to cents. For example, median 19.99 gives
            // deviation 6.9965, min 12.9935 → round(1299.35)=1299 → 12.99, and max 26.9865 →
            // 26.99.
            if(vintage.getPriceAvailability() != null && vintage.getPriceAvailability().getMedian() != null && vintage.getPriceAvailability().getMedian().getAmount() > 0){
                double median = vintage.getPriceAvailability().getMedian().getAmount();
                double priceDeviation = 0.35D * median;
                minPrice = (float) (median - priceDeviation);
                minPrice = Math.round(minPrice * 100f) / 100f;
                maxPrice = (float) (median + priceDeviation);
                maxPrice = Math.round(maxPrice * 100f) / 100f;
            }else{
                // Fallback when there is no positive median: the default minimum and maximum of
                // the provided range. If no range is returned, the window stays 0 to 0.
                PriceRange priceRange = PriceRangeProvider.getPriceRange(false);
                if(priceRange != null){
                    minPrice = priceRange.defaults.minimum;
                    maxPrice = priceRange.defaults.maximum;
                }
            }

            int rpp = 50;
            ArrayList<Vintage> vintageList = new ArrayList<>();
            int offset = 0;

            retrofit2.Response response = null;
            try {
                // One request only: offset 0 and at most 50 results. Every null argument leaves
                // that filter unset.
                response = ApiClient.getInstance().getRestInterface().explore(offset,
                        rpp,
                        styleIds,
                        typeIds,
                        null,
                        null,
                        null,
                        regionIds,
                        null,
                        null,
                        null,
                        null,
                        null,
                        minPrice,
                        maxPrice,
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
                        PriceAvailabilityType.vc,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        null,
                        false,
                        null,
                        CoreApplication.getLanguage()).execute();
            } catch (IOException e) {
                // Unlike the merchant lookup, a failure here is passed on to the job queue.
                throw e;
            }
            if (response != null && response.isSuccessful()) {
                ExploreResult exploreResult = (ExploreResult) response.body();
                PriceAvailabilityHelper.parseSearchResult(exploreResult, true);
                // The server must report more than two matching records before any match is used.
                if (exploreResult.matches != null && !exploreResult.matches.isEmpty() && exploreResult.records_matched > 2) {
                    for (MatchBackend backend : exploreResult.matches) {
                        // Skips matches belonging to the same wine as the source vintage; matches
                        // without a wine are kept.
                        if (backend.vintage.wine == null || vintage.getWine_id() != backend.vintage.wine.getId()) {
                            VintageUtils.saveVintage(backend.vintage, false);
                            vintageList.add(backend.vintage);
                        }
                    }
                    // The more-than-two rule is checked again after the same-wine matches are
                    // removed.
                    if(vintageList.size() > 2) {
                        //Signal we have another set
                        ArrayList<Long> vintageIds = new ArrayList<>();
                        for (Vintage vintageOfList : vintageList) {
                            vintageIds.add(vintageOfList.getId());
                        }
                        // The event carries the source id and the filters used, together with the
                        // saved vintages.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new VintageListParams(vintageId, vintageList, styleIds, typeIds, regionIds));
                    }
                }
            }
        }
    }
}
