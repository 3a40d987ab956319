/*
 * Routes observed values by kind into VintageDetailsActivity. Kind 0 records an id, 1 may open an
 * editorial take-over, 2 indexes checkout prices by vintage id, and 3 fills the winery's
 * best-rated list. Kind 4 swaps the user's vintage for the loaded one, queues a worker and reopens
 * the screen, 6 shows highlighted vintages, and any other kind shows the median price. Branches
 * share state through owner fields such as pricesByVintageId, hasOtherVintagePrices and
 * vintageCount. Each branch casts the value to the type its kind expects.
 */
package app.ui

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.Observer
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import app.holders.VintageListHolder
import app.ui2.Result
import app.ui2.SearchSource
import app.ui2.UserVintageUtils
import app.ui2.VintageLauncher
import model.VintageUtils
import app.workers.WorkRequestBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.soltator.activities.EditorialTakeOverActivity
import com.soltator.activities.VintageDetailsActivity
import com.soltator.databasemanager.othermodels.PriceAvailabilityType
import com.soltator.databasemanager.vivinomodels.PriceAvailability
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability
import com.soltator.jsonModels.WineIndexCheckoutPricesAndAvailability
import com.soltator.restmanager.vivinomodels.ContentWidget
import com.soltator.restmanager.vivinomodels.VintageBackend
import com.soltator.restmanager.vivinomodels.WineHighlightBackend
import com.soltator.workers.ChangeVintageForUserVintageWorker
import org.greenrobot.greendao.DaoException
import soltator.web.app.R
import android.view.View

// Wrapped Observer
class VintageDetailsObserver(
    private val owner: VintageDetailsActivity,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(p1: Any?) {
        when (kind) {
            0 -> {
                // A null id is stored as null.
                val item = p1 as Long?
                owner.lastObservedId = item
            }
            1 -> {
                val item = p1 as Result<*>?
                if (item is Result.Success<*>) {
                    val widget = item.body as ContentWidget
                    val type = widget.type
                    val editorialCardTakeOver = ContentWidget.CampaignType.editorial_card_take_over
                    // Only the editorial card take-over type opens anything; other widget types
                    // and non-Success results are ignored.
                    if (type == editorialCardTakeOver) {
                        val intent = Intent(owner, EditorialTakeOverActivity::class.java)
                        intent.putExtra("content_widget", widget)
                        owner.startActivity(intent)
                        // The view model is notified and the widget is tracked only after the
                        // take-over activity has been started, and only for this type.
                        owner.viewModel.notifyCampaign(editorialCardTakeOver, widget)
                        owner.trackContentWidget(widget)
                    }
                }
            }
            2 -> {
                val item = p1 as WineIndexCheckoutPricesAndAvailability?
                val map = HashMap<Long, MerchantCheckoutPricesAndAvailability>()
                // The map is rebuilt from scratch on each update. Entries without availability or
                // without a vintage are dropped, each kept entry is stamped with the response's
                // market, and a later entry for the same vintage id replaces an earlier one.
                if (item != null) {
                    val vintages = item.vintages
                    if (vintages != null) {
                        for (checkoutPrices in vintages) {
                            val availability = checkoutPrices.availability
                            if (availability != null) {
                                val vintage = availability.vintage
                                if (vintage != null) {
                                    checkoutPrices.market = item.market
                                    map[vintage.id] = checkoutPrices
                                }
                            }
                        }
                    }
                }
                // A null response still replaces the old map with an empty one.
                owner.pricesByVintageId = map
                if (item != null) {
                    val vintages = item.vintages
                    if (vintages != null) {
                        // vintageCount keeps its previous value when the response has no vintage
                        // list.
                        owner.vintageCount = vintages.size
                    }
                }
                val prices = owner.pricesByVintageId
                // Nothing here sets hasOtherVintagePrices back to false, so once it is true this
                // scan is skipped. Example: with keys 10 and 11, a vintageId of 10 and a price on
                // the entry for 11, that entry sets the flag.
                if (prices != null && !prices.isEmpty() && !owner.hasOtherVintagePrices) {
                    for (id in prices.keys) {
                        if (id == owner.vintageId || !prices.containsKey(id)) {
                            continue
                        }
                        val availability = prices[id]!!.availability
                        if (availability != null && availability.vintage != null && availability.price != null) {
                            owner.hasOtherVintagePrices = true
                        }
                    }
                }
                // The details section is refreshed on every price update, even an empty one.
                owner.refreshSection(owner.vintageDetailsAdapter)
                // The vintages section is considered only when the view model counts at least one
                // vintage for the wine; with no vintage loaded, it is shown.
                if (owner.viewModel.countVintagesForWine() > 0L) {
                    val vintage = owner.vintage
                    // Skip the vintages section only for a loaded vintage without a year
                    if (!(vintage != null && TextUtils.isEmpty(vintage.year))) {
                        owner.showSection(owner.vintagesSection)
                        owner.refreshSection(owner.vintagesSection)
                    }
                }
            }
            3 -> {
                val item = p1 as VintageListHolder
                // The Crashlytics breadcrumb is written before any check, so it is logged even for
                // ignored lists.
                FirebaseCrashlytics.getInstance().log("WineryBestRatedWinesLoadedEvent")
                val vintageId = item.id
                // Lists for another vintage, or with no id, are ignored.
                if (vintageId != null && vintageId == owner.vintageId) {
                    val vintages = item.vintages
                    if (vintages != null && !vintages.isEmpty()) {
                        val localWine = owner.vintage?.local_wine
                        // Only the first listed vintage is compared: its wine's winery_id must
                        // equal the current vintage's local winery id, and every link on both
                        // sides must be non-null.
                        if (owner.vintage != null && localWine != null && localWine.local_winery != null
                            && localWine.local_winery.id != null && vintages[0].local_wine != null
                            && vintages[0].local_wine.winery_id != null
                            && vintages[0].local_wine.winery_id == owner.vintage.local_wine.local_winery.id
                        ) {
                            val adapter = owner.wineryDetailAdapter.bestOfAdapter
                            val items = adapter.vintages
                            if (items != null) {
                                // Clearing first makes this a replacement rather than an append;
                                // when the adapter has no list, addVintages runs without clearing.
                                items.clear()
                            }
                            adapter.addVintages(vintages)
                            owner.refreshSection(owner.wineryDetailAdapter)
                        }
                    }
                }
            }
            4 -> {
                val pageLoaded = p1 as Result<*>?
                owner.binding.loadingOverlay.hide()
                if (pageLoaded is Result.Success<*>) {
                    val vintage = pageLoaded.body as VintageBackend
                    // A backend vintage without a wine takes the user vintage's local wine and is
                    // saved with update() before it is attached.
                    if (vintage.wine == null) {
                        vintage.setLocal_wine(owner.userVintage.local_vintage.local_wine)
                        vintage.update()
                    }
                    // The light winery is copied onto the loaded vintage's wine so that the
                    // replacement keeps it.
                    if (owner.userVintage.local_vintage.local_wine.lightWinery != null) {
                        vintage.local_wine.setLightWinery(owner.userVintage.local_vintage.local_wine.lightWinery)
                        vintage.local_wine.update()
                    }
                    // A wishlist date is copied only when the loaded vintage has one; otherwise
                    // the user vintage keeps its old date.
                    val date = UserVintageUtils.getWishlistedAt(vintage)
                    if (date != null) {
                        owner.userVintage.setWishlisted_at(date)
                    }
                    // The user vintage is saved pointing at the loaded vintage before the worker
                    // is queued with it as input.
                    owner.userVintage.setLocal_vintage(vintage)
                    owner.userVintage.update()
                    val applicationContext = owner.applicationContext
                    val userVintage = owner.userVintage
                    val builder = WorkRequestBuilder(ChangeVintageForUserVintageWorker::class.java)
                    builder.queueName = "queue_1"
                    builder.addInput(userVintage)
                    System.currentTimeMillis()
                    val workRequest = builder.build()
                    val policy = ExistingWorkPolicy.APPEND
                    val workManager = WorkManager.getInstance(applicationContext)
                    val tags = workRequest.tags
                    // With APPEND, work under the request's first tag runs after any pending work
                    // of that name instead of replacing it. elementAt(0) throws if the request
                    // carries no tags.
                    workManager.beginUniqueWork(tags.elementAt(0), policy, workRequest).enqueue()
                    // If the row cannot be refreshed, the screen closes without reopening.
                    try {
                        owner.userVintage.refresh()
                    } catch (e: DaoException) {
                        Log.e("VintageDetailsActivity", "DaoException: $e")
                        owner.supportFinishAfterTransition()
                        return
                    }
                    // Opens a new details screen for the updated user vintage with PICK_THE_YEAR
                    // as its source, then closes this one.
                    val launcher = VintageLauncher(owner)
                    launcher.setUserVintage(owner.userVintage)
                    launcher.screen = SearchSource.PICK_THE_YEAR
                    launcher.openVintageDetails()
                    owner.supportFinishAfterTransition()
                }
            }
            6 -> {
                // The wine's highlighted vintages (a vintage without a year): the grid shows once
                // there are some, as it reads them when it makes its rows.
                @Suppress("UNCHECKED_CAST")
                val highlights = p1 as List<WineHighlightBackend>?
                val section = owner.recommendedVintagesAdapter
                // A null adapter, or a null or empty list, leaves the section as it was.
                if (section != null && !highlights.isNullOrEmpty()) {
                    section.vintages = highlights
                    owner.showSection(section)
                }
            }
            else -> {
                // Every kind not handled above lands here, 5 included; a null value throws on the
                // cast.
                val item = p1 as PriceAvailability
                // With no median, the price views keep their previous visibility.
                if (item.median != null) {
                    owner.binding.priceView.visibility = View.VISIBLE
                    owner.binding.priceSourceText.visibility = View.VISIBLE
                    // The median amount is converted to Double and shown with the availability's
                    // currency.
                    owner.binding.priceView.setPrice(item.median.amount.toDouble(), item.currency)
                    // User prices get the Soltator-sourced label and colour. Market prices get only
                    // a click listener, and other types get neither.
                    if (PriceAvailabilityType.user.name == item.median.type) {
                        owner.binding.priceSourceText.setText(R.string.based_on_prices_from_soltator)
                        owner.binding.priceSourceText.setTextColor(owner.resources.getColor(R.color.ruby_bold, owner.theme))
                        owner.binding.priceView.setOnClickListener(UserPriceClickListener(owner))
                    } else if (PriceAvailabilityType.market.name == item.median.type) {
                        // For types other than user and market, any listener set earlier stays on
                        // the price view.
                        owner.binding.priceView.setOnClickListener(ExplainPopupClickListener(owner))
                    }
                }
            }
        }
    }
}
