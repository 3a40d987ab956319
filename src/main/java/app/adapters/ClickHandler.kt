/*
 * Routes clicks from several lists and screens through one listener. The kind code picks a branch,
 * and that branch casts target, payload and extra to the types it expects, so the caller must pass
 * the matching trio or the cast throws. The branches toggle a wishlist entry, open promo code
 * entry, submit taste structure feedback, step a carousel forward, expand or collapse child
 * regions, reveal all subregions, open an article and save a voucher code. Several branches write
 * to the database or queue background work before refreshing the owning adapter or screen. Any
 * kind outside 0 to 6 falls through to the voucher branch.
 */
package app.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soltator.CoreApplication
import com.soltator.activities.LauncherActivity
import com.soltator.activities.TasteCharacteristicsActivity
import com.soltator.databasemanager.vivinomodels.Region
import com.soltator.databasemanager.vivinomodels.RegionDao
import com.soltator.databasemanager.vivinomodels.TypeOf
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.UserVintageDao
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.jsonModels.TasteCharacteristics
import com.soltator.elbevik.R.plurals
import com.soltator.elbevik.activities.TasteCharacteristicsStructureFeedbackFragment
import com.soltator.databasemanager.othermodels.StructureDimension
import com.soltator.elbevik.activities.IxdaTixPresentationActivity
import com.soltator.models.VoucherCode
import com.soltator.restmanager.jsonModels.MerchandizingCampaign
import com.soltator.restmanager.jsonModels.TopListItem
import com.soltator.restmanager.vivinomodels.RegionBackend
import com.soltator.workers.ConnectedWorker
import com.soltator.workers.SubmitTasteCharacteristicsWorker

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import soltator.web.app.R

import analytics.Analytics
import app.checkout4.PromoCodeController
import soltator.database.DatabaseHelper as DaoProvider
import app.market.band.EditorialArticleBand
import labelscan.LabelScanManager
import app.fragments.CartModels
import queries.QueryConditions
import app.pagedetail.RegionSectionAdapter
import app.pagedetail.RegionTreeAdapter
import app.ui2.WishlistToggle
import app.detail.VoucherCodeAdapter
import app.orders.RegionAdapter

/**
 * kind is fixed at construction, so one instance always runs the same branch; target, payload and
 * extra carry that branch's objects untyped and are only read inside onClick.
 */
class ClickHandler(
    val kind: Int,
    val target: @ParameterName(name = "target") Any?,
    val payload: @ParameterName(name = "payload") Any?,
    val extra: @ParameterName(name = "extra") Any?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Kind 0: the card's wishlist button holds the current state, and a null item or null
            // vintage makes the click do nothing.
            0 -> run {
                val homeFragment = target as ToplistAdapter
                val holder = payload as ToplistAdapter.CardViewHolder
                val item = extra as TopListItem?
                val button: CheckedTextView = holder.wishlistCheck
                if (item != null && item.vintage != null) {
                    var userVintage: UserVintage? = null
                    // A checked button means the vintage should already be wishlisted, so the
                    // branch looks up the current user's row with a non-null wishlisted_at before
                    // removing it.
                    if (button.isChecked) {
                        val queryBuilder = DaoProvider.userVintageDao().queryBuilder()
                        val userId = UserVintageDao.Properties.User_id
                        val vintageId = UserVintageDao.Properties.Vintage_id
                        val wishlistedAt = UserVintageDao.Properties.Wishlisted_at
                        queryBuilder.where(QueryConditions.forCurrentUser(userId), vintageId.eq(item.vintage.id), wishlistedAt.isNotNull())
                        // The count runs first so unique() is only called when at least one row
                        // matches, and limit(1) keeps that query to a single row even if several
                        // match.
                        if (queryBuilder.count() > 0L) {
                            val singleQuery = DaoProvider.userVintageDao().queryBuilder()
                            singleQuery.where(QueryConditions.forCurrentUser(userId), vintageId.eq(item.vintage.id), wishlistedAt.isNotNull())
                            singleQuery.limit(1)
                            userVintage = singleQuery.unique() as UserVintage?
                        }
                        // With no matching row the button stays checked and no toggle is sent, so
                        // the map below records true again.
                        if (userVintage != null) {
                            button.isChecked = false
                            button.setText(R.string.add_to_wish)
                            WishlistToggle(userVintage).toggleWishlist()
                        }
                    } else {
                        // Unchecked means not yet wishlisted: the button flips first, and its new
                        // checked state, true, is passed to the toggle.
                        button.isChecked = true
                        button.setText(R.string.wish_listed)
                        WishlistToggle(item.vintage, null, button.isChecked).toggleWishlist()
                    }
                    // The adapter's map keeps the button's final state per vintage id, e.g.
                    // unwishlisting vintage 17 stores 17 to false.
                    homeFragment.wishListedByVintageId.put(item.vintage.id, button.isChecked)
                }
            }
            // Kind 1: scrolls the promo frame into view, swaps the add button for the entry frame
            // and opens the keyboard on the code field.
            1 -> run {
                val promo = target as PromoCodeController
                val scroll = payload as NestedScrollView
                val context = extra as Context
                Analytics.getInstance().track(Analytics.Event.CHECKOUT_FLOW_BUTTON_ADD_COUPON)
                val location = IntArray(2)
                // getLocationOnScreen fills x then y. Only y is used, as an absolute scroll
                // offset, so a frame 900 px down the screen scrolls the view to 900.
                promo.promoFrame.getLocationOnScreen(location)
                scroll.scrollTo(0, location[1])
                promo.addPromoCode.visibility = View.GONE
                promo.enterPromoFrame.visibility = View.VISIBLE
                val inputMethodManager = context.getSystemService("input_method") as InputMethodManager
                val input = promo.promoCodeInput
                // 0 sets no hide flags; focus is requested after the keyboard is shown.
                inputMethodManager.toggleSoftInputFromWindow(input.applicationWindowToken, InputMethodManager.SHOW_FORCED, 0)
                input.requestFocus()
            }
            // Kind 2: turns the dimension scores into one Structure, makes sure a local user
            // vintage exists, queues the upload, then updates the activity's taste section and
            // closes the sheet.
            2 -> run {
                val fragment = target as TasteCharacteristicsStructureFeedbackFragment
                val list = payload as List<*>
                val vintage = extra as Vintage
                val structure = TasteCharacteristics.Structure()
                // Dimensions other than the five listed are ignored, and if a dimension appears
                // twice the later score overwrites the earlier one.
                for (item in list as List<TasteCharacteristicsStructureFeedbackFragment.DimensionScore>) {
                    when (item.dimension) {
                        StructureDimension.INTENSITY -> structure.intensity = item.score
                        StructureDimension.TANNIN -> structure.tannin = item.score
                        StructureDimension.SWEETNESS -> structure.sweetness = item.score
                        StructureDimension.ACIDITY -> structure.acidity = item.score
                        StructureDimension.FIZZINESS -> structure.fizziness = item.score
                        else -> {}
                    }
                }
                // Create the local user vintage on first submit
                if (fragment.localUserVintageId == null) {
                    val newUserVintage = UserVintage()
                    newUserVintage.user_id = CoreApplication.getCurrentUserId()
                    newUserVintage.vintage_id = fragment.vintageId
                    newUserVintage.created_at = Date()
                    newUserVintage.local_label_id = LabelScanManager.labelFor(vintage).local_id
                    // The id returned by the insert is kept on the fragment, so later submits from
                    // the same fragment reuse that row instead of inserting another.
                    fragment.localUserVintageId = DaoProvider.userVintageDao().insert(newUserVintage)
                    val listener = fragment.feedbackListener
                    if (listener != null) {
                        val activity = listener as TasteCharacteristicsActivity
                        // An activity that already holds a user vintage keeps it; only one without
                        // a user vintage adopts the new row and refreshes its adapter.
                        if (activity.userVintage == null) {
                            activity.userVintage = newUserVintage
                            val localId = newUserVintage.local_id
                            activity.userVintageLocalId = localId
                            activity.vintageSection.localUserVintageId = localId
                            activity.adapter.notifyDataSetChanged()
                        }
                    }
                }
                // The analytics event separates a submit reached right after adding a review from
                // a plain edit.
                if (fragment.openedAfterAddingReview) {
                    Analytics.getInstance().track(Analytics.Event.TASTE_SUMMARY_STRUCTURE_FEEDBACK_SUBMIT)
                } else {
                    Analytics.getInstance().track(Analytics.Event.TASTE_SUMMARY_EDIT_SUBMIT)
                }
                val vintageId = fragment.vintageId
                // Non-null here because the block above sets localUserVintageId whenever it was
                // null.
                val userVintageId: Long = fragment.localUserVintageId
                val map = HashMap<String, Any?>()
                map["vintage id"] = vintageId
                map["local user vintage id"] = userVintageId
                map["body"] = ConnectedWorker.serialize(structure)
                val data = androidx.work.Data.Builder().putAll(map).build()
                // The work name carries the local id, e.g. SubmitTasteCharacteristicsWorker42 for
                // row 42, and is passed with ExistingWorkPolicy.REPLACE, so each user vintage has
                // one named submission.
                ConnectedWorker.enqueue(
                    "SubmitTasteCharacteristicsWorker$userVintageId",
                    data, SubmitTasteCharacteristicsWorker::class.java, androidx.work.ExistingWorkPolicy.REPLACE
                )
                val listener = fragment.feedbackListener
                if (listener != null) {
                    val activity = listener as TasteCharacteristicsActivity
                    // The edit state is closed out (marked submitted, pending edits dropped,
                    // current reset to original) before the sent structure is stored as
                    // user-provided.
                    val state = activity.vintageSection.structureState
                    state.submitted = true
                    state.pendingValues.clear()
                    state.current = state.original
                    val updated = activity.vintageSection.structureState
                    updated.userProvided = true
                    updated.structure = structure
                    // The card shows the sent structure as the user's input.
                    activity.tasteSummary.displayState.selected = structure
                    activity.tasteSummary.displayState.showMyInput = true
                    activity.updateTasteSection(activity.vintage)
                }
                // The fragment is dismissed whether or not a listener was attached.
                fragment.dismiss()
            }
            // Kind 3: advances the carousel by one item, or by two when hasRoomBelowItem allows
            // it, and logs the page the user was on.
            3 -> run {
                val activity = target as IxdaTixPresentationActivity
                val manager = payload as LinearLayoutManager
                val scroller = extra as androidx.recyclerview.widget.LinearSmoothScroller
                val firstVisible = manager.findFirstVisibleItemPosition()
                val next = firstVisible + 1
                // Example: with item 2 first visible, next is 3, and the target becomes 4 if
                // hasRoomBelowItem(3) is true, otherwise 3.
                scroller.targetPosition = (if (activity.hasRoomBelowItem(next)) 1 else 0) + next
                manager.startSmoothScroll(scroller)
                Analytics.getInstance().track(
                    Analytics.Event.WINE_CLUB_SIGNUP_ACTION, "Club ID", activity.ixdaTixId, "Type", "Signup", "Page",
                    activity.adapter.titleForPosition(firstVisible), "Action", "Next USP"
                )
            }
            // Kind 4: selectionState on a region item counts the child rows directly below it, so
            // zero means collapsed and a positive count means expanded.
            4 -> run {
                val p0 = target as RegionAdapter
                val holder = payload as RegionAdapter.RegionViewHolder
                val parentView: View = extra as ViewGroup
                val position = holder.adapterPosition
                // A holder without an adapter position, such as one being removed, is ignored.
                if (position == RecyclerView.NO_POSITION) return@run
                val item = p0.getItem(position)
                val toggle: TextView = holder.subRegionsView
                val subregionCount = item.subRegionCount
                if (item.selectionState > 0) {
                    toggle.text = parentView.context.resources
                        .getQuantityString(plurals.show_x_subregions, subregionCount, Integer.valueOf(subregionCount))
                    // Collapsing removes as many rows as selectionState counts and notifies the
                    // range starting at position + 1, e.g. a parent at 5 with 3 children notifies
                    // rows 6 to 8.
                    p0.removeRange(position, item.selectionState)
                    p0.notifyItemRangeRemoved(position + 1, item.selectionState)
                    item.selectionState = 0
                } else {
                    toggle.text = parentView.context.resources
                        .getQuantityString(plurals.hide_x_subregions, subregionCount, Integer.valueOf(subregionCount))
                    val scroller = p0.smoothScroller
                    scroller.targetPosition = position
                    p0.recyclerView.layoutManager!!.startSmoothScroll(scroller)
                    val queryBuilder = DaoProvider.regionDao().queryBuilder()
                    val parentRegion = item.region
                    // Children are the regions whose Parent_id equals the parent region's wineId,
                    // in ascending name order.
                    queryBuilder.where(RegionDao.Properties.Parent_id.eq(parentRegion.wineId))
                    queryBuilder.orderAsc(RegionDao.Properties.Name)
                    var offset = 0
                    for (region in queryBuilder.list() as List<Region>) {
                        offset++
                        val insertAt = position + offset
                        // A child that already has an entry in itemsByKey keeps its rating and
                        // rating count; otherwise both start at zero.
                        val selected = p0.itemsByKey.get(region.id) as CartModels.CartItem2?
                        val entry = CartModels.CartItem2(
                            region.id, region.name,
                            if (selected != null) selected.rating else 0.0f,
                            if (selected != null) selected.ratingsCount else 0,
                            TypeOf.INFERRED, parentRegion.label, region.id
                        )
                        val child = RegionAdapter.RegionItem(3, item, 0, entry)
                        // items and allItems receive the child at the same index under the
                        // adapter's lock, which keeps the two lists aligned.
                        synchronized(p0) {
                            p0.items.add(insertAt, child)
                            p0.allItems.add(insertAt, child)
                        }
                        // Counting up once per child leaves selectionState equal to the number
                        // inserted. With no children it stays 0, the notified range is empty, and
                        // the next click tries to expand again.
                        item.selectionState++
                    }
                    p0.notifyItemRangeInserted(position + 1, item.selectionState)
                }
            }
            // Kind 5: hides the show-all button and appends every subregion of the section's
            // region to the tree adapter, creating its list on first use.
            5 -> run {
                val t = target as RegionSectionAdapter
                val holder = payload as RegionSectionAdapter.RegionSectionHolder
                val s = extra as RegionTreeAdapter
                holder.showAllButton.visibility = View.GONE
                val subRegions: List<RegionBackend>? = t.region.subRegions
                if (s.regions == null) {
                    s.regions = ArrayList()
                }
                if (subRegions != null) {
                    s.regions.addAll(subRegions)
                }
                s.notifyDataSetChanged()
            }
            // Kind 6: opens the campaign's article and hands over the card's top image view.
            6 -> run {
                val band = target as EditorialArticleBand
                val campaign = payload as MerchandizingCampaign
                val holder = extra as EditorialArticleBand.EditorialViewHolder
                band.openArticle(campaign, holder.topImage)
            }
            else -> run {
                // Every kind other than 0 to 6 lands here: the voucher is saved, the click is
                // logged and the holder is rebound so the row is redrawn after saving.
                val t = target as VoucherCodeAdapter
                val code = payload as VoucherCode
                val holder = extra as VoucherCodeAdapter.VoucherViewHolder
                t.voucherCodeStore.saveVoucher(code)
                t.voucherCodeStore.logVoucherEvent(Analytics.Event.CAMPAIGN_VOUCHER_CODE_ACTION, code, "Click CTA")
                t.bindVoucher(holder, code)
            }
        }
    }
}
