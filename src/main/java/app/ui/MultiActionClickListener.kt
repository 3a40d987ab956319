/*
 * Dispatches a click to one of nine actions chosen by the kind given at construction. The three
 * untyped arguments are cast to whatever that branch expects, so a kind paired with the wrong
 * arguments fails with ClassCastException only when clicked. Each branch runs with first as its
 * receiver, so names such as activity, cart or dismiss resolve on that object. The actions open
 * screens for a result under request codes 2004, 6000 and 1001, toggle adapter state, put an
 * updated cart to the API, launch a survey in a custom tab, or flip a preference card.
 */
package app.ui

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.adapters.BlockedUsersAdapter
import app.adapters.SearchFilterAdapter
import soltator.web.app.databinding.ActivityBlockedUsersBinding
import app.checkout4.AddressFormManager
import app.checkout4.CartRefreshCallback
import app.checkout4.PromoCodeController
import app.learn.FilterKey
import app.market.band.PreferenceSuggestionsBinder
import app.minelor.LogAdapter
import app.minelor.TasteSummaryAdapter
import app.common.CustomTabsHost
import com.google.gson.Gson
import com.soltator.activities.BlockedUsersActivity
import com.soltator.activities.CommentFeedActivity
import com.soltator.activities.MyCellarActivity
import com.soltator.activities.ReviewsByTasteActivity
import com.soltator.checkout.activities.FieldTypeListActivity
import com.soltator.checkout.activities.FieldTypeListActivityWithBottomSheetBehaviour
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.fragments.CensusDialogFragment
import com.soltator.jsonModels.address.Field
import com.soltator.models.CensusSegmentConfig
import com.soltator.requestbodies.PutCartBody
import com.soltator.restmanager.vivinomodels.CartBackend
import com.soltator.restmanager.vivinomodels.ReviewBackend
import app.ui2.CartManager
import app.ui2.CartSummaryUtils
import app.ui2.SmartOrderWeights
import network2.ApiClient
import on.BandType
import analytics.Analytics
import analytics.Analytics.AnalyticsEvent

class MultiActionClickListener(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : View.OnClickListener {
    /**
     * Kinds 0 to 7 have their own branch; any other value, including negatives, falls to the
     * preference-suggestion branch.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (first as BlockedUsersActivity).run {
                val rootBinding = second as ActivityBlockedUsersBinding
                val adapter = third as BlockedUsersAdapter
                // View state 1 is set before the list reloads from its paging source.
                BlockedUsersActivity.setViewState(rootBinding, 1)
                adapter.refresh()
            }
            1 -> (first as ReviewsByTasteActivity.ReviewAdapter).run {
                val backend = second as ReviewBackend
                val colorMap = third as ArrayList<*>
                (activity as ReviewsByTasteActivity).selectedReview = backend
                val intent = Intent(activity, CommentFeedActivity::class.java)
                    .putExtra("activity_id", backend.activity.id)
                    .putExtra("color_map", colorMap)
                activity.startActivityForResult(intent, 2004)
            }
            2 -> (first as SearchFilterAdapter).run {
                val filterKey = second as FilterKey
                val vh = third as SearchFilterAdapter.FilterViewHolder
                // Expanded is flipped before the style update and listener call, so both see the
                // new value.
                val alreadyExpanded = filterKey.expanded
                filterKey.expanded = !alreadyExpanded
                updateSelectionStyle(vh, filterKey)
                listener.onItemClicked(filterKey)
            }
            3 -> (first as LogAdapter).run {
                val userVintage = second as UserVintage?
                val vintage = third as Vintage?
                activity.apply {
                    val intent = Intent(activity, MyCellarActivity::class.java)
                    // A user vintage's local id is used before a vintage id. If both are null, the
                    // bare return leaves onClick without opening MyCellarActivity.
                    if (userVintage != null) {
                        intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.local_id)
                    } else if (vintage != null) {
                        intent.putExtra("VINTAGE_ID", vintage.id)
                    } else return
                    this.startActivityForResult(intent, 6_000)
                }
            }
            4 -> (first as TasteSummaryAdapter).run {
                val vh = second as TasteSummaryAdapter.SummaryViewHolder
                val adapter = third as TasteSummaryAdapter.FlavorAdapter
                // The button is hidden and the flag set before notifyDataSetChanged, so the nested
                // flavor adapter rebinds with all flavors shown.
                vh.showMoreButton.visibility = View.GONE
                showAllFlavors = true
                adapter.notifyDataSetChanged()
            }
            5 -> (first as AddressFormManager).run {
                val field = second as Field
                val key = third as String
                val listEntries = field.list.entries
                val isRegionField = "state" == key
                // Only the "state" key may use availableLocationsList, and only when it has
                // entries; otherwise the field's own list is used.
                val availableList = if (isRegionField && field.availableLocationsList?.entries?.isNotEmpty() == true) {
                    field.availableLocationsList.entries
                } else listEntries
                val fieldTitle = field.title
                // A picker opens for the state field with any non-null list, or for other fields
                // with two or more entries. A null list, or a single entry on a non-state field,
                // ends the click with nothing launched.
                val container = availableList?.takeIf { 
                    isRegionField || it.size > 1
                }
                 ?: return
                // Example: 9 entries open the bottom-sheet list activity and 50 entries open the
                // full-screen one; both launch under request code 1001.
                val intent = if (container.size < 10) {
                    Intent(activity, FieldTypeListActivityWithBottomSheetBehaviour::class.java)
                } else {
                    Intent(activity, FieldTypeListActivity::class.java)
                }
                intent.run {
                    putExtra("ARG_FIELD_KEY", key)
                    putExtra("ARG_FIELD_TITLE", fieldTitle)
                    // Entries are passed as a Gson JSON string, together with the current
                    // selection from getSelectedListKey for this key.
                    putExtra("ARG_LIST_ENTRIES", Gson().toJson(container))
                    putExtra("ARG_SELECTED_KEY", getSelectedListKey(key))
                }
                activity.startActivityForResult(intent, 1001)
            }
            6 -> (first as PromoCodeController).run {
                val callback = second as CartSummaryUtils.CartActionCallback
                val cartBackend = third as CartBackend
                // The loading callback fires before the request is built, and CartRefreshCallback
                // receives both this controller and the callback to handle the response.
                callback.onLoadingStarted()
                val oldCart = cart
                // The body copies shipping country, state, ice pack, zip, carrier service and
                // pickup location from the current cart, with null as its first argument.
                val body = PutCartBody(
                    null,
                    oldCart.shipping_country, oldCart.shipping_state, oldCart.ice_pack,
                    oldCart.shipping_zip, oldCart.carrier_service_system_id, oldCart.pickup_location_id
                )
                // A plan id is sent only when a plan is selected and the plus subscription
                // container is visible; otherwise null is passed.
                val activePlanId = if (selectedPlan != null &&
                    plusSubscriptionContainer.visibility == View.VISIBLE) {
                    selectedPlan!!.planId
                } else null
                network2.ApiClient.getApi()
                    .updateCart(cartBackend.id, body, CartManager.getCartContext(), null, activePlanId)
                    .enqueue(CartRefreshCallback(this, callback))
            }
            7 -> (first as CensusDialogFragment).run {
                val activity = second as FragmentActivity
                val segmentConfig = third as CensusSegmentConfig
                // The postponement and the "open" tracking happen before the host check, so they
                // run even when no URL is launched.
                CensusDialogFragment.postponeCensus(180)
                trackAction("open")
                // Only activities implementing CustomTabsHost open the URL. Otherwise the
                // dialog just dismisses.
                if (activity is CustomTabsHost) {
                    activity.customTabsLauncher.apply {
                        // The URL comes from the segment config with the user id injected, and the
                        // country, group and client headers are added before launch.
                        url = segmentConfig.injectedUserIdUrl()
                        putHeader("user_country", ApiClient.userCountry())
                        putHeader("user_group", group)
                        putHeader("client", "Android")
                        launch()
                    }
                }
                dismiss()
            }
            else -> (first as PreferenceSuggestionsBinder).run {
                val preferenceSuggestion = second as PreferenceSuggestionsBinder.PreferenceSuggestion
                val holder = third as PreferenceSuggestionsBinder.PreferenceSuggestionsHolder
                // The smart-order action and the analytics band event are both recorded before the
                // card flips.
                SmartOrderWeights.SmartOrderAction.PREFERENCE_BUTTON_TAPPED.record(BandType.PREFERENCE_SUGGESTIONS, resources)
                Analytics.getInstance().trackEvent(
                    AnalyticsEvent.MARKET_ACTION_BAND,
                    "Band type", "Preference suggestions",
                    "Action", "Unsure Preference"
                )
                // Index 1 is written to the model as well as to the flipper, so the stored index
                // matches the child now shown.
                preferenceSuggestion.flipperIndex = 1
                holder.flipper.displayedChild = 1
            }
        }
    }
}
