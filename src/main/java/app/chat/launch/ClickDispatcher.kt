/*
 * One click listener serves many screens: actionId picks a branch in onClick, and that branch
 * casts target to the type it needs, so an actionId paired with the wrong kind of target throws a
 * ClassCastException. Both values are fixed at construction, and onClick reads no other state. Any
 * actionId outside 0 to 9 falls into the last branch, which treats target as a
 * BrowseWinesHeaderAdapter. Most branches act on screens directly, while branch 0 hands off to
 * SalesforceCaseHelper.sendCaseRequest with origin 1.
 */
package app.chat.launch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.constraintlayout.motion.widget.MotionLayout
import pritaro.AdventureHelper
import app.detail.HeaderBinder
import adventure.compare.FilterFragment
import analytics.Analytics
import app.dispatch6.MultiTypeCallback
import explorer.filter.BrowseWinesHeaderAdapter
import app.learn.ShowAllBinder
import app.learn.SearchAdapter
import app.dispatch4.TransitionOptions
import jp.wasabeef.blurry.Blurry
import app.scan.ui.WineActionsDialog
import app.reviews.ReviewsSection
import com.soltator.activities.AllReviewActivity
import com.soltator.activities.BaseActivity
import com.soltator.databasemanager.othermodels.Progress
import com.soltator.databasemanager.vivinomodels.Adventure
import com.soltator.dialogfragments.DrinkingWindowDialogFragment
import com.soltator.jsonModels.WineAdventure.ProgressBackend
import com.soltator.usercorrections.activities.ChangeWineryActivityImpl
import com.soltator.views.designcomponents.CustomGenericBannerDialog
import com.soltator.wine_adventure.R
import com.soltator.wine_adventure.activities.PritaroActivity
import com.soltator.wine_adventure.fragments.PritaroFragment
import java.util.Calendar
import android.view.View.OnClickListener

/**
 * Click listener that runs one of several actions on [target], selected by [actionId].
 */
class ClickDispatcher(
    val target: Any,
    val actionId: Int,
) : OnClickListener {

    /**
     * The clicked view is used only by the last branch, as the source of the launch transition;
     * the other branches work on target alone.
     */
    override fun onClick(view: View) {
        if (actionId == 0) {
            // With a null orderId, sendCaseRequest adds no order link; target must be a View whose
            // context is an Activity, because the callback is built from that Activity.
            SalesforceCaseHelper.sendCaseRequest(
                orderId = null,
                origin = 1,
                fieldsCallback = MultiTypeCallback((target as View).context as Activity, 28),
            )
        } else if (actionId == 1) {
            // Toggle the expanded state and refresh the search data
            (target as ShowAllBinder).also { fragment ->
                fragment.expanded = !fragment.expanded

                // With no listener, only the expanded flag flips and nothing is refreshed or
                // tracked.
                val currentAdapter = fragment.listener
                if (currentAdapter != null) {
                    val isExpand = fragment.expanded
                    (currentAdapter as SearchAdapter).let {
                        // The new flag is passed with the adapter's own current query and filter
                        // lists, so the refreshed data differs only in its expanded state.
                        it.updateSearchData(
                            isExpand,
                            it.query,
                            it.wineTypes,
                            it.grapes,
                            it.wineStyles,
                            it.countries,
                            it.regions,
                        )

                        // The suggestion event is tracked after the refresh, once per click that
                        // reaches an adapter.
                        it.tracker.trackWithExtras(
                            Analytics.AnalyticsEvent.SEARCH_SUGGESTION_ALL_ACTION,
                        )
                    }
                }
            }
        } else if (actionId == 2) {
            // A tap on the search field opens the search.
            (target as ChangeWineryActivityImpl)
                .run {
                    binding.searchView.open(true)
                }
        } else if (actionId == 3) {
            // The banner's close button.
            (target as CustomGenericBannerDialog).dismiss()
        } else if (actionId == 4) {
            val pritaroActivity = target as PritaroActivity
            // The click goes through the same handling as the system back action.
            pritaroActivity.onBackPressed()
        } else if (actionId == 5) {
            val filterFragment = target as FilterFragment
            // An unknown adventureId gives null; no start is recorded, but the blur, transition,
            // reset and selection below still run.
            val userAdventure = AdventureHelper.instance().findAdventure(filterFragment.adventureId)
            // Only an adventure still NOT_STARTED is moved to STARTED, so repeat taps don't change
            // an adventure already in progress.
            if (userAdventure != null && Progress.ProgressStatus.NOT_STARTED == userAdventure.progress.status) {
                AdventureHelper.instance()
                AdventureHelper.start(userAdventure, ProgressBackend(Progress.ProgressStatus.STARTED))
            }
            val drawable = filterFragment.coverImage.drawable
            // The cover is blurred only when it already shows a drawable, and the cast requires
            // that drawable to be a BitmapDrawable. Blurry writes the blurred bitmap back into the
            // same ImageView.
            if (drawable != null) {
                val context: Context = filterFragment.coverImage.context
                Blurry.with(context).radius(10).sampling(2)
                    .from((drawable as BitmapDrawable).bitmap)
                    .into(filterFragment.coverImage)
            }
            // The motion layout runs its transition to the end state.
            filterFragment.findViewById<MotionLayout>(R.id.motion_layout).transitionToEnd()
            // The primary and the secondary filter are both passed to reset before an index is
            // selected.
            FilterFragment.reset(filterFragment.filter)
            FilterFragment.reset(filterFragment.secondaryFilter)
            // A null adventureIndex falls back to index 0.
            filterFragment.selectIndex(filterFragment.adventureIndex ?: 0)
        } else if (actionId == 6) {
            val pritaroFragment = target as PritaroFragment
            val activity2 = pritaroFragment.activity
            // Does nothing unless the host is a PritaroActivity.
            if (activity2 is PritaroActivity) {
                val pritaroActivity2 = activity2
                // The result is set before finishing so that the caller receives RESULT_OK.
                pritaroActivity2.setResult(Activity.RESULT_OK)
                // supportFinishAfterTransition plays any exit shared-element transition before the
                // activity finishes.
                pritaroActivity2.supportFinishAfterTransition()
            }
        } else if (actionId == 7) {
            // "Challenges completed" scrolls the chapter to its challenge info.
            val headerBinder = target as HeaderBinder
            headerBinder.chapterHost
                .scrollToType(Adventure.ItemType.FOOTER_CHALLENGE_INFO)
        } else if (actionId == 8) {
            val wineActionsDialog = target as WineActionsDialog
            // activity!! throws if the dialog is no longer attached to an activity.
            val supportFragmentManager = wineActionsDialog.activity!!.supportFragmentManager
            val backStackRecord = supportFragmentManager.beginTransaction()
            val previousFullscreenDialog =
                wineActionsDialog.activity!!.supportFragmentManager.findFragmentByTag("DrinkingWindowDialogFragment")
            // A DrinkingWindowDialogFragment already shown under the same tag is removed in this
            // transaction, so only the new one stays.
            if (previousFullscreenDialog != null) {
                backStackRecord.remove(previousFullscreenDialog)
            }
            // With the transaction on the back stack, back undoes all of it: it removes the new
            // dialog and restores any removed one.
            backStackRecord.addToBackStack(null)
            val startYear: Int
            val endYear: Int
            // Without a saved drinking window, the range defaults to the two previous years: a
            // current year Y gives start Y-2 and end Y-1.
            if (wineActionsDialog.userVintage == null || wineActionsDialog.userVintage!!.drinkingWindow == null) {
                val calendar = Calendar.getInstance()
                val year = calendar[Calendar.YEAR]
                endYear = year - 1
                startYear = year - 2
            } else {
                startYear = wineActionsDialog.userVintage!!.drinkingWindow.start_year
                endYear = wineActionsDialog.userVintage!!.drinkingWindow.end_year
            }
            val dialog = DrinkingWindowDialogFragment.newInstance(startYear, endYear)
            // show(transaction, tag) commits the transaction built above, so the removal and the
            // back-stack entry take effect together with the new dialog.
            dialog.show(backStackRecord, "DrinkingWindowDialogFragment")
            Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_BUTTON_ADD_DRINKING_WINDOW)
        } else if (actionId == 9) {
            val reviewsSection = target as ReviewsSection
            // Each id is put into the bundle only when it is non-null, so the reviews screen finds
            // those keys missing rather than holding placeholder values.
            val localUserVintageId = reviewsSection.localUserVintageId
            val vintageId = reviewsSection.vintageId
            val labelId = reviewsSection.labelId
            val bundle = Bundle()
            if (localUserVintageId != null) {
                bundle.putLong(
                    "LOCAL_USER_VINTAGE_ID",
                    localUserVintageId,
                )
            }
            if (vintageId != null) {
                bundle.putLong(
                    "VINTAGE_ID",
                    vintageId,
                )
            }
            if (labelId != null) {
                bundle.putLong(
                    "LABEL_ID",
                    labelId,
                )
            }
            // host must be a BaseActivity or the cast throws; 20011 is the request code that the
            // host's result handling receives back.
            val componentActivity: ComponentActivity = reviewsSection.host as BaseActivity
            componentActivity.startActivityForResult(
                Intent(componentActivity, AllReviewActivity::class.java).apply {
                    putExtras(bundle)
                },
                20011,
            )
        } else {
            // Reached for every actionId not matched above.
            val sectionAdapter = target as BrowseWinesHeaderAdapter
            sectionAdapter
                .activity
                .startActivity(
                    Intent().apply {
                        // The search activity is named by class name inside the app's own package;
                        // the options bundle is built from the clicked view and the name
                        // search_transition.
                        setClassName(
                            sectionAdapter.activity.packageName,
                            "com.soltator.activities.SearchWineActivity",
                        )
                        putExtra("from", "WineExplorerFragment")
                    },
                    TransitionOptions.create(
                        sectionAdapter.activity,
                        view,
                        "search_transition",
                    ).toBundle(),
                )
        }
    }
}
