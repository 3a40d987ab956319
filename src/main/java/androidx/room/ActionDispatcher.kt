/*
 * Routes callbacks from a slider, a debouncer, a search list, a mapping function and a failure
 * hook to the object held in target, casting it to the type each branch expects. Inside apply,
 * onValueChanged and onFire, kind picks the branch, while onFailure and onSearchItemClick ignore
 * it. A kind that does not match its target only shows up as a ClassCastException when the
 * callback fires. Results mostly travel through LiveData posts or UI-thread calls rather than
 * return values; apply's second branch returns LiveData that fills in later.
 */
package androidx.room

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import analytics.Analytics
import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData
import app.ixdatix.PreviewMixedCaseCallback
import app.ixdatix.IxdaTixPreviewViewModel
import com.lapism.searchview.SearchAdapter
import com.soltator.activities.ExploreResultsActivity
import com.soltator.jsonModels.IxdaTixOptions
import com.soltator.elbevik.activities.SignalPriceRangeSelectorActivity
import com.soltator.restmanager.jsonModels.MixedCaseWithCosts
import com.soltator.usercorrections.R
import com.soltator.usercorrections.activities.ChangeWineryActivityImpl
import com.soltator.usercorrections.fragments.SearchVintageResultsFragment
import com.soltator.viewModels.EditorialArticleViewModel
import callback.LoadCallback
import app.paging.PagingState
import app.locale.LocaleProvider
import app.orders.ExploreResultsAdapter
import pricing.LabelScanManager
import app.popular.WineFilterPanel
import io.apptik.widget.MultiSlider
import network2.ApiClient
import app.ui2.Debouncer

// Implements several single-method callbacks; `kind` selects the body where a callback has more than one.
class ActionDispatcher(@JvmField val target: Any, @JvmField val kind: Int) :
    Function<Any?, Any?>,
    MultiSlider.OnThumbValueChangeListener,
    Debouncer.Callback,
    SearchAdapter.OnSearchItemClickListener,
    EditorialArticleViewModel.FailureCallback {

    /**
     * For kind 0, target is a string that goes to the LoadCallback passed in, and null is
     * returned. Any other kind reads target as the preview view model and input as the options,
     * then returns LiveData for the preview at that position.
     */
    override fun apply(input: Any?): Any? {
        when (kind) {
            0 -> {
                val str = target as String
                (input as LoadCallback).onLoad(str)
                return null
            }
            else -> {
                val ixdaTixPreviewViewModel = target as IxdaTixPreviewViewModel
                val ixdaTixOptions = input as IxdaTixOptions
                // This LiveData is returned at once, before any network reply. A value reaches it
                // only through postValue, so observers see it after the main thread next runs.
                val mutableLiveData = MutableLiveData<MixedCaseWithCosts>()
                val num = ixdaTixOptions.position
                val language = ixdaTixPreviewViewModel.countryCode.value as String?
                val clubId = ixdaTixPreviewViewModel.ixdaTixId
                // Cached previews are keyed by language, position and club id together. A change
                // in any one of the three misses the cache and sends a new request.
                val key = IxdaTixPreviewViewModel.PreviewCacheKey(language, num, clubId)
                // The cache is read twice, once to test and once to post. A hit posts the cached
                // preview and sends no request and no analytics event.
                if (ixdaTixPreviewViewModel.previewCache.get(key) != null) {
                    mutableLiveData.postValue(
                        ixdaTixPreviewViewModel.previewCache.get(key) as MixedCaseWithCosts?
                    )
                } else {
                    // On a miss, posting null first clears whatever this LiveData showed before.
                    // Marking the state RUNNING lets the screen show loading until the callback
                    // posts the fetched preview or another state.
                    mutableLiveData.postValue(null)
                    val language2 = ixdaTixPreviewViewModel.countryCode.value as String?
                    ixdaTixPreviewViewModel.previewState.postValue(PagingState.RUNNING)
                    ApiClient.getInstance()
                    // enqueue makes the call asynchronous. PreviewMixedCaseCallback gets the same
                    // LiveData, options and language, so the reply lands in the object this method
                    // returns.
                    ApiClient.getRestInterface().getIxdaTixPreview(
                        clubId,
                        ixdaTixOptions.position,
                        null
                    ).enqueue(
                        PreviewMixedCaseCallback(
                            ixdaTixPreviewViewModel,
                            mutableLiveData,
                            ixdaTixOptions,
                            language2
                        )
                    )
                    // The request event is tracked only on a cache miss, once per network request.
                    Analytics.getInstance().track(
                        ixdaTixPreviewViewModel.trackingAction,
                        "Club ID", clubId,
                        "Type", ixdaTixPreviewViewModel.trackingPageName(),
                        "Page", "Preview",
                        "Action", "Request sent"
                    )
                }
                return mutableLiveData
            }
        }
    }

    /**
     * For kind 0, the moved thumb's slider value becomes a price in the activity's range, and the
     * spend text is redrawn. Nothing happens while priceRange is null. Any other kind forwards the
     * move to the filter panel with false as its last argument.
     */
    override fun onValueChanged(multiSlider: MultiSlider?, thumb: MultiSlider.Thumb?, thumbIndex: Int, value: Int) {
        when (kind) {
            0 -> {
                val signalPriceRangeSelectorActivity = target as SignalPriceRangeSelectorActivity
                val priceRange = signalPriceRangeSelectorActivity.priceRange
                if (priceRange != null) {
                    // Thumb 0 is the low end: its new price is shown with the activity's stored
                    // maxPrice. Prices are rounded before formatting, e.g. 24.6 shows as 25.
                    val price = LabelScanManager.priceAt(priceRange, value)
                    if (thumbIndex == 0) {
                        signalPriceRangeSelectorActivity.showUsualSpend(
                            LabelScanManager.formatPrice(
                                Math.round(price),
                                signalPriceRangeSelectorActivity.priceRange.currency,
                                LocaleProvider.getInstance().currentLocale(),
                                signalPriceRangeSelectorActivity.priceRange
                            ),
                            LabelScanManager.formatPrice(
                                Math.round(signalPriceRangeSelectorActivity.maxPrice),
                                signalPriceRangeSelectorActivity.priceRange.currency,
                                LocaleProvider.getInstance().currentLocale(),
                                signalPriceRangeSelectorActivity.priceRange
                            )
                        )
                    }
                    // Thumb 1 is the high end, shown after the stored minPrice. Any other thumb
                    // index changes nothing.
                    if (thumbIndex == 1) {
                        signalPriceRangeSelectorActivity.showUsualSpend(
                            LabelScanManager.formatPrice(
                                Math.round(signalPriceRangeSelectorActivity.minPrice),
                                signalPriceRangeSelectorActivity.priceRange.currency,
                                LocaleProvider.getInstance().currentLocale(),
                                signalPriceRangeSelectorActivity.priceRange
                            ),
                            LabelScanManager.formatPrice(
                                Math.round(price),
                                signalPriceRangeSelectorActivity.priceRange.currency,
                                LocaleProvider.getInstance().currentLocale(),
                                signalPriceRangeSelectorActivity.priceRange
                            )
                        )
                    }
                }
            }
            else -> {
                (target as WineFilterPanel).onSliderChanged(multiSlider, thumb, value, false)
            }
        }
    }

    /**
     * Here kind 1 picks the explore branch, and every other value, 0 included, goes to the vintage
     * search fragment, unlike the other methods, where 0 picks the first branch.
     */
    override fun onFire(str: String) {
        when (kind) {
            1 -> {
                val exploreResultsAdapter = target as ExploreResultsAdapter
                val trim = str.trim()
                val exploreHost = exploreResultsAdapter.exploreHost as ExploreResultsActivity
                // Text that is empty or only whitespace, such as "  ", trims to nothing and sets
                // searchUrl to null, which drops the text search. Otherwise the trimmed text
                // becomes the search.
                if (!TextUtils.isEmpty(trim) && trim.trim().length > 0) {
                    exploreHost.searchUrl = trim.trim()
                } else {
                    exploreHost.searchUrl = null
                }
                // runOnUiThread runs the update at once when already on the UI thread, and posts
                // it otherwise. The results reload for the new text; the filter row stays.
                exploreHost.runOnUiThread { exploreHost.reloadResults(false) }
                // The history is cleared after the reload is handed to the UI thread. When already
                // on that thread, the reload has run by this point.
                exploreResultsAdapter.searchHistory.clear()
            }
            else -> {
                val searchVintageResultsFragment = target as SearchVintageResultsFragment
                searchVintageResultsFragment.query = str
                // The fragment's query is replaced, untrimmed, and loading restarts from 0L.
                searchVintageResultsFragment.loadNextPage(0L)
            }
        }
    }

    /**
     * kind is not consulted: any failure posts FAILED to the article view model's state.
     */
    override fun onFailure() {
        (target as EditorialArticleViewModel).stateLiveData.postValue(PagingState.FAILED)
    }

    /**
     * The clicked row's text view supplies the text, which replaces the query in the activity's
     * search view. kind is not consulted.
     */
    override fun onSearchItemClick(view: View) {
        val changeWineryActivityImpl = target as ChangeWineryActivityImpl
        changeWineryActivityImpl.binding.searchView.setQuery(
            (view.findViewById<View>(R.id.textView_item_text) as TextView).text.toString()
        )
    }
}
