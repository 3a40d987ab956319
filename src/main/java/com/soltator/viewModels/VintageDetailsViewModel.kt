/*
 * Gathers and publishes the data for one vintage's details. Work runs three ways: tasks on a
 * five-thread pool that are handed this view model, Retrofit calls enqueued with callbacks that
 * also receive it, and viewModelScope coroutines. Results are exposed through the MutableLiveData
 * fields, written with postValue so background threads can set them. scheduleVintageLoads fans out
 * the per-vintage tasks and waits on a seven-count latch, then stops a performance trace begun at
 * construction and posts a refresh event. Companion helpers decide whether a campaign widget suits
 * the wine's buyability and build shop view states.
 */
package com.soltator.viewModels

import android.content.SharedPreferences
import android.content.res.Resources
import android.util.Log
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dispatch5.DeferredAction
import app.viewmodel.callbacks.VintageHighlightsTask
import app.viewmodel.callbacks.MatchPercentageTask
import app.viewmodel.callbacks.VintageCountryCallback
import app.viewmodel.callbacks.TasteCharacteristicsTask
import app.viewmodel.callbacks.VintageMedianPriceCallback
import app.checkout.VisionHelpers
import com.google.firebase.perf.metrics.Trace
import com.soltator.databasemanager.vivinomodels.Grape
import com.soltator.databasemanager.vivinomodels.LabelScan
import com.soltator.databasemanager.vivinomodels.MatchPercentage
import com.soltator.databasemanager.vivinomodels.PriceAvailability
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.databasemanager.vivinomodels.VintageDao
import com.soltator.databasemanager.vivinomodels.WinerySponsorship
import com.soltator.jsonModels.CountryManager
import com.soltator.jsonModels.TasteCharacteristics
import com.soltator.jsonModels.WineIndexCheckoutPricesAndAvailability
import com.soltator.requestbodies.CreateNewVintageBody
import com.soltator.restmanager.jsonModels.MixedCase
import com.soltator.restmanager.jsonModels.TemperatureControlDeparture
import com.soltator.restmanager.jsonModels.WinerySponsorshipBackend
import com.soltator.restmanager.vivinomodels.ContentWidget
import com.soltator.restmanager.vivinomodels.ContentWidget.CampaignType
import com.soltator.restmanager.vivinomodels.StyleMedianPriceBackend
import com.soltator.restmanager.vivinomodels.VintageBackend
import com.soltator.restmanager.vivinomodels.WineHighlightBackend
import com.soltator.retrofit.TopListInclude
import com.soltator.retrofit.SoltatorGoRestInterface
import com.soltator.views.BaseShopAlternative.UIState
import com.soltator.views.BaseShopAlternative.ViewState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import soltator.database.DatabaseHelper
import app.detail.DetailsLoadTask
import events.BackgroundRefreshCompletedEvent
import app.holders.VintageListHolder
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import labelscan.LabelScanManager
import app.ui2.AppConfigManager
import app.ui2.CampaignManager
import app.ui2.Result
import app.ui2.ExperimentSettings
import app.ui2.ActivityHelper.HighlightItem
import model.VintageUtils
import network2.ApiClient
import adventure.ui.DelayedAnimationRunnable
import app.viewmodel.callbacks.VintageGrapesTask
import app.viewmodel.callbacks.VintagePriceAvailabilityTask
import app.viewmodel.callbacks.WineCheckoutPricesTask
import app.viewmodel.callbacks.WinerySponsorshipTask
import app.usecase.ShopAlternativeRequest.ShopAlternativeResult
import app.minelor.TasteSummaryAdapter.DisplayState
import com.squareup.picasso.Picasso

/**
 * The no-argument primary constructor leaves api, sharedPreferences and savedStateHandle unset.
 * Only the secondary constructor assigns api and sharedPreferences, and every method that reaches
 * them needs that.
 */
class VintageDetailsViewModel() : ViewModel() {
    /**
     * Five worker threads; tasks beyond five wait in the pool's queue until a thread frees up.
     * onCleared shuts the pool down.
     */
    val executor = Executors.newFixedThreadPool(5)
    val userVintageData = MutableLiveData<UserVintage>()
    val vintageData = MutableLiveData<Vintage>()
    val checkoutPrices = MutableLiveData<WineIndexCheckoutPricesAndAvailability>()
    val widgetState = MutableLiveData<Result<ContentWidget>>()
    val campaignWidgetState = MutableLiveData<Result<ContentWidget>>()
    val shopAlternativeState = MutableLiveData<ViewState>()
    /**
     * Starts at seven and cannot be reset, so once it reaches zero any later wait in
     * scheduleVintageLoads returns at once.
     */
    val loadLatch = CountDownLatch(7)
    val tasteData = DisplayState()
    var userVintage: UserVintage? = null
    var vintage: Vintage? = null
    var cachedId: Long? = null
    /**
     * Last body from a successful sponsorship response; it is set to null when that body is empty.
     */
    var winerySponsorship: WinerySponsorshipBackend? = null
    val priceAvailability = MutableLiveData<PriceAvailability>()
    var campaignListener: CampaignManager? = null
    var dataSource: ExperimentSettings? = null
    lateinit var api: SoltatorGoRestInterface
    lateinit var sharedPreferences: SharedPreferences
    lateinit var savedStateHandle: SavedStateHandle

    constructor(
        savedState: SavedStateHandle?,
        api: SoltatorGoRestInterface,
        sharedPreferences: SharedPreferences,
        dataSource: ExperimentSettings?
    ) : this() {
        this.dataSource = dataSource
        if (!this::api.isInitialized) {
            this.api = api
        }
        if (!this::sharedPreferences.isInitialized) {
            this.sharedPreferences = sharedPreferences
        }
        // With saved state, initial loading starts on the pool right away; without it, nothing is
        // loaded here.
        if (savedState != null) {
            executor.execute(DetailsLoadTask(1, this, savedState))
        } else {
            Log.w(TAG, "No data - is this expected ?")
        }
    }

    val userVintageId = MutableLiveData<Long>()
    val wineId = MutableLiveData<Long>()
    val localVintage = MutableLiveData<Vintage>()
    val matchedVintage = MutableLiveData<Vintage>()
    val referenceVintage = MutableLiveData<Vintage>()
    val loadingState = MutableLiveData<Boolean>()
    val userVintageUpdate = MutableLiveData<UserVintage>()
    val priceId = MutableLiveData<Long>()
    val labelScan = MutableLiveData<LabelScan>()
    val latestVintage = MutableLiveData<Vintage>()
    val vintageBackend = MutableLiveData<VintageBackend>()
    val grapes = MutableLiveData<List<Grape>>()
    val sponsoredFlag = MutableLiveData<Boolean>()
    val matchPercentage = MutableLiveData<MatchPercentage>()
    val winerySponsorshipData = MutableLiveData<WinerySponsorshipBackend>()
    val wineryDetails = MutableLiveData<List<com.soltator.restmanager.vivinomodels.VintageBackend>>()
    val wineHighlights = MutableLiveData<List<WineHighlightBackend>>()
    val tasteCharacteristics = MutableLiveData<TasteCharacteristics>()
    val marketplaceState = MutableLiveData<VintageListHolder>()
    val mixedCaseState = MutableLiveData<Result<MixedCase>>()
    val styleMedianPrice = MutableLiveData<Result<StyleMedianPriceBackend>>()
    val matchingVintages = MutableLiveData<Result<List<HighlightItem>>>()
    val countryState = MutableLiveData<Result<CountryManager?>>()
    val contentWidgetList = MutableLiveData<Result<List<ContentWidget>>>()
    val temperatureState = MutableLiveData<Result<TemperatureControlDeparture>>()
    val vintageBackendState = MutableLiveData<Result<VintageBackend>>()
    /** What the wine screen's rate-it prompt shows; null for the plain prompt. */
    @JvmField
    val ratingState = MutableLiveData<app.ui.RateViewState>()
    /**
     * Created and started when the object is built, because the init block runs before the
     * secondary constructor body. It is stopped when scheduleVintageLoads finishes waiting.
     */
    val fetchTrace: Trace = Trace.create("fetch_vintage_details")

    init {
        fetchTrace.start()
    }

    fun fetchNewVintage(vintageId: Long, year: String, createNewVintageBody: CreateNewVintageBody?) {
        viewModelScope.launch(Dispatchers.Default) {
            try {
                // execute blocks the coroutine's Default-dispatcher thread until the response
                // arrives.
                val vintageBackendResponse = api.createNewVintage(vintageId, year, createNewVintageBody)
                    .execute()
                val newVintageBackend = vintageBackendResponse.body() as VintageBackend?
                if (vintageBackendResponse.isSuccessful && newVintageBackend != null) {
                    VintageUtils.saveVintage(newVintageBackend, false)
                    vintageBackendState.postValue(Result.Success(newVintageBackend))
                } else vintageBackendState.postValue(Result.Failure("Skipping! No response from createNewVintage()", null))
            } catch (e: Throwable) {
                vintageBackendState.postValue(Result.Failure(e.message, e))
            }
        }
    }

    /**
     * Queues the per-vintage loads on the pool, then blocks its caller for up to ten seconds on
     * loadLatch before stopping the trace and posting BackgroundRefreshCompletedEvent with the
     * vintage id. A null vintage returns at once and releases no counts.
     */
    fun scheduleVintageLoads(resources: Resources?, vintage: Vintage?, refresh: Boolean) {
        if (vintage == null) {
            Log.w(TAG, "No vintage - is this expected ?")
            return
        }
        val wine = vintage.local_wine
        val showMyWines = AppConfigManager.getInstance().getLong("match_for_you")
        // The extra match task runs only when the remote config value is exactly 1.
        if (showMyWines == 1L) {
            executor.execute(MatchPercentageTask(vintage, this))
        }
        executor.execute(VintageHighlightsTask(this, vintage, 0))
        executor.execute(DeferredAction(28, this, vintage))
        executor.execute(VintagePriceAvailabilityTask(this, vintage))
        executor.execute(MatchPercentageTask(this, vintage))
        // Taste characteristics are loaded only on refresh.
        if (refresh) {
            executor.execute(TasteCharacteristicsTask(this, vintage, 0))
        }
        executor.execute(VintageHighlightsTask(this, vintage, 1))
        val latch = loadLatch
        // Every task that is skipped counts down for itself so the wait below can finish
        if (wine != null) {
            if (wine.style_id != null) {
                executor.execute(DelayedAnimationRunnable(1, this, wine))
            } else latch.countDown()
            executor.execute(
                WineCheckoutPricesTask(this, resources, wine)
            )
            if (wine.winery_id != null) {
                executor.execute(WinerySponsorshipTask(this, wine))
                executor.execute(VintageGrapesTask(this, vintage, wine))
            } else {
                latch.countDown()
                latch.countDown()
            }
        } else {
            // With no local wine, none of the wine-based tasks is queued, and five counts are
            // released here.
            latch.countDown()
            latch.countDown()
            latch.countDown()
            latch.countDown()
            latch.countDown()
        }
        // await's boolean result is ignored, so reaching zero and the ten-second timeout both lead
        // on to stopping the trace and posting the event; only an interrupt returns without
        // either.
        try {
            latch.await(10L, TimeUnit.SECONDS)
            System.currentTimeMillis()
            fetchTrace.stop()
            org.greenrobot.eventbus.EventBus.getDefault().post(BackgroundRefreshCompletedEvent(vintage.id))
        } catch (e: InterruptedException) {
            return
        }
    }

    /**
     * Runs the request on the calling thread and only saves a successful body locally. It posts
     * nothing, and an IOException returns silently.
     */
    fun fetchVintageDetails(vintageId: Long) {
        try {
            val vintageBackendResponseCall = api.getVintageDetails(
                vintageId.toString(),
                true,
                TopListInclude.reference,
                true,
                null,
                null,
                ApiClient.getCountryCode(),
                true
            )
            val vintageBackendResponse = vintageBackendResponseCall.execute()
            if (vintageBackendResponse.isSuccessful) {
                val vintageBackend = vintageBackendResponse.body() as VintageBackend
                VintageUtils.saveVintage(vintageBackend, false)
            }
        } catch (e: IOException) {
            return
        }
    }

    /**
     * Blocking fetch. On a 2xx response it stores the body in winerySponsorship, saves its image
     * when present, writes the local row and posts to winerySponsorshipData; a null body stops
     * after the field is set.
     */
    fun fetchWinerySponsorship(wineryId: Long) {
        // Leaves a breadcrumb in the Crashlytics logs, so a later crash report shows this load
        // ran.
        FirebaseCrashlytics.getInstance().log("LoadWinerySponsorshipEvent")
        try {
            val winerySponsorshipCall = api.getWinerySponsorship(wineryId)
            val winerySponsorshipBackendResponse = winerySponsorshipCall.execute()
            if (winerySponsorshipBackendResponse.isSuccessful) {
                val winerySponsorshipBackend = winerySponsorshipBackendResponse.body()
                winerySponsorship = winerySponsorshipBackend
                winerySponsorshipBackend
                    ?.also {
                        val image = it.image
                        if (image != null) {
                            LabelScanManager.saveWineImage(image)
                        }
                        // The local row holds only the winery; keyed by it, one row per winery.
                        val winerySponsorshipDbObject = WinerySponsorship(it.wineryId, it.wineryId)
                        DatabaseHelper.getDaoSession()
                            .winerySponsorshipDao
                            .insertOrReplace(winerySponsorshipDbObject)
                        winerySponsorshipData.postValue(winerySponsorship)
                    }
            }
        } catch (e: IOException) {
            return
        }
    }

    /** Asks for the country's wine expert, who signs an offer's editor's note; VintageCountryCallback posts the answer to countryState. */
    fun loadCountryManager(countryCode: String?, state: String?) {
        api.getCountryManager(countryCode, countryCode, state).enqueue(VintageCountryCallback(this))
    }

    /**
     * Counts locally stored vintages of the same wine other than the current one. For example,
     * three stored vintages of that wine, including this one, give 2. Returns 0 when vintage is
     * null.
     */
    fun countVintagesForWine(): Long {
        var count: Long = 0
        if (vintage != null) {
            val queryBuilder = DatabaseHelper.getVintageDao().queryBuilder()
            val propertyCriterion = VintageDao.Properties.Wine_id.eq(vintage?.wine_id)
            val propertyCriterions = arrayOf(VintageDao.Properties.Id.notEq(vintage?.id))
            queryBuilder.where(propertyCriterion, *propertyCriterions)
            count = queryBuilder.count()
        }
        return count
    }

    fun fetchValueForMoney(vintageId: Long, priceLevel: Float, vintage: Vintage, res: Resources): MutableLiveData<Result<StyleMedianPriceBackend>> {
        // The country is null when the preference was never set, and it is sent as is.
        val country = sharedPreferences.getString(
            "pref_key_country",
            null as String?
        )
        val autoValueForMoneyCall =
            api.getValueForMoneyEffort(vintageId, priceLevel, country)
        autoValueForMoneyCall.enqueue(
            VintageMedianPriceCallback(this, vintage, res)
        )
        // Returns the shared styleMedianPrice holder at once, before the call completes, so every
        // call hands back the same object.
        return styleMedianPrice
    }

    /**
     * Asks when the merchant next ships temperature-controlled to the user's country and state;
     * the answer reaches temperatureState.
     */
    fun getTcDate(merchantId: Long, countryCode: String?, stateCode: String?) {
        api.getTemperatureControlDeparture(merchantId, countryCode, stateCode)
            .enqueue(app.viewmodel.callbacks.TemperatureControlCallback(this))
    }

    fun preloadImage(contentWidget: ContentWidget) {
        val imageUrl = contentWidget.imageUrl
        // Null or empty URLs are skipped; fetch warms Picasso's cache without binding the image to
        // any view.
        if (imageUrl != null && imageUrl.isNotEmpty()) {
            Picasso.get().load(imageUrl).fetch()
        }
    }

    fun notifyCampaign(campaignType: CampaignType, contentWidget: ContentWidget) {
        // With no listener set, display counts are not recorded.
        if (campaignListener != null) {
            campaignListener?.incrementDisplayCount(campaignType, contentWidget)
        }
    }

    override fun onCleared() {
        // shutdownNow interrupts running tasks and drops queued ones; the returned list is not
        // used.
        executor.shutdownNow().size
    }

    companion object {
        private const val TAG = "VintageDetailsViewModel"

        /** A cache key is buyable when it carries a non-empty list of prices (its second part). */
        @JvmStatic
        fun isBuyable(cacheKey: Pair<*, *>?): Boolean =
            (cacheKey?.second as? Collection<*>)?.isNotEmpty() == true

        /**
         * Posts the widget only when its wineBuyAble setting fits the cache key: "buyable" needs a
         * non-empty price list, "non_buyable" needs none, and null or "All" always passes.
         * Otherwise an error is posted, so two prices with "non_buyable" give the error. The match
         * on "All" is case-sensitive.
         */
        @JvmStatic
        fun publishWidget(
            viewModel: VintageDetailsViewModel,
            cacheKey: Pair<*, *>?,
            contentWidget: ContentWidget,
            widgetState: MutableLiveData<Result<ContentWidget>>
        ) {
            val displaySetting = contentWidget.wineBuyAble
            if (isBuyable(cacheKey) && "buyable" == displaySetting) {
                viewModel.preloadImage(contentWidget)
                widgetState.postValue(Result.Success(contentWidget))
            } else if (!isBuyable(cacheKey)
                && displaySetting == "non_buyable"
            ) {
                viewModel.preloadImage(contentWidget)
                widgetState.postValue(Result.Success(contentWidget))
            } else if ((displaySetting == null
                        || "All" == displaySetting)
            ) {
                viewModel.preloadImage(contentWidget)
                widgetState.postValue(Result.Success(contentWidget))
            } else {
                VisionHelpers.postError("No Campaign available", null, widgetState)
            }
        }

    /**
     * A null result gives a ViewState holding only the UI state, with null matched vintages,
     * headlines and source data.
     */
    @JvmStatic
    fun buildViewState(
        viewModel: VintageDetailsViewModel,
        uiState: UIState,
        result: ShopAlternativeResult?
    ): ViewState {
        return if (result != null) {
            ViewState(uiState, result.matchedVintages, result.headlines, result.sourceData)
        } else {
            ViewState(uiState, null, null, null)
        }
    }
}
}
