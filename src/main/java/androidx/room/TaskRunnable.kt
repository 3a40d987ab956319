/*
 * Runs one of eleven unrelated jobs picked by kind, casting target, argA and argB to the types
 * that job needs: values 0 to 9 each have a branch, and any other value runs the explore load.
 * Several branches block on network, token or database calls, then return results to the main
 * thread through Handler.post, runOnUiThread, View.post or LiveData.postValue. Other branches do
 * quick work on whatever thread runs them: performance-gauge flushing and logging, showing views,
 * and rebuilding a footer. Shared state is touched in place, such as the cart manager's shipping
 * map, the home feed adapter's item list under its own lock, and a view model's latch.
 */
package androidx.room

import android.accounts.Account
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import androidx.collection.LongSparseArray
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.perf.session.gauges.GaugeManager
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.GaugeMetric
import com.google.firebase.perf.v1.PerfMetric
import com.soltator.CoreApplication
import com.soltator.databasemanager.vivinomodels.Adventure
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.databasemanager.vivinomodels.Wine
import com.soltator.fragments.ProfileFragment2
import com.soltator.fragments.takeover.WinePromoFragment
import com.soltator.jsonModels.CountryManager
import com.soltator.jsonModels.address.ValidShippingLocations
import com.soltator.models.Explore
import com.soltator.models.ExploreShowDetail
import com.soltator.restmanager.jsonModels.MerchandizingCampaign
import com.soltator.restmanager.jsonModels.MerchandizingConfig
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse
import com.soltator.restmanager.vivinomodels.CartBackend
import com.soltator.restmanager.vivinomodels.ExploreResult
import com.soltator.restmanager.vivinomodels.ReviewBackend
import com.soltator.viewModels.VintageDetailsViewModel
import com.soltator.views.AnimationUtils
import com.soltator.views.BaseShopAlternative
import com.soltator.views.ShopAlternativeCTAFooter
import com.soltator.views.ShopAlternativeTextFooter
import com.soltator.views.SpannableTextView
import network2.ApiClient
import retrofit2.Response
import soltator.web.app.R
import java.io.IOException
import kotlin.math.min
import app.ui2.CartManager
import app.ui2.CartSummaryUtils
import app.ui2.GoogleSignInHelper
import app.ui2.PriceAvailabilityHelper
import app.ui2.SmartOrderWeights
import app.ui2.VintageViewBinder
import app.ui2.ViewStateCallback
import app.ui2.ViewStateCallbackAlt
import model.VintageUtils
import app.ui2.AppConfigManager
import app.elbevik.ui.CartsOverviewActivity
import app.orders.HomeFeedAdapter
import on.BandType
import app.detail.ExploreBinder
import soltator.database.DatabaseHelper
import pritaro.CheckoutBaseActivity
import app.ui2.ExploreUrlBuilder
import requests.WineryVintagesRequest
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.firebase.crashlytics.FirebaseCrashlytics
import actions.ClickActionResolver

// Runnable whose body is selected by `kind`; the three arguments are interpreted per case.
class TaskRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val argA: Any?,
    @JvmField val argB: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // The database's own step that reports a query's SQL and bound arguments to its
                // query callback, reached by reflection.
                val step = QueryInterceptorDatabase::class.java.getDeclaredMethod(
                    "lambda\$query\$8", androidx.sqlite.db.SupportSQLiteQuery::class.java, QueryInterceptorProgram::class.java)
                step.isAccessible = true
                try {
                    // The step runs on target with argA and argB as its two arguments. A throw
                    // inside it arrives wrapped in InvocationTargetException and is unwrapped
                    // here, so callers see the original exception.
                    step.invoke(target, argA, argB)
                } catch (e: java.lang.reflect.InvocationTargetException) {
                    throw e.cause ?: e
                }
            }
            // Flushes the gauge manager's collected gauges for the session id in argA, tagged with
            // the app state in argB.
            1 -> (target as GaugeManager).syncFlush(argA as String, argB as ApplicationProcessState)
            2 -> {
                val transportManager = target as TransportManager
                val gaugeMetric = argA as GaugeMetric
                val appState = argB as ApplicationProcessState
                // The gauge metric goes out wrapped in a performance metric of its own.
                transportManager.syncLog(PerfMetric.newBuilder().setGaugeMetric(gaugeMetric), appState)
            }
            3 -> {
                val profileFragment = target as ProfileFragment2
                val container = argA as ViewGroup
                val items = argB as ArrayList<*>
                // The list is cast without a check, so a wrong element type fails only when the
                // elements are read later, not here.
                @Suppress("UNCHECKED_CAST")
                CheckoutBaseActivity.showPritaro(profileFragment.activity, container, items as List<androidx.core.util.Pair<com.soltator.databasemanager.vivinomodels.UserAdventure, com.soltator.databasemanager.othermodels.Challenge>>, false, null)
            }
            4 -> {
                val winePromoFragment = target as WinePromoFragment
                val spannableTextView = argA as SpannableTextView
                val countryManager = argB as CountryManager
                // The description is formatted with the user's alias and then shown. Any
                // exception, including a null user or alias, is reported to Crashlytics as a new
                // Throwable and does not propagate, leaving the view as it was.
                try {
                    spannableTextView.setText(
                        winePromoFragment.getString(
                            R.string.takeover_manager_description,
                            countryManager.user.alias
                        )
                    )
                    AnimationUtils.showView(spannableTextView)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(Throwable("Does this still happen ?"))
                }
            }
            5 -> {
                val googleSignInHelper = target as GoogleSignInHelper
                val task = argA as Task<*>
                val signInAccount = argB as GoogleSignInAccount
                val handler = googleSignInHelper.handler
                // getResult throws ApiException when the sign-in task failed, and getToken blocks
                // while it fetches an OAuth token for the account's e-mail. Every failure along
                // the way ends in onSignInFailed on the helper's handler.
                try {
                    val googleSignInAccount =
                        task.getResult(ApiException::class.java) as GoogleSignInAccount
                    val account = googleSignInAccount.email
                    val accessToken = GoogleAuthUtil.getToken(
                        CoreApplication.instance,
                        Account(account!!, "com.google"),
                        "oauth2:profile email"
                    )
                    // The listener hears on the main thread: an empty or null token is a failed
                    // sign-in; otherwise the token goes on with the e-mail of argB, not of the
                    // account read from the task.
                    if (TextUtils.isEmpty(accessToken)) {
                        handler.post { googleSignInHelper.signInListener.onSignInFailed() }
                    } else {
                        handler.post { googleSignInHelper.signInListener.onGoogleSignIn(accessToken, signInAccount.email) }
                    }
                } catch (e2: Exception) {
                    // Logged under tag "u0" before the listener is told on the handler's thread.
                    Log.e("u0", "Exception", e2)
                    handler.post { googleSignInHelper.signInListener.onSignInFailed() }
                }
            }
            6 -> {
                val viewBinder = target as VintageViewBinder
                val viewState = argA as BaseShopAlternative.ViewState
                val viewType = argB as BaseShopAlternative.ViewType
                // The footer is reset first, then rebuilt by view type when a vintage is bound. A
                // CTA footer uses the vintage id, and a text footer uses the whole vintage and the
                // owner's lifecycle; each adjusts the bottom padding for the matched vintages.
                viewBinder.resetFooter()
                val vintage = viewBinder.vintage
                if (vintage != null) {
                    if (viewType == BaseShopAlternative.ViewType.TWEAK_CTA_FOOTER) {
                        viewBinder.shopAlternative = ShopAlternativeCTAFooter(
                            viewBinder.binding.ctaFooter,
                            viewState,
                            vintage.id,
                            viewBinder.tracker,
                            ViewStateCallback(
                                viewBinder,
                                viewState
                            )
                        )
                        VintageViewBinder.updateBottomPadding(viewBinder, viewState.matchedVintages)
                    } else if (viewType == BaseShopAlternative.ViewType.TWEAK_TEXT_FOOTER) {
                        viewBinder.shopAlternative = ShopAlternativeTextFooter(
                            viewBinder.binding.textFooter,
                            viewState,
                            vintage,
                            viewBinder.tracker,
                            viewBinder.lifecycleOwner?.lifecycle,
                            ViewStateCallbackAlt(
                                viewBinder,
                                viewState
                            )
                        )
                        VintageViewBinder.updateBottomPadding(viewBinder, viewState.matchedVintages)
                    }
                }
                // With no vintage, or a view type other than the two footers, no new footer is
                // made, and whatever shopAlternative still holds gets onViewCreated.
                val footer = viewBinder.shopAlternative
                if (footer != null) {
                    footer.onViewCreated()
                }
            }
            7 -> {
                val cartsOverviewActivity = target as CartsOverviewActivity
                val list = argA as List<CartBackend>
                val runnable = argB as Runnable
                // Each cart that ships to another country gets a blocking request for its
                // merchant's valid shipping locations. Every country code key found is appended to
                // the list stored for that cart's id in CartManager.shippingCountries.
                for (cartBackend in list) {
                    if (CartSummaryUtils.isShippingToOtherCountry(cartBackend)) {
                        try {
                            val shippableCountriesBackend = cartsOverviewActivity.apiService.getValidShippingLocations(
                                cartBackend.merchant_id,
                                null as String?
                            ).execute().body() as ValidShippingLocations?
                            if (shippableCountriesBackend != null && shippableCountriesBackend.country != null && shippableCountriesBackend.country.entries != null) {
                                for (map in shippableCountriesBackend.country.entries) {
                                    for (countryCode in map.keys) {
                                        // The list for a cart id is created on its first code, so
                                        // carts with no codes get no entry.
                                        if (!CartManager.shippingCountries.containsKey(cartBackend.id)) {
                                            CartManager.shippingCountries[cartBackend.id] = ArrayList<Any?>()
                                        }
                                        (CartManager.shippingCountries[cartBackend.id] as MutableList<Any?>).add(countryCode)
                                    }
                                }
                            }
                        } catch (ignored: IOException) {
                        }
                    }
                }
                // The caller's runnable runs on the UI thread only after every cart has been
                // processed.
                cartsOverviewActivity.runOnUiThread(runnable)
            }
            8 -> {
                val sectionCallback = target as app.orders.SectionCallback
                val bandType = argA as BandType
                val objArrayPrimary = argB as Array<Any?>
                val homeFeedAdapter = sectionCallback.section
                // The last position is removed, e.g. with 8 items, index 7. A removal that throws,
                // as on an empty list, is swallowed, and the removal notice is still sent for that
                // index.
                val itemCount = homeFeedAdapter.itemCount - 1
                synchronized(homeFeedAdapter) {
                    try {
                        homeFeedAdapter.items.removeAt(itemCount)
                    } catch (ignored: Exception) {
                    }
                }
                homeFeedAdapter.notifyItemRemoved(itemCount)
                // Only a shop-title band pulls forward deferred campaigns whose location section
                // is TOP or ABOVE_SUPERCARDS.
                if (BandType.SHOP_TITLE == bandType) {
                    val homeFeedAdapter2 = sectionCallback.section
                    val campaigns = homeFeedAdapter2.deferredCampaigns
                    synchronized(homeFeedAdapter2) {
                        if (!campaigns.isEmpty()) {
                            val iterator = campaigns.iterator()
                            while (iterator.hasNext()) {
                                val merchandizingCampaign = iterator.next() as MerchandizingCampaign
                                if (merchandizingCampaign.config.location != null &&
                                    (MerchandizingConfig.Section.TOP == merchandizingCampaign.config.location.section ||
                                            MerchandizingConfig.Section.ABOVE_SUPERCARDS ==
                                            merchandizingCampaign.config.location.section)
                                ) {
                                    // The campaign goes right after the shop title, capped at the
                                    // item count. With the title at index 3 of 10 items, it lands
                                    // at 4. If the title is absent, indexOf gives -1, so it lands
                                    // at 0.
                                    homeFeedAdapter2.insertCampaign(
                                        min(
                                            homeFeedAdapter2.items.indexOf(BandType.SHOP_TITLE) + 1,
                                            homeFeedAdapter2.itemCount
                                        ),
                                        merchandizingCampaign
                                    )
                                    // Removing through the iterator drops placed campaigns from
                                    // the deferred list without breaking the iteration.
                                    iterator.remove()
                                }
                            }
                        }
                    }
                }
                val obj0 = objArrayPrimary[0]
                // When the first element is itself an ArrayList, its elements become the sections,
                // and the rest of argB is ignored. Otherwise every element of argB becomes a
                // section.
                val objArrayHomeFeed = if (obj0 is ArrayList<*>) obj0.toTypedArray() else objArrayPrimary
                val homeFeedAdapter3 = sectionCallback.section
                synchronized(homeFeedAdapter3) {
                    // The inner lock is on the same adapter, and Kotlin's synchronized is
                    // reentrant, so it does not block. Each section is appended at the current
                    // end.
                    objArrayHomeFeed.forEach {
                        synchronized(homeFeedAdapter3) {
                            homeFeedAdapter3.addSection(
                                homeFeedAdapter3.itemCount,
                                bandType,
                                it
                            )
                        }
                    }
                }
                val homeFeedAdapter4 = sectionCallback.section
                // The start is counted back from the new item count, e.g. 12 items after adding 3
                // gives start 9, count 3.
                homeFeedAdapter4.notifyItemRangeInserted(
                    homeFeedAdapter4.itemCount - objArrayHomeFeed.size,
                    objArrayHomeFeed.size
                )
                val homeFeedAdapter5 = sectionCallback.section
                homeFeedAdapter5.placeCampaigns(homeFeedAdapter5.deferredCampaigns)
                // When the smart-order setting read from the feature flags matches 1, three
                // banners are rescheduled, each with its loading or requested flag and a position.
                // One position comes from a feature-flag setting, and the other two from app
                // config strings.
                if (ClickActionResolver.matches(1, SmartOrderWeights.readSmartOrderSetting(sectionCallback.section.featureFlags))) {
                    val homeFeedAdapter6 = sectionCallback.section
                    synchronized(homeFeedAdapter6) {
                        homeFeedAdapter6.scheduleRefresh(
                            homeFeedAdapter6.ixdaTixBanner.loading, homeFeedAdapter6.ixdaTixBanner,
                            homeFeedAdapter6.featureFlags.getIntSetting(0, "wine_club_position")
                        )
                        homeFeedAdapter6.scheduleRefresh(
                            homeFeedAdapter6.referralBanner.loading, homeFeedAdapter6.referralBanner,
                            AppConfigManager.getInstance().getString("referral_program").toInt()
                        )
                        // toInt throws NumberFormatException if a config string is not a whole
                        // number, and that ends this run.
                        homeFeedAdapter6.scheduleRefresh(
                            homeFeedAdapter6.mixedCases.requested, homeFeedAdapter6.mixedCases,
                            AppConfigManager.getInstance().getString("mixed_cases_shop_position").toInt()
                        )
                    }
                }
                // While section types remain in the order, a LOADING band is appended for the next
                // page. Once none remain, the deferred campaigns are flushed instead.
                if (sectionCallback.section.sectionOrder.isNotEmpty()) {
                    val homeFeedAdapter10 = sectionCallback.section
                    val bandType2 = BandType.LOADING
                    synchronized(homeFeedAdapter10) {
                        homeFeedAdapter10.addSection(
                            homeFeedAdapter10.itemCount,
                            bandType2,
                            null
                        )
                    }
                } else {
                    val homeFeedAdapter12 = sectionCallback.section
                    homeFeedAdapter12.flushDeferred(homeFeedAdapter12.deferredCampaigns)
                }
            }
            9 -> {
                val vintageDetailsViewModel = target as VintageDetailsViewModel
                val vintage = argA as Vintage
                val wine = argB as Wine
                // The winery request is sent with the vintage id and the wine's winery id.
                val id = vintage.id
                val longValue = wine.winery_id.toLong()
                try {
                    // The request executes on this thread. A null result is not posted, and any
                    // throwable is only logged.
                    val wineryDetails = WineryVintagesRequest(id, longValue).execute()
                    if (wineryDetails != null) {
                        vintageDetailsViewModel.wineryDetails.postValue(wineryDetails)
                    }
                } catch (e3: Throwable) {
                    Log.e("VintageDetailsViewModel", "Throwable", e3)
                }
                // The latch is counted down in every outcome, so whoever waits on it is released
                // even when the request fails.
                vintageDetailsViewModel.loadLatch.countDown()
            }
            else -> {
                val exploreBinder = target as ExploreBinder
                val explore = argA as Explore
                val viewHolder = argB as ExploreBinder.ExploreHolder
                // The URL is rebuilt from the query on every run and is stored on the explore,
                // where each detail row later copies it.
                explore.url = ExploreUrlBuilder.build(explore.exploreQuery)
                var response: Response<*>? = null
                try {
                    ApiClient.getInstance()
                    // execute is Retrofit's blocking call. An IOException leaves response null, so
                    // the vintages, price map and currency keep their earlier values.
                    response = ApiClient.getRestInterface().explore(explore.url).execute()
                } catch (ignored: IOException) {
                }
                // The call is marked complete even when it failed.
                explore.callComplete = true
                if (response != null && response.isSuccessful) {
                    val body = response.body() as ExploreResult?
                    if (body != null && body.records_matched > 0) {
                        val arrayList = ArrayList<Vintage>()
                        // Each match is stored and then read back from the DAO within one
                        // transaction. setTransactionSuccessful is reached only if every match is
                        // stored, so a throw ends the transaction unmarked, which discards its
                        // changes.
                        DatabaseHelper.beginTransaction()
                        try {
                            for (exploreMatchBackend in body.matches) {
                                VintageUtils.storeVintage(exploreMatchBackend.vintage, false)
                                arrayList.add(
                                    DatabaseHelper.getVintageDao().load(exploreMatchBackend.vintage.id)
                                )
                            }
                            DatabaseHelper.setTransactionSuccessful()
                        } finally {
                            DatabaseHelper.endTransaction()
                        }
                        val marketBackend = body.market
                        explore.recordsMatched = body.records_matched
                        explore.vintages = arrayList
                        val list = body.matches
                        // Prices are keyed by vintage id, and only matches with both a vintage and
                        // a price are kept. Each kept price is also saved through
                        // PriceAvailabilityHelper with the response's market.
                        val priceMap = LongSparseArray<PriceAvailabilityResponse.Price>()
                        if (list != null) {
                            for (exploreMatchBackend2 in list) {
                                if (exploreMatchBackend2.vintage != null && exploreMatchBackend2.price != null) {
                                    priceMap.put(
                                        exploreMatchBackend2.vintage.id,
                                        exploreMatchBackend2.price
                                    )
                                    val priceAvailabilityBackend = PriceAvailabilityBackend()
                                    priceAvailabilityBackend.vintage = PriceAvailabilityBackend.MyVintage()
                                    priceAvailabilityBackend.vintage.id = exploreMatchBackend2.vintage.id
                                    priceAvailabilityBackend.vintage.year = exploreMatchBackend2.vintage.year
                                    priceAvailabilityBackend.price = exploreMatchBackend2.price
                                    PriceAvailabilityHelper.savePriceAvailability(
                                        exploreMatchBackend2.vintage.id,
                                        priceAvailabilityBackend,
                                        marketBackend
                                    )
                                }
                            }
                        }
                        explore.priceMap = priceMap
                        if (marketBackend != null) {
                            explore.currency = marketBackend.currency
                        }
                    }
                }
                val arrayList2 = ArrayList<ExploreShowDetail>()
                if (explore.vintages != null && !explore.vintages.isEmpty()) {
                    // A positive numberOfWines limits the rows, e.g. 5 of 12 vintages gives the
                    // first 5 and 20 of 12 gives all 12. Zero or less shows every vintage.
                    val list2 = if (explore.numberOfWines > 0)
                        explore.vintages.subList(
                            0,
                            min(explore.numberOfWines, explore.vintages.size)
                        )
                    else
                        explore.vintages
                    for (vintage2 in list2) {
                        val exploreShowDetail = ExploreShowDetail()
                        exploreShowDetail.type = Adventure.ItemType.EXPLORE_SHOW_DETAIL
                        exploreShowDetail.vintage = vintage2
                        exploreShowDetail.priceMap = explore.priceMap
                        exploreShowDetail.currency = explore.currency
                        exploreShowDetail.url = explore.url
                        exploreShowDetail.recordsMatched = explore.recordsMatched
                        // Every row shares the binder's review map and failed-review list rather
                        // than holding copies.
                        exploreShowDetail.reviewMap = exploreBinder.reviews as LongSparseArray<ReviewBackend>
                        exploreShowDetail.failedReviews = exploreBinder.failedReviewIds as List<Long>
                        arrayList2.add(exploreShowDetail)
                    }
                    if (!arrayList2.isEmpty()) {
                        // Only the last row carries the explore's showAll flag.
                        arrayList2[arrayList2.size - 1].showAll = explore.showAll
                    }
                }
                viewHolder.itemView.post {
                    // The details go into the chapter right after their explore band, in order.
                    val chapterAdapter = exploreBinder.clickHandler as adventure.ui.ChapterAdapter
                    // The items are copied before the insert and handed back through setItems.
                    // When the explore is no longer in the chapter, or there are no rows, nothing
                    // changes.
                    val items = ArrayList(chapterAdapter.getItems())
                    val position = items.indexOf(explore)
                    if (position >= 0 && arrayList2.isNotEmpty()) {
                        items.addAll(position + 1, arrayList2)
                        chapterAdapter.setItems(items)
                    }
                }
            }
        }
    }
}
