/*
 * Routes each value emitted by a LiveData to one screen handler, chosen by the integer kind given
 * at construction, and acts on the target object stored alongside it. onChanged casts target and
 * value to the types that kind expects and then updates that screen. The handlers cover a plain
 * consumer hand-off, reflective Stripe steps, a SQL filter for a wine list, an editorial article,
 * splash-time account checks, quote errors, preference syncing and more. If kind, target type and
 * value type do not match, a cast fails with ClassCastException. The companion's categoryBranch
 * supplies the branch numbers used by kind 7's filter builder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.lifecycle

import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.stripe.android.PaymentSession
import com.stripe.android.PaymentSessionViewModel
import com.stripe.android.paymentsheet.PaymentOptionsActivity
import com.stripe.android.paymentsheet.PaymentSheetActivity
import com.stripe.android.paymentsheet.PaymentSheetAddPaymentMethodFragment
import com.stripe.android.paymentsheet.model.PaymentSelection
import com.stripe.android.paymentsheet.ui.BaseSheetActivity
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel
import com.stripe.android.view.PaymentMethodsActivity
import com.soltator.CoreApplication
import com.soltator.activities.BaseWineListActivity
import com.soltator.activities.EditorialArticleActivity
import com.soltator.activities.EngagementClubRatingActivity
import com.soltator.activities.FollowersActivity
import com.soltator.activities.FriendsListActivity
import com.soltator.activities.SplashActivity
import com.soltator.checkout.activities.OrderSummaryBaseActivity
import com.soltator.databasemanager.vivinomodels.CorrectionsDao
import com.soltator.databasemanager.vivinomodels.FoodToWineDao
import com.soltator.databasemanager.vivinomodels.GrapeToWineDao
import com.soltator.databasemanager.vivinomodels.ObjectTypeId
import com.soltator.databasemanager.vivinomodels.PriceDao
import com.soltator.databasemanager.vivinomodels.User
import com.soltator.databasemanager.vivinomodels.UserRatedGrapeDao
import com.soltator.databasemanager.vivinomodels.UserRatedRegionDao
import com.soltator.databasemanager.vivinomodels.UserVintageDao
import com.soltator.databasemanager.vivinomodels.UserVintageUnified
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao
import com.soltator.databasemanager.vivinomodels.WineDao
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup
import com.soltator.dialogfragments.NotificationDialogFragment
import com.soltator.fragments.DecimalRatingFragment
import com.soltator.fragments.ProfileFragment2
import com.soltator.fragments.QuantityPickerBottomSheet
import com.soltator.jsonModels.PlusSubscription
import com.soltator.jsonModels.IxdaTix
import com.soltator.jsonModels.address.Prefill
import com.soltator.elbevik.activities.UpsellingActivity
import com.soltator.elbevik.activities.UserPreferenceActivity
import com.soltator.elbevik.activities.IxdaTixMainActivity
import com.soltator.elbevik.activities.IxdaTixPresentationActivity
import com.soltator.elbevik.activities.IxdaTixPreviewActivity
import com.soltator.elbevik.activities.IxdaTixPreviewBaseActivity
import com.soltator.models.BannerGrid
import com.soltator.models.ChapterContentItemBase
import com.soltator.models.Default
import com.soltator.models.Explore
import com.soltator.models.ExploreBand
import com.soltator.models.OneVintage
import com.soltator.models.Slideshow
import com.soltator.models.TopListBand
import com.soltator.profile.UserProfileActivity
import com.soltator.restmanager.jsonModels.MerchandizingCampaign
import com.soltator.viewModels.ReviewViewModel
import com.soltator.views.AnimationUtils
import com.soltator.views.ViewUtils
import com.soltator.views.designcomponents.CustomGenericBannerDialog
import java.util.Objects
import executors.TaskExecutor
import java.util.concurrent.TimeUnit
import soltator.web.app.R
import com.squareup.picasso.Picasso
import app.adapters.EditorialArticleController
import analytics.Analytics
import retrofit2.Response
import app.filter2.CategoryType
import chapters.ChapterClickHandler
import app.checkout3.AddressFormatFetchCallback
import app.checkout4.ClubDiscountHelper
import collections.CollectionJoiner
import rxfunctions.ValueConsumer
import soltator.database.DatabaseHelper
import app.learn.FilterKey
import app.ui2.ActionRunnable
import app.ui2.Result
import app.ui2.RichTextRenderer
import kotlin.Pair
import kotlin.Result as ResultCheck
import network2.ApiClient
import app.paging.PagingState
import app.campaign.GrapeStatsHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.fragments.callbacks.CurrentUserCallback
import app.dispatch3.DispatchTask
import app.ui.ImageFadeOffsetListener
import app.ui.BandScrollTracker
import app.ui.DismissListener
import app.ui.EditorialArticleScrollHelper
import app.ui.ScanningFragmentInjector
import app.ui.SplashDialogClickListener
import utils.StringDistance
import pritaro.AdventureServiceProvider
import app.viewmodel.callbacks.WineListViewModel

class o_2(@JvmField val target: Any?, @JvmField val kind: Int) : Observer<Any?> {
    /**
     * Each call takes exactly one branch of the when below. Every branch starts by casting target,
     * and most also cast the value, so the caller must pair each kind with the right target and
     * value types.
     */
    override fun onChanged(param: Any?) {
        val paramObj = param
        // Both constants are read once, before the branch is chosen. Kinds 10, 23 and 24 compare
        // the emitted state against them with ==, so a null state matches neither.
        val runK = PagingState.RUNNING
        val badK = PagingState.FAILED

        when (kind) {
            // The value is handed on unchanged, null included. The consumer decides what to do
            // with it.
            0 -> (target as ValueConsumer<Any?>).accept(paramObj)
            // Kinds 1 to 6 are the Stripe screens' own observer steps, which R8 had merged into
            // this class; they run by reflection under the step names of that build.
            1 -> { val f = target as PaymentSession; val evt = paramObj as PaymentSessionViewModel.FetchCustomerResult?; DispatchRunnable.runLibraryStep(PaymentSession::class.java, "b", null, arrayOf(PaymentSession::class.java, PaymentSessionViewModel.FetchCustomerResult::class.java), f, evt) }
            // Each reflective call passes, in this order, the declaring class, the step name,
            // null, the array of parameter types and then the values. The first parameter type is
            // the screen class itself, which matches passing the target as the first value.
            2 -> { target as PaymentOptionsActivity; DispatchRunnable.runLibraryStep(PaymentOptionsActivity::class.java, "U2", null, arrayOf(PaymentOptionsActivity::class.java, PaymentSelection::class.java), target, paramObj as PaymentSelection?) }
            // Generic types are erased at runtime, so the parameter array names the raw
            // BaseSheetViewModel.Event class while the value is cast to Event<*>.
            3 -> { target as PaymentSheetActivity; DispatchRunnable.runLibraryStep(PaymentSheetActivity::class.java, "c3", null, arrayOf(PaymentSheetActivity::class.java, BaseSheetViewModel.Event::class.java), target, paramObj as BaseSheetViewModel.Event<*>?) }
            // java.lang.Boolean::class.java names the boxed class. In Kotlin, Boolean::class.java
            // would name primitive boolean and could not describe a parameter that accepts the
            // nullable value.
            4 -> { target as PaymentSheetAddPaymentMethodFragment; DispatchRunnable.runLibraryStep(PaymentSheetAddPaymentMethodFragment::class.java, "P", null, arrayOf(PaymentSheetAddPaymentMethodFragment::class.java, java.lang.Boolean::class.java), target, paramObj as Boolean?) }
            // BaseSheetActivity is generic, so the target is cast with a star projection, while
            // the parameter array uses the raw class.
            5 -> { target as BaseSheetActivity<*>; DispatchRunnable.runLibraryStep(BaseSheetActivity::class.java, "G2", null, arrayOf(BaseSheetActivity::class.java, java.lang.Boolean::class.java), target, paramObj as Boolean?) }
            // ResultCheck is kotlin.Result imported under another name, because app.ui2.Result is
            // also imported and is used by kind 14.
            6 -> { target as PaymentMethodsActivity; DispatchRunnable.runLibraryStep(PaymentMethodsActivity::class.java, "I2", null, arrayOf(PaymentMethodsActivity::class.java, ResultCheck::class.java), target, paramObj as ResultCheck<*>?) }
            // An empty list does nothing at all: the filter adapter, the SQL filter string and the
            // container visibility all stay as they were.
            7 -> {
                val baseWineListActivity = target as BaseWineListActivity
                // This cast smart-casts paramObj to a list for the emptiness check. A null value
                // throws here.
                paramObj as List<*>
                if (paramObj.isNotEmpty()) {
                    @Suppress("UNCHECKED_CAST")
                    baseWineListActivity.filterAdapter.updateItems(paramObj as List<FilterKey>, false)
                    val s2 = baseWineListActivity.wineListFragment
                    // The filters LiveData may hold null. In that case the pair list is empty and
                    // filterRegion is set to an empty string.
                    val valPair = baseWineListActivity.viewModel.filters.value
                    val oldFilters = if (valPair != null) {
                        // Only keys whose expanded flag is true take part in the SQL filter.
                        val mFlist = ArrayList<FilterKey>()
                        for (valPair2 in valPair) {
                            if (valPair2.expanded) mFlist.add(valPair2)
                        }
                        // Values are grouped by category in the order each category is first seen.
                        // For example, keys (GRAPE,1), (FOOD,5), (GRAPE,2) give GRAPE→[1,2] and
                        // then FOOD→[5], so the grape condition is written before the food
                        // condition.
                        val treeMap = LinkedHashMap<CategoryType?, ArrayList<Any?>>()
                        for (key in mFlist) {
                            val label = key.type
                            val obj = treeMap[label]
                            // This is get-or-create. A missing list is made and stored under the
                            // category, and a null category is a valid key of its own.
                            val objList =
                                if (obj == null) ArrayList<Any?>().also { treeMap[label] = it }
                                else obj
                            objList.add(key.value)
                        }
                        // Each map entry becomes a Pair(category, values). The list is presized to
                        // the number of categories.
                        ArrayList<Pair<*, *>>(treeMap.size).apply {
                            for ((key, value) in treeMap) add(Pair(key, value))
                        }
                    } else {
                        ArrayList<Pair<*, *>>()
                    }
                    // Builds the SQL filter: one condition per category, joined with AND
                    val strBuilder = StringBuilder()
                    // The flag becomes true after the first category, whether or not that category
                    // wrote anything. " AND " is added only when the flag is set and the builder
                    // already holds text, so a leading category that writes nothing never produces
                    // a leading AND.
                    var appendsToAdd = false
                    for (pair in oldFilters) {
                        val filterType = pair.first as CategoryType?
                        val filterTypeContainedValue = pair.second as List<*>
                        // An empty builder means no condition has been written yet, so no joiner
                        // is needed.
                        val startQueryString = strBuilder.length > 0
                        if (startQueryString) {
                            if (appendsToAdd) strBuilder.append(" AND ")
                        }
                        // A null category maps to -1, which matches no branch below, so nothing is
                        // appended for it.
                        val ordinal =
                            if (filterType == null) -1 else categoryBranch(filterType)

                        // This helper writes prefix + column + " IN (" + joined values + ")".
                        // Branches 1 and 4 use it. The alias prefix must be one the query using
                        // filterRegion defines.
                        fun appendValuesWithTagPrefix(tagPrefix: String, columnName: String) {
                            strBuilder.append(
                                tagPrefix + columnName + " IN (" +
                                    CollectionJoiner.joinToString(filterTypeContainedValue, null, null, null, null, 63) +
                                    ")"
                            )
                        }
                        // Branches 0 and -1 fall through without appending anything. Only 1 to 7
                        // write a condition.
                        when (ordinal) {
                            1 -> appendValuesWithTagPrefix("W.", WineDao.Properties.Style_id.columnName)
                            // A wine matches the grape filter through GTC.GRAPE_ID when a GTC row
                            // exists. When GTC._id is null, it matches through the GTW grape
                            // column instead.
                            2 -> {
                                val columnName = GrapeToWineDao.Properties.GrapeId.columnName
                                // The same value list is joined twice, once for each IN clause, so
                                // both clauses hold identical id lists.
                                val collected = CollectionJoiner.joinToString(
                                    filterTypeContainedValue,
                                    null,
                                    null,
                                    null,
                                    null,
                                    63
                                )
                                val collectedGrape = CollectionJoiner.joinToString(
                                    filterTypeContainedValue,
                                    null,
                                    null,
                                    null,
                                    null,
                                    63
                                )
                                // trimIndent drops the blank first and last lines and the common
                                // six-tab indent. The result is "((GTC._id IS NULL AND GTW.<col>"
                                // followed by a line break and "IN (...)) OR (GTC.GRAPE_ID IN
                                // (...)))". SQL reads the remaining line break as whitespace.
                                strBuilder.append(
                                    (
                                        "\n\t\t\t\t\t\t((GTC._id IS NULL AND GTW." + columnName +
                                            "\n\t\t\t\t\t\tIN (" + collected +
                                            ")) OR (GTC.GRAPE_ID IN (" + collectedGrape +
                                            ")))\n\t\t\t\t\t"
                                    ).trimIndent()
                                )
                            }
                            // A place filter matches when either the UV scan location column or
                            // the P location column is in the chosen ids. The two tests are joined
                            // by OR inside one parenthesised condition.
                            3 -> {
                                val tagBestPriceColumn =
                                    UserVintageDao.Properties.Scan_location_id.columnName
                                val s5 = CollectionJoiner.joinToString(
                                    filterTypeContainedValue,
                                    null,
                                    null,
                                    null,
                                    null,
                                    63
                                )
                                val tagPrice = PriceDao.Properties.LocationId.columnName
                                val s6 = CollectionJoiner.joinToString(
                                    filterTypeContainedValue,
                                    null,
                                    null,
                                    null,
                                    null,
                                    63
                                )
                                // After trimIndent, the text reads "(UV.<col> IN (...) OR P.<col>
                                // IN (...))", split over three lines, with the tab indentation
                                // removed.
                                strBuilder.append(
                                    (
                                        "\n\t\t\t\t\t\t(UV." + tagBestPriceColumn +
                                            " \n\t\t\t\t\t\tIN (" + s5 +
                                            ") OR P." + tagPrice +
                                            " \n\t\t\t\t\t\tIN (" + s6 +
                                            "))\n\t\t\t\t\t"
                                    ).trimIndent()
                                )
                            }
                            // The food filter tests the FTW food id column against the chosen ids.
                            4 -> appendValuesWithTagPrefix("FTW.", FoodToWineDao.Properties.FoodId.columnName)
                            // The wine type filter prefers the type in C. The W type column is
                            // used only when C's type column is null: (C.col IN (...) OR (C.col IS
                            // NULL AND W.col IN (...))).
                            5 -> {
                                val tagRightColumn = CorrectionsDao.Properties.Wine_type_id.columnName
                                val other = CollectionJoiner.joinToString(
                                    filterTypeContainedValue,
                                    null,
                                    null,
                                    null,
                                    null,
                                    63
                                )
                                val leftOr = WineDao.Properties.Type_id.columnName
                                val otherC1 = CollectionJoiner.joinToString(
                                    filterTypeContainedValue,
                                    null,
                                    null,
                                    null,
                                    null,
                                    63
                                )
                                // The condition is assembled in a separate StringBuilder.
                                // trimIndent is applied to the finished text, so the tab
                                // indentation is removed from every line.
                                val innerLeftCol = StringBuilder(
                                    "\n\t\t\t\t\t\t(C." + tagRightColumn + " IN (" + other + ") \n\t\t\t\t\t\tOR (C."
                                )
                                innerLeftCol.append(CorrectionsDao.Properties.Wine_type_id.columnName)
                                    .append(" IS NULL AND \n\t\t\t\t\t\tW.")
                                    .append(leftOr)
                                    .append(" IN (")
                                strBuilder.append(
                                    (
                                        innerLeftCol.append(otherC1).append(")))\n\t\t\t\t\t").toString()
                                    ).trimIndent()
                                )
                            }
                            // Country codes are compared as text. Unlike the id branches, this
                            // call passes quote strings to the joiner, and the column is written
                            // without a table alias.
                            6 -> {
                                val countryColumn = UserVintageUnified.CustomColumns.COUNTRY_CODE
                                val countryCodes = CollectionJoiner.joinToString(
                                    filterTypeContainedValue,
                                    "','",
                                    "'",
                                    "'",
                                    null,
                                    56
                                )
                                strBuilder.append(
                                    (
                                        "\n\t\t\t\t\t\t" + countryColumn + "\n\t\t\t\t\t\tIN (" + countryCodes + ")\n\t\t\t\t\t"
                                    ).trimIndent()
                                )
                            }
                            // The region condition has no leading newline or indentation, so it is
                            // appended without trimIndent.
                            7 -> strBuilder.append(
                                "R.ID IN (" + CollectionJoiner.joinToString(
                                    filterTypeContainedValue,
                                    null,
                                    null,
                                    null,
                                    null,
                                    63
                                ) + ")"
                            )
                        }
                        // The flag is set even when the branch wrote nothing, such as for
                        // categories that map to 0.
                        appendsToAdd = true
                    }
                    // The finished string, possibly empty, becomes the fragment adapter's
                    // filterRegion. For example, expanded style 3 and food 5 give "W.<style col>
                    // IN (3) AND FTW.<food col> IN (5)".
                    val builtStr = strBuilder.toString()
                    s2.adapter.filterRegion = builtStr
                    // List visibility is refreshed only after the new filter string is set.
                    baseWineListActivity.updateListVisibility()
                    // The sort-and-filter container is fully removed from layout (GONE), not just
                    // hidden, when the flag is false.
                    if (baseWineListActivity.sortAndFilterVisible) {
                        baseWineListActivity.sortAndFilterContainer.visibility = View.VISIBLE
                    } else {
                        baseWineListActivity.sortAndFilterContainer.visibility = View.GONE
                    }
                }
            }
            // Only a true value acts. A false or null value leaves the rating flow untouched.
            8 -> {
                val view = target as ScanningFragmentInjector
                val confirmed = paramObj as Boolean?
                if (true == confirmed) {
                    // If showNewRating currently holds true, the rating opens at once. Otherwise,
                    // opening is deferred to a callback handed to the review view model.
                    if (true == view.reviewViewModel.showNewRating.value) {
                        view.openRating()
                    } else {
                        val reviewViewModel = view.reviewViewModel
                        // This callback just calls openRating. The view model runs it later
                        // through the callback LiveData.
                        val maybeDismissAllActionCallback =
                            ReviewViewModel.ActionCallback { view.openRating() }
                        // Both writes use postValue, so observers see them on a later main-thread
                        // pass, not during this call.
                        reviewViewModel.canRate.postValue(false)
                        reviewViewModel.callback.postValue(maybeDismissAllActionCallback)
                    }
                }
            }
            // The value is the article's campaign. A null campaign finishes the screen with its
            // transition and logs a warning.
            9 -> {
                val editorialArticleActivity = target as EditorialArticleActivity
                val mCampaigns = paramObj as MerchandizingCampaign?
                if (mCampaigns != null) {
                    // The campaign is stored before anything else reads it. The headline becomes
                    // both the window title and the action-bar title.
                    editorialArticleActivity.campaign = mCampaigns
                    editorialArticleActivity.setTitle(mCampaigns.headline)
                    val actionBar = editorialArticleActivity.actionBar
                    if (actionBar != null) {
                        actionBar.setTitle(mCampaigns.headline)
                        // The action-bar typeface is applied only when an action bar exists.
                        ViewUtils.setActionBarTypeface(editorialArticleActivity)
                    }
                    val campaignExtras = mCampaigns.image
                    // TextUtils.isEmpty also returns true for null, so an absent or empty image
                    // URL skips loading. In that case the hero image keeps whatever it showed
                    // before.
                    if (campaignExtras != null && !TextUtils.isEmpty(campaignExtras)) {
                        Picasso.get().load(mCampaigns.image)
                            .into(editorialArticleActivity.binding.heroImage, null)
                    }
                    // The offset listener is attached to the app bar each time a non-null campaign
                    // arrives.
                    val appBarItem = editorialArticleActivity.binding.appBar as AppBarLayout
                    appBarItem.addOnOffsetChangedListener(ImageFadeOffsetListener(editorialArticleActivity, 0))
                    // The content list starts with an optional heading item and is followed by the
                    // items parsed from the campaign content.
                    val chapterContentItemBaseArrayList = ArrayList<ChapterContentItemBase>()
                    if (!TextUtils.isEmpty(mCampaigns.headline)) {
                        val headingType = Default.HeadingType.BOLD
                        val headline = mCampaigns.headline
                        // The headline is wrapped as a level-one Markdown heading with the bold
                        // tags and ends with a blank line. For a headline "Summer reds", the text
                        // is "# " + startTag + "Summer reds" + endTag + "\n\n".
                        chapterContentItemBaseArrayList.add(
                            Default("# " + headingType.startTag + headline + headingType.endTag + "\n\n")
                        )
                    }
                    // Empty or null content adds no parsed items. If the headline is also empty,
                    // the list stays empty.
                    if (!TextUtils.isEmpty(mCampaigns.content)) {
                        chapterContentItemBaseArrayList.addAll(
                            RichTextRenderer.parseCustomViews(
                                mCampaigns.content,
                                mCampaigns
                            )
                        )
                    }
                    // With no items, no adapter is created, no bands are prepared and no scroll
                    // tracker is added.
                    if (chapterContentItemBaseArrayList.isNotEmpty()) {
                        // Every item is tagged with a source built from the campaign id; id 42
                        // gives "Editorial-Article-42". Recognised band types are also copied into
                        // the matching section list, by the first type that matches. Other items
                        // appear only in the main list.
                        for (chapterContentItemBase in chapterContentItemBaseArrayList) {
                            chapterContentItemBase.source =
                                "Editorial-Article-" + mCampaigns.config.campaignId
                            if (chapterContentItemBase is Explore) {
                                editorialArticleActivity.sections.explores.add(chapterContentItemBase)
                            } else if (chapterContentItemBase is OneVintage) {
                                editorialArticleActivity.sections.oneVintages.add(chapterContentItemBase)
                            } else if (chapterContentItemBase is TopListBand) {
                                editorialArticleActivity.sections.topLists.add(chapterContentItemBase)
                            } else if (chapterContentItemBase is ExploreBand) {
                                editorialArticleActivity.sections.exploreBands.add(chapterContentItemBase)
                            } else if (chapterContentItemBase is BannerGrid) {
                                editorialArticleActivity.sections.bannerGrids.add(chapterContentItemBase)
                            } else if (chapterContentItemBase is Slideshow) {
                                editorialArticleActivity.sections.slideshows.add(chapterContentItemBase)
                            }
                        }
                        // Despite its name, this is the activity's support fragment manager, not a
                        // fragment's child manager.
                        val childFragmentManager =
                            editorialArticleActivity.supportFragmentManager
                        val scopedChapterClickHandler =
                            ChapterClickHandler(editorialArticleActivity, mCampaigns)
                        val campaignId = mCampaigns.config.campaignId
                        // The scroll helper and the chapter click handler are both built for this
                        // activity and campaign and are passed to the controller below.
                        val editorialArticleScrollHelper =
                            EditorialArticleScrollHelper(editorialArticleActivity)
                        val editorialArticleSection = editorialArticleActivity.sections
                        val editorialArticleHelper = EditorialArticleController(
                            editorialArticleActivity,
                            childFragmentManager,
                            scopedChapterClickHandler,
                            editorialArticleScrollHelper,
                            editorialArticleSection,
                            campaignId
                        )
                        // The same controller becomes both the activity's adapter and the
                        // RecyclerView's adapter before any items are set.
                        editorialArticleActivity.adapter = editorialArticleHelper
                        (editorialArticleActivity.binding.recyclerView as RecyclerView).adapter =
                            editorialArticleHelper
                        // Items are set before band preparation starts, so the queued task works
                        // with an adapter that already holds the article items.
                        editorialArticleActivity.adapter.setItems(chapterContentItemBaseArrayList)
                        // The article's bands load off the main thread.
                        TaskExecutor.runOnce(Runnable { AdventureServiceProvider.prepareBands(editorialArticleActivity, editorialArticleActivity.adapter, editorialArticleActivity.sections) })
                        // The display metrics are filled from the default display and passed to
                        // the scroll tracker together with the campaign.
                        val eA = DisplayMetrics()
                        editorialArticleActivity.windowManager.defaultDisplay.getMetrics(eA)
                        (editorialArticleActivity.binding.recyclerView as RecyclerView)
                            .addOnScrollListener(
                                BandScrollTracker(editorialArticleActivity, eA, mCampaigns)
                            )
                    }
                } else {
                    // The screen closes first, and then the warning is logged.
                    editorialArticleActivity.supportFinishAfterTransition()
                    Log.w(
                        "EditorialArticleActivity",
                        "No valid article was returned - perhaps the article conditions are not met ?"
                    )
                }
            }
            // A RUNNING state shows the progress bar. FAILED hides it and reveals the failed-state
            // image. Any other state, null included, leaves both views as they are.
            10 -> {
                val engagementClubRatingActivity = target as EngagementClubRatingActivity
                val pagingState5 = paramObj as PagingState?
                if (runK == pagingState5) {
                    engagementClubRatingActivity.binding.progressBar.show()
                }
                if (badK == pagingState5) {
                    engagementClubRatingActivity.binding.progressBar.hide()
                    engagementClubRatingActivity.binding.imageViewFailedState.visibility = View.VISIBLE
                }
            }
            // The value must be a non-null Throwable or the cast throws. onRequestFailure receives
            // null rather than the error.
            11 -> {
                val followersActivity = target as FollowersActivity
                val e = paramObj as Throwable
                e.message
                followersActivity.onRequestFailure(null)
            }
            // The value is the index of the flipper child to show. It must be a non-null Int and a
            // valid child index.
            12 -> {
                val friendsListActivity = target as FriendsListActivity
                val pagingState2 = paramObj as Int
                friendsListActivity.binding.viewFlipper.displayedChild = pagingState2
            }
            // This runs on splash. It tries, in order, unregistered-session recovery, a check of
            // the saved email and a restore-account dialog. A successful recovery start returns
            // early and skips the other two.
            13 -> {
                val splashActivity = target as SplashActivity
                // Not logged in: try to recover the session of an unregistered account on this device
                if (ApiClient.credentials.accessToken == null) {
                    try {
                        // The loop keeps the latest email that contains the marker. The first
                        // email without the marker clears the candidate, reports to Crashlytics
                        // and analytics, and stops the loop. So two marked emails give the later
                        // one, while any unmarked email, wherever it appears, leaves no candidate.
                        val iterator = splashActivity.getAccountEmails().iterator()
                        var unregisteredEmail: String? = null
                        while (iterator.hasNext()) {
                            val email = iterator.next() as String
                            if (!email.contains("@mailhost.example")) {
                                FirebaseCrashlytics.getInstance().setCustomKey("recovered email", email)
                                FirebaseCrashlytics.getInstance()
                                    .recordException(Throwable("Abort - we found a registered account as well!"))
                                splashActivity.eventTracker.track(
                                    Analytics.AnalyticsEvent.APP_LOGIN_FIX, "Flow", "Unregistered",
                                    "result", "Failure", "email", email
                                )
                                unregisteredEmail = null
                                break
                            }
                            unregisteredEmail = email
                        }
                        // recoveringSession is set before the recovery task is queued. The return
                        // then skips the saved-email check and the restore dialog.
                        if (unregisteredEmail != null) {
                            splashActivity.recoveringSession = true
                            TaskExecutor.runOnce(androidx.room.m_2(15, splashActivity, unregisteredEmail))
                            return
                        }
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }

                // The saved email may be null, and then the registered check is skipped.
                val savedEmail = splashActivity.preferences.getString("prefs_email", null)
                // All four conditions must hold: a saved email without the marker, no access
                // token, and the preference flag, which defaults to true when unset.
                if (savedEmail != null &&
                    !savedEmail.contains("@mailhost.example") &&
                    ApiClient.credentials.accessToken == null &&
                    splashActivity.preferences.getBoolean("check_oauth_chaos_registered", true)
                ) {
                    // This check runs on a newly started plain thread, not through TaskExecutor.
                    // recoveringSession is set before the thread starts.
                    val registeredCheck = DispatchTask(8, splashActivity, savedEmail)
                    splashActivity.recoveringSession = true
                    Thread(registeredCheck).start()
                }
                // This block needs a token, while the one above needs none. Each reads the token
                // separately, so which one runs depends on its state at that read.
                if (ApiClient.credentials.accessToken != null &&
                    splashActivity.preferences.getBoolean("check_oauth_chaos_registered", true)
                ) {
                    // The issue time is the expiry minus 30 days, which is 2,592,000 seconds. An
                    // expiry of 5,000,000 gives 2,408,000. The flag window is exclusive at both
                    // ends, so a value equal to either bound does not pass.
                    val issuedAt = ApiClient.credentials.expires - TimeUnit.DAYS.toSeconds(30L)
                    val checkFrom = splashActivity.featureFlags.getLong("oauth_fix_check_time_from")
                    val checkTo = splashActivity.featureFlags.getLong("oauth_fix_check_time_to")
                    if (issuedAt > checkFrom && issuedAt < checkTo) {
                        // Every account email that differs from the saved one is appended with a
                        // trailing comma, and the last such email becomes otherEmail. With saved X
                        // and accounts [X, Y, Z], the result is "Y,Z," and otherEmail is Z. A null
                        // saved email counts every account.
                        val accountEmails = splashActivity.getAccountEmails()
                        val previousEmails = StringBuilder(50)
                        var otherEmail: String? = null
                        for (account in accountEmails) {
                            val email = account as String
                            if (email != savedEmail) {
                                previousEmails.append(email)
                                previousEmails.append(",")
                                otherEmail = email
                            }
                        }
                        // The dialog appears only when another account exists. restoreDialogShown
                        // and the previous-emails property are recorded before it is shown.
                        if (otherEmail != null) {
                            splashActivity.restoreDialogShown = true
                            splashActivity.eventTracker.setProperty(previousEmails.toString(), "Previous emails")
                            FirebaseCrashlytics.getInstance().log("showRestoreDialog")
                            // The marker decides the message. A marked email gets the generic
                            // message, and any other email is named in the message.
                            val isUnregistered = otherEmail.contains("@mailhost.example")
                            val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(splashActivity)
                            dialogBuilder.setTitle(R.string.we_have_found_another_account_title)
                            val message = if (isUnregistered) splashActivity.getString(R.string.we_have_found_another_account_message)
                            else splashActivity.getString(
                                R.string.we_have_found_another_account_registered_message,
                                otherEmail
                            )
                            val dialogParams = dialogBuilder
                            dialogParams.setMessage(message)
                            // The dialog is not cancelable, so only its two buttons close it.
                            dialogParams.setCancelable(false)
                            // The positive listener receives the activity, the marker flag and the
                            // other email, and handles the account switch.
                            dialogBuilder.setPositiveButton(
                                android.R.string.yes,
                                SplashDialogClickListener(splashActivity, isUnregistered, otherEmail)
                            )
                            dialogBuilder.setNegativeButton(
                                android.R.string.no
                            ) { dialog, _ ->
                                // Declining keeps the current account: the dialog closes and
                                // startup goes on.
                                dialog.dismiss()
                                splashActivity.continueStartup()
                            }
                            // create() builds the dialog with the title, message, buttons and icon
                            // set above, and show() displays it on the splash screen.
                            dialogParams.setIcon(android.R.drawable.ic_dialog_alert)
                            val alertDialog = dialogBuilder.create()
                            alertDialog.show()
                        }
                    }
                }
            }
            // The value is an app.ui2.Result. Loading is marked finished and then immediately
            // started again, because both branches issue an address-format request for the
            // shipping country.
            14 -> {
                val orderSummaryBaseActivity = target as OrderSummaryBaseActivity
                val api6 = paramObj as Result<*>?
                orderSummaryBaseActivity.onLoadingFinished()
                if (api6 is Result.Success<*>) {
                    // On success, the body is used as a Prefill and may be null. Any other result,
                    // null included, goes to the else branch with no prefill.
                    val nullable = api6.body as Prefill?
                    orderSummaryBaseActivity.onLoadingStarted()
                    // getInstance is called in both branches before getService, and its result is
                    // not used.
                    ApiClient.getInstance()
                    val v = ApiClient.getService().getAddressFormat(orderSummaryBaseActivity.getShippingCountry())
                    // The request is asynchronous. The callback receives the activity and the
                    // prefill, and takes over once the address format arrives.
                    v.enqueue(AddressFormatFetchCallback(orderSummaryBaseActivity, nullable))
                } else {
                    orderSummaryBaseActivity.onLoadingStarted()
                    ApiClient.getInstance()
                    ApiClient.getService().getAddressFormat(orderSummaryBaseActivity.getShippingCountry())
                        .enqueue(AddressFormatFetchCallback(orderSummaryBaseActivity, null))
                }
            }
            // An existing review always shows both views, whatever the value. Without one, true
            // hides both and false shows them. A null value without an existing review throws at
            // the !! check.
            15 -> {
                val decimalRatingFragment = target as DecimalRatingFragment
                val hideViews = paramObj as Boolean?
                if (decimalRatingFragment.hasExistingReview) {
                    val binding = decimalRatingFragment.binding
                    AnimationUtils.showView(
                        binding.subtitleText,
                        binding.valueText as Button
                    )
                } else if (hideViews!!) {
                    // Both views are hidden through the same helper with the same second argument.
                    AnimationUtils.hideView(
                        decimalRatingFragment.binding.subtitleText, 4
                    )
                    AnimationUtils.hideView(
                        decimalRatingFragment.binding.valueText as Button, 4
                    )
                } else {
                    val binding = decimalRatingFragment.binding
                    AnimationUtils.showView(
                        binding.subtitleText,
                        binding.valueText as Button
                    )
                }
            }
            // The value is stored even when null, and then a header update is scheduled.
            16 -> {
                val profileFragment2 = target as ProfileFragment2
                profileFragment2.ixdaTix = paramObj as IxdaTix?
                profileFragment2.scheduleHeaderUpdate()
            }
            // The user, possibly null, goes to the fragment held by the callback, and the
            // fragment's header update is scheduled.
            17 -> {
                val currentUserCallback = target as CurrentUserCallback
                val user = paramObj as User?
                val fragment = currentUserCallback.fragment
                fragment.user = user
                fragment.scheduleHeaderUpdate()
            }
            // The value is a non-null Retrofit Response. Status 400 and status 404 show errors and
            // restore the previous bottle count. Every status, success included, then refreshes
            // the bottle label and fades out the progress bar.
            18 -> {
                val quantityPickerBottomSheet = target as QuantityPickerBottomSheet
                val it = paramObj as Response<*>
                val statusCode = it.raw().code
                if (statusCode == 400) {
                    // The parsed result, when it and its error are non-null, supplies the message
                    // and code. Otherwise the generic error string is used.
                    val inParseError = androidx.compose.ui.platform.n2_2.b0(it)
                    val errorMessage =
                        if (inParseError != null && inParseError.error != null)
                            inParseError.error.message
                        else quantityPickerBottomSheet.getString(com.soltator.views.R.string.error)
                    val fragmentManager2 = quantityPickerBottomSheet.childFragmentManager
                    val transaction =
                        androidx.viewpager2.adapter.a_2.a(fragmentManager2, fragmentManager2)
                    // An earlier dialog tagged "quoteErrorDialog" is removed in the same
                    // transaction that will show the new one.
                    val oldFragment =
                        quantityPickerBottomSheet.childFragmentManager
                            .findFragmentByTag("quoteErrorDialog")
                    if (oldFragment != null) {
                        transaction.remove(oldFragment)
                    }
                    transaction.addToBackStack(null)
                    val notEnoughInventory: Boolean
                    // Only the code "not_enough_inventory" leads to the inline error. Every other
                    // 400 error, including one that could not be parsed, shows a dialog.
                    if (inParseError != null && inParseError.error != null) {
                        notEnoughInventory = "not_enough_inventory" == inParseError.error.code
                    } else
                        notEnoughInventory = false
                    if (notEnoughInventory) {
                        // When a previous count exists, the maximum is capped to it, so the picker
                        // cannot go past the count that last worked.
                        val oldCount = quantityPickerBottomSheet.previousBottleCount
                        oldCount?.let {
                            quantityPickerBottomSheet.maxBottleCount = it
                        }
                        quantityPickerBottomSheet.extraLabel = errorMessage
                        quantityPickerBottomSheet.binding.divider.visibility = View.VISIBLE
                        quantityPickerBottomSheet.binding.errorMessage.text =
                            quantityPickerBottomSheet.extraLabel
                        quantityPickerBottomSheet.binding.errorMessage.visibility = View.VISIBLE
                    } else {
                        // DialogFragment.show with a transaction adds the dialog under the tag and
                        // commits that transaction, including the earlier removal and back-stack
                        // entry.
                        NotificationDialogFragment.newInstance(
                            1,
                            quantityPickerBottomSheet.getString(com.soltator.views.R.string.error),
                            errorMessage
                        ).show(transaction, "quoteErrorDialog")
                    }

                    // set to previous count
                    val oldCount = quantityPickerBottomSheet.previousBottleCount
                    // The count goes back to the previous value only when one is set. Otherwise
                    // the rejected count stays.
                    oldCount?.let {
                        quantityPickerBottomSheet.bottleCount = it
                    }

                } else if (statusCode == 404) {
                    // A 404 follows the 400 path but skips the inventory check and always shows
                    // the dialog, here created with 2 instead of 1.
                    val inParseError2 = androidx.compose.ui.platform.n2_2.b0(it)
                    val errorMessage2 =
                        if (inParseError2 != null && inParseError2.error != null)
                            inParseError2.error.message
                        else quantityPickerBottomSheet.getString(com.soltator.views.R.string.error)
                    val fragmentManager = quantityPickerBottomSheet.childFragmentManager
                    val transaction2 =
                        androidx.viewpager2.adapter.a_2.a(fragmentManager, fragmentManager)
                    val oldFragment2 =
                        quantityPickerBottomSheet.childFragmentManager
                            .findFragmentByTag("quoteErrorDialog")
                    if (oldFragment2 != null) {
                        transaction2.remove(oldFragment2)
                    }
                    transaction2.addToBackStack(null)
                    NotificationDialogFragment.newInstance(
                        2,
                        quantityPickerBottomSheet.getString(com.soltator.views.R.string.error),
                        errorMessage2
                    ).show(transaction2, "quoteErrorDialog")

                    // set to previous count
                    val oldCount = quantityPickerBottomSheet.previousBottleCount
                    // This is the same revert as for 400: the count changes only when a previous
                    // value exists.
                    oldCount?.let {
                        quantityPickerBottomSheet.bottleCount = it
                    }

                }
                // The label is rebuilt from the current count for every response. The plural
                // resource picks the form for the count, so 1 and 6 get different wording.
                val bottleCount = quantityPickerBottomSheet.bottleCount
                quantityPickerBottomSheet.binding.numBottles.text =
                    quantityPickerBottomSheet.resources.getQuantityString(
                        com.soltator.views.R.plurals.num_bottles,
                        bottleCount,
                        bottleCount
                    )
                // The progress bar fades to transparent but is not removed from layout.
                quantityPickerBottomSheet.binding.progressBar.animate().alpha(0f)
            }
            // Nothing happens while the upselling fragment is null. Otherwise the Pair must be
            // non-null and its first element a non-null Boolean, or the code throws.
            19 -> {
                val upsellingActivity = target as UpsellingActivity
                val pair1 = paramObj as Pair<*, *>?
                val fragment4 = upsellingActivity.fragment
                if (fragment4 != null) {
                    val valuePair1Bool = pair1!!.first as Boolean
                    val valuePair2PlusSubs = pair1.second as PlusSubscription?
                    fragment4.plusMember = valuePair1Bool
                    fragment4.plusSubscription = valuePair2PlusSubs
                    val fragCartSummaryView = fragment4.cartSummary
                    if (fragCartSummaryView != null) {
                        fragCartSummaryView.highlighted = valuePair1Bool
                        fragCartSummaryView.subscription = valuePair2PlusSubs
                    }
                    Objects.toString(pair1.first)
                }
            }
            20 -> {
                val userPreferenceActivity = target as UserPreferenceActivity
                // The emitted value is ignored. Posting to the root view runs the refresh on a
                // later pass of the main thread's queue.
                if (!UserPreferenceActivity.sIntroEnabled) {
                    userPreferenceActivity.binding.root.post(
                        ActionRunnable(userPreferenceActivity, 1)
                    )
                } else {
                    // The static flag is cleared before posting. Only the first emission after the
                    // intro is delayed, and later emissions post at once.
                    UserPreferenceActivity.sIntroEnabled = false
                    // After the intro the same chip refresh runs, a second later.
                    val actionRunnable = ActionRunnable(userPreferenceActivity, 1)
                    userPreferenceActivity.binding.root.postDelayed(actionRunnable, 1000L)
                }
            }
            // A non-null value is stored and bound into the title and discount labels. A null
            // value closes the screen and shows the load error.
            21 -> {
                val ixdaTixActivity = target as IxdaTixMainActivity
                val ixdaTix = paramObj as IxdaTix?
                if (ixdaTix != null) {
                    ixdaTixActivity.ixdaTix = ixdaTix
                    // The title text is bound from a string resource and the value. The discount
                    // labels then go onto the extra action-button text and the label view.
                    ClubDiscountHelper.bindBoxIntervalText(
                        ixdaTixActivity.binding.titleText,
                        com.soltator.elbevik.R.string.six_bottles_every_six_weeks_skip_cancel,
                        ixdaTix
                    )
                    val mJClubDiscountHelper = ixdaTixActivity.binding
                    ClubDiscountHelper.bindDiscountLabels(
                        ixdaTix,
                        mJClubDiscountHelper.actionButtonExtra,
                        mJClubDiscountHelper.labelView
                    )
                } else {
                    ixdaTixActivity.supportFinishAfterTransition()
                    ixdaTixActivity.showLoadError()
                }
            }
            // The preference syncs run on every emission, whatever the state. For each of style,
            // region and grape, the interested preferences are synced, then interested objects,
            // then uninterested preferences and objects. The current user id is read again for
            // each call.
            22 -> {
                val ixdaTixPresentationActivity = target as IxdaTixPresentationActivity
                val pagingState = paramObj as PagingState?
                val c = CoreApplication.getCurrentUserId()
                // The INTERESTED group is reused for the first preference sync of all three object
                // types.
                val group = WinePreferenceGroup.INTERESTED
                GrapeStatsHelper.syncStylePreferences(c, group)
                val styleTable = DatabaseHelper.getWineStyleDao2().tablename
                val relTableStyle = DatabaseHelper.getUserWineStyleDao2().tablename
                val relColStyle = UserWineStyleDao.Properties.Style_id.columnName
                val objTypeId = ObjectTypeId.STYLE
                GrapeStatsHelper.syncInterestedObjects(
                    styleTable,
                    relTableStyle,
                    relColStyle,
                    CoreApplication.getCurrentUserId(),
                    objTypeId
                )
                // The uninterested pass uses the same style table, relation table and column as
                // the interested pass above.
                GrapeStatsHelper.syncStylePreferences(CoreApplication.getCurrentUserId(), WinePreferenceGroup.UNINTERESTED)
                GrapeStatsHelper.syncUninterestedObjects(
                    DatabaseHelper.getWineStyleDao2().tablename,
                    DatabaseHelper.getUserWineStyleDao2().tablename,
                    UserWineStyleDao.Properties.Style_id.columnName,
                    CoreApplication.getCurrentUserId(),
                    objTypeId
                )
                // The region pass repeats the style pattern, with the region table, the user-rated
                // region table and its region id column.
                GrapeStatsHelper.syncRegionPreferences(CoreApplication.getCurrentUserId(), group)
                val regionTable = DatabaseHelper.getRegionDao2().tablename
                val relTableRegion = DatabaseHelper.getUserRatedRegionDao2().tablename
                val relColRegion = UserRatedRegionDao.Properties.RegionId.columnName
                val objTypeIdPresentation = ObjectTypeId.REGION
                GrapeStatsHelper.syncInterestedObjects(
                    regionTable, relTableRegion, relColRegion,
                    CoreApplication.getCurrentUserId(), objTypeIdPresentation
                )
                GrapeStatsHelper.syncRegionPreferences(CoreApplication.getCurrentUserId(), WinePreferenceGroup.UNINTERESTED)
                GrapeStatsHelper.syncUninterestedObjects(
                    DatabaseHelper.getRegionDao2().tablename,
                    DatabaseHelper.getUserRatedRegionDao2().tablename,
                    UserRatedRegionDao.Properties.RegionId.columnName,
                    CoreApplication.getCurrentUserId(), objTypeIdPresentation
                )
                // The grape pass repeats the same order, with the grape table, the user-rated
                // grape table and its grape id column.
                GrapeStatsHelper.syncGrapePreferences(CoreApplication.getCurrentUserId(), group)
                val grapeTable = DatabaseHelper.getGrapeDao2().tablename
                val relTableGrape = DatabaseHelper.getUserRatedGrapeDao2().tablename
                val relColGrape = UserRatedGrapeDao.Properties.GrapeId.columnName
                val objTypeIdGrape = ObjectTypeId.GRAPE
                GrapeStatsHelper.syncInterestedObjects(
                    grapeTable, relTableGrape, relColGrape,
                    CoreApplication.getCurrentUserId(), objTypeIdGrape
                )
                GrapeStatsHelper.syncGrapePreferences(CoreApplication.getCurrentUserId(), WinePreferenceGroup.UNINTERESTED)
                GrapeStatsHelper.syncUninterestedObjects(
                    DatabaseHelper.getGrapeDao2().tablename,
                    DatabaseHelper.getUserRatedGrapeDao2().tablename,
                    UserRatedGrapeDao.Properties.GrapeId.columnName,
                    CoreApplication.getCurrentUserId(), objTypeIdGrape
                )
                // Only a SUCCESSFUL state may record a view of item 2. The RecyclerView is reached
                // through binding.countryText and must use a LinearLayoutManager, or a cast
                // throws.
                if (PagingState.SUCCESSFUL == pagingState) {
                    val binding = ixdaTixPresentationActivity.binding
                    val layoutManager2 = (binding.countryText as RecyclerView).layoutManager
                    val layoutManager = layoutManager2 as LinearLayoutManager
                    val firstVisibleItemPosition =
                        layoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // Item 2 must lie within the visible range and have room below it. For
                    // example, first 0 and last 3 pass, but first 3 fails.
                    if (firstVisibleItemPosition <= 2 && lastVisibleItemPosition >= 2 &&
                        ixdaTixPresentationActivity.hasRoomBelowItem(2)
                    ) {
                        ixdaTixPresentationActivity.trackPageView(2)
                    }
                }
            }
            // The button is disabled while the state is RUNNING. Any other state, null included,
            // enables it.
            23 -> {
                val ixdaTixActivity2 = target as IxdaTixPreviewActivity
                val pagingState3 = paramObj as PagingState?
                val pagingRunning = runK != pagingState3
                val mStateSelector = ixdaTixActivity2.binding
                val b2 = mStateSelector.actionButton
                // The binding's button may be absent, and then nothing changes.
                if (b2 != null) {
                    b2.isEnabled = pagingRunning
                    // The alpha follows the enabled state: full opacity when enabled, half when
                    // disabled.
                    b2.alpha = if (pagingRunning) 1.0f else 0.5f
                }
            }
            // RUNNING starts the loading presentation only once, because loadingStarted guards
            // against repeated RUNNING emissions restarting it. FAILED marks loading as finished
            // and received. Other states do nothing.
            24 -> {
                val ixdaTixActivity3 = target as IxdaTixPreviewBaseActivity
                val pagingState4 = paramObj as PagingState?
                if (runK == pagingState4) {
                    if (!ixdaTixActivity3.loadingStarted) {
                        ixdaTixActivity3.loadingStarted = true
                        // The result flags and any pending result are cleared, so an earlier
                        // outcome cannot be handled in the new load.
                        ixdaTixActivity3.loadFinished = false
                        ixdaTixActivity3.resultReceived = false
                        ixdaTixActivity3.pendingResult = null
                        ixdaTixActivity3.binding.errorView.root.visibility = View.GONE
                        // SLIDES must be non-empty. Its first entry's image is shown before
                        // showSlide(0, 0).
                        val initialPresentation = IxdaTixPreviewBaseActivity.SLIDES[0]
                        ixdaTixActivity3.binding.slideImage.setImageResource(initialPresentation.imageRes)
                        ixdaTixActivity3.binding.loadingContainer.visibility = View.VISIBLE
                        ixdaTixActivity3.showSlide(0, 0)
                        // The next step of the presentation runs 2000 ms later through the slide
                        // image's message queue.
                        ixdaTixActivity3.binding.slideImage.postDelayed(
                            ActionRunnable(ixdaTixActivity3, 2), 2000L
                        )
                    }
                } else if (badK == pagingState4) {
                    // loadingStarted stays true after a failure, so a later RUNNING state does not
                    // restart the presentation.
                    ixdaTixActivity3.loadFinished = true
                    ixdaTixActivity3.resultReceived = true
                }
            }
            else -> {
                // The value must be a non-null Response. The unblock event is tracked for every
                // response, successful or not.
                val userProfileActivity = target as UserProfileActivity
                paramObj as Response<*>
                userProfileActivity.eventTracker.track(Analytics.AnalyticsEvent.UNBLOCKED_USER)
                if (paramObj.isSuccessful()) {
                    // The private flag comes from the launching intent and is false when the extra
                    // is absent.
                    val isPrivate = userProfileActivity.getIntent().getBooleanExtra("ARG_USER_PRIVATE", false)
                    userProfileActivity.profileFragment = ProfileFragment2.newInstance(userProfileActivity.userId, userProfileActivity.username, isPrivate)
                    val fragmentManager4 = userProfileActivity.getSupportFragmentManager()
                    val fragmentTransaction4 = androidx.viewpager2.adapter.a_2.a(fragmentManager4, fragmentManager4)
                    // The new profile fragment replaces whatever is in the container. The
                    // property's !! holds because it was assigned just above.
                    fragmentTransaction4.replace(R.id.fragment_container_view, userProfileActivity.profileFragment!!, null)
                    fragmentTransaction4.commit()
                    // A success-level banner confirms the unblock once the fragment transaction is
                    // committed.
                    val bannerDialog = CustomGenericBannerDialog(userProfileActivity, userProfileActivity.getString(R.string.unblock_user_success_message_title),
                        CustomGenericBannerDialog.BannerLevel.SUCCESS)
                    bannerDialog.show()
                } else {
                    // An unsuccessful response goes to the shared error handler with false.
                    StringDistance.handleError(userProfileActivity, false)
                }
            }
        }
    }

    companion object {
        /**
         * The filter branch of a category: 1 style, 2 grape, 3 place, 4 food, 5 wine type,
         * 6 country, 7 region; 0 for the categories that add no condition.
         */
        @JvmStatic
        fun categoryBranch(type: CategoryType): Int = when (type) {
            CategoryType.CATEGORYTYPE_WINES_STYLE -> 1
            CategoryType.CATEGORYTYPE_GRAPE -> 2
            CategoryType.CATEGORYTYPE_PLACE -> 3
            CategoryType.CATEGORYTYPE_FOOD -> 4
            CategoryType.CATEGORYTYPE_WINES_TYPE -> 5
            CategoryType.CATEGORYTYPE_COUNTRY -> 6
            CategoryType.CATEGORYTYPE_REGION -> 7
            else -> 0
        }
    }
}
