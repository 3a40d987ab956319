/*
 * Runs one of many click actions from a single listener class; the integer given at construction
 * selects the action, and the stored target is cast to the type that action expects. A target of
 * the wrong type for its number throws ClassCastException only when the view is clicked, not when
 * the listener is built. Any number outside 0 to 28 shows the dislike tab. Most actions do one of
 * four things: start an activity, finish the target activity with a result, dismiss a dialog and
 * then notify its listener, or track an analytics event.
 */
package app.minelor

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.l1_2
import analytics.Analytics
import activityfeed.ActivityFeedAdapter
import activityfeed.HeaderAdapter
import activityfeed.OnboardingAdapter
import app.tallelia.holders.OnlineHeaderViewHolder
import app.checkout.adapters2.IcePackAdapter
import app.checkout3.BillingAddressActivity2
import app.checkout4.PaymentAddressSection
import app.checkout4.PromoCodeController
import app.dispatch.CallbackDispatcher
import app.dispatch4.PermissionCompat
import app.fragments.CartDetailFragment
import app.fragments.callbacks.SearchAllFragment
import app.friends.adapters.FollowersItemAdapter
import app.holders.WebUrl
import app.ui.listeners.ConfirmationDialogFragment
import app.ui.listeners.DeleteDialog
import app.ui2.GuestRegistrationGate
import app.ui2.SubscribeDealsController
import app.ui2.UriUtils
import com.soltator.CoreApplication
import com.soltator.activities.DealsSubscribeLandingActivity
import com.soltator.activities.MoodImageDetailsActivity
import com.soltator.checkout.R
import com.soltator.checkout.activities.FinalDeliveryAddressConfirmationActivity
import com.soltator.dialogfragments.TermsAndConditionsDialogFragment
import com.soltator.fragments.CensusDialogFragment
import com.soltator.fragments.DecimalReviewFragment
import com.soltator.fragments.FilterTypeFragment
import com.soltator.fragments.ProfileAdapter
import com.soltator.fragments.UserScanFragment
import com.soltator.fragments.sisu.GuestUserWarningFragment
import com.soltator.fragments.sisu.UserSignInFragment
import com.soltator.elbevik.activities.BoxedContentActivity
import com.soltator.elbevik.activities.EditYourSelectionActivity
import com.soltator.elbevik.activities.OptionalFeedbackActivityWithBottomSheetBehaviour
import com.soltator.elbevik.activities.OrderHistoryActivity
import com.soltator.elbevik.activities.OrderHistoryParent
import com.soltator.elbevik.activities.ReferralCodeActivity
import com.soltator.elbevik.activities.SignalPriceRangeSelectorActivity
import com.soltator.elbevik.activities.UGCReportTypeWithBottomSheetBehaviour
import com.soltator.elbevik.activities.UserPreferenceActivity
import com.soltator.elbevik.dialogfragments.TemperatureControlInfoFragment
import androidx.core.content.ContextCompat
import app.orders.ProfileTabsAdapter
import android.app.Activity

class ClickDispatcher(target: Any, field: Int) : View.OnClickListener {
    /**
     * Selects which click action runs
     */
    @JvmField
    val field: Int

    /**
     * The object the selected click action works on
     */
    @JvmField
    val target: Any

    init {
        this.target = target
        this.field = field
    }

    override fun onClick(v: View) {
        // Negative numbers and numbers above 28 reach the else branch, so they never fail but
        // always open the dislike tab.
        when (field) {
            0 -> openTemperatureControlInfo()
            1 -> onExternalShopClickedHandler()
            2 -> onCheckoutScanCardTapped()
            3 -> onEditLabelTapped()
            4 -> onIcePackInfoTapped()
            5 -> onTrackingUrlLinkClickedHandler()
            6 -> onOkClickedHandler()
            7 -> onViewClickedHandler()
            8 -> onNegativeBtnCLicked()
            9 -> onYesButtonClicked()
            10 -> onlaterBtnClicked()
            11 -> onClickEdit()
            12 -> onClickClear()
            13 -> onMyOrdersTapped()
            14 -> retrySearchQuery()
            15 -> onRateNowClicked()
            16 -> onContinueClickedInterim()
            17 -> onFbLoginClickedHandler()
            18 -> onSubscribeDealsClicked()

            19 -> onSignUpClick()
            20 -> onTapFindFriends()
            21 -> onVerifyFollowerAccount(v)
            22 -> onBrowseMerchants()
            23 -> onWhyWinesClicked()
            24 -> onSubmitClicked()
            25 -> retryLoadingItem()
            26 -> onCopyAddressCLicked()
            27 -> donePriceRanger()
            28 -> onSubmitPressed()
            else -> showDislikePage()
        }
    }

    private fun openTemperatureControlInfo() {
        val adapter = target as VintageDetailsAdapter
        val fragment = TemperatureControlInfoFragment()
        // A newly created fragment has no tag yet, so it is shown with a null tag.
        fragment.show(adapter.activity.supportFragmentManager, fragment.tag)
    }

    private fun onExternalShopClickedHandler() {
        val holder = target as OnlineHeaderViewHolder
        l1_2.f(CoreApplication.instance, "PREF_HIDE_EXTERNAL_SHOP_MESSAGE", true)
        // Hides the message on the current holder at once; the stored flag only affects holders
        // bound later.
        holder.externalShopMessage.visibility = View.GONE
    }

    private fun onCheckoutScanCardTapped() {
        val activity = target as BillingAddressActivity2
        // 0 is a granted permission
        if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == 0) {
            activity.startCardScan()
        } else if (PermissionCompat.Rationale.shouldShow(activity, "android.permission.CAMERA")) {
            // The dialog has only a positive button, so closing it any other way leaves the
            // permission unrequested.
            val builder = androidx.appcompat.app.AlertDialog.Builder(activity)
            builder.setMessage(R.string.feed_permission_rationale_camera)
            builder.setPositiveButton(R.string.enable_permissions) { _, _ ->
                PermissionCompat.requestPermissions(activity, arrayOf("android.permission.CAMERA"), 1)
            }
            builder.show()
        } else {
            PermissionCompat.requestPermissions(activity, arrayOf("android.permission.CAMERA"), 1)
        }
    }

    private fun onEditLabelTapped() {
        val activity = target as FinalDeliveryAddressConfirmationActivity
        activity.trackEvent(Analytics.AnalyticsEvent.CHECKOUT_ADDRESS_CONFIRMATION_EDIT_ADDRESS)
        // The activity finishes with RESULT_OK but no data intent.
        activity.setResult(Activity.RESULT_OK)
        activity.supportFinishAfterTransition()
    }

    private fun onIcePackInfoTapped() {
        // The listener's retry opens the ice pack info screen.
        (target as IcePackAdapter).listener.onRetry()
    }

    private fun onTrackingUrlLinkClickedHandler() {
        val section = target as PaymentAddressSection
        Analytics.getInstance()
            .track(Analytics.AnalyticsEvent.ORDER_CONFIRMATION_LINK_ACTION, "source", "order_confirmation")
        // Without an order id the event is still tracked, but nothing opens.
        if (!TextUtils.isEmpty(section.orderId)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(WebUrl(UriUtils.getPurchaseOrdersUrl(section.orderId)))
        }
    }

    private fun onOkClickedHandler() {
        val controller = target as PromoCodeController
        // The code is read exactly as typed, without trimming.
        val code = controller.promoCodeInput.text.toString()
        var planId: Long? = null
        val plan = controller.selectedPlan
        // A plan id is sent only when a plan is selected and the subscription container is
        // visible; for example, a selected plan with the container hidden still sends null.
        if (plan != null && controller.plusSubscriptionContainer.visibility == View.VISIBLE) {
            planId = plan.planId
        }
        controller.applyPromoCode(code, false, planId)
    }

    private fun onViewClickedHandler() {
        val fragment = target as TermsAndConditionsDialogFragment
        // The listener is optional, but the dialog is dismissed in every case.
        fragment.listener?.close()
        fragment.dismiss()
    }

    private fun onNegativeBtnCLicked() {
        val dialog = target as ConfirmationDialogFragment
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closing.
        dialog.dismiss()
        dialog.listener.onNegativeClicked()
    }

    private fun onYesButtonClicked() {
        val dialog = target as DeleteDialog
        dialog.dismiss()
        dialog.listener.onConfirmed()
    }

    private fun onlaterBtnClicked() {
        val fragment = target as CensusDialogFragment
        // "Later" holds the census back like a dismiss does; the action is tracked before the
        // dialog closes.
        CensusDialogFragment.postponeCensus(30)
        fragment.trackAction("later")
        fragment.dismiss()
    }

    private fun onClickEdit() {
        // Shows the rating control again so the rating can be changed.
        (target as DecimalReviewFragment).viewModel.showNewRating.value = true
    }

    private fun onClickClear() {
        (target as FilterTypeFragment.FilterAdapter.SearchHolder).searchInput.setText("")
    }

    private fun onMyOrdersTapped() {
        val adapter = (target as ProfileAdapter.ProfileViewHolder).profileAdapter
        val user = adapter.user
        // With no user loaded, nothing is tracked and the order history does not open.
        if (user != null) {
            Analytics.getInstance().track(
                Analytics.AnalyticsEvent.PROFILE_BUTTON_LIST_ITEM,
                "List",
                "My orders",
                "Number of wines",
                user.purchase_order_count
            )
            val fragment = adapter.fragment
            val activity = fragment.activity
            fragment.startActivity(Intent(activity, OrderHistoryActivity::class.java))
        }
    }

    private fun retrySearchQuery() {
        val fragment = target as SearchAllFragment
        // Retries by sending the current query back through the text-change handler, the same path
        // typing uses.
        fragment.onQueryTextChange(fragment.query)
    }

    private fun onRateNowClicked() {
        val fragment = target as UserScanFragment
        // Throws if the fragment is no longer attached to an activity.
        val activity = fragment.activity!!
        val intent = Intent()
        // The caller receives RATE_NOW as the requested action. The analytics event below still
        // runs, because supportFinishAfterTransition does not stop this method.
        intent.putExtra("action_request", MoodImageDetailsActivity.ActionRequest.RATE_NOW)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.supportFinishAfterTransition()
        Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_BUTTON_REVIEW)
    }

    private fun onContinueClickedInterim() {
        (target as GuestUserWarningFragment).activity?.onBackPressed()
    }

    private fun onFbLoginClickedHandler() {
        val fragment = target as UserSignInFragment
        // Tracks the tap and starts the Facebook login, or posts NO_INTERNET when offline.
        fragment.onFacebookConnectClick()
    }

    private fun onSubscribeDealsClicked() {
        val callback = (target as SubscribeDealsController).listener
        // Without a listener the tap is ignored. The listener must be a dispatch4 CallbackDispatcher
        // whose target is a DealsSubscribeLandingActivity.
        if (callback != null) {
            val activity = (callback as app.dispatch4.CallbackDispatcher).target as DealsSubscribeLandingActivity
            activity.openMainWithDealsTab()
        }
    }

    private fun onSignUpClick() {
        val adapter: ActivityFeedAdapter<*> = target as HeaderAdapter
        // The deferred action is a CallbackDispatcher over the same adapter with selector 23,
        // which ensureVerified is given to run.
        val action = CallbackDispatcher(adapter, 23)
        GuestRegistrationGate.ensureVerified(adapter.activity, action)
    }

    private fun onTapFindFriends() {
        (target as OnboardingAdapter).openFindFriends("LAUNCH_GMAIL_CONTACTS")
    }

    private fun onVerifyFollowerAccount(v: View) {
        val adapter = target as FollowersItemAdapter
        // Once the user passes the gate, the follower's request is ignored and leaves the list.
        GuestRegistrationGate.ensureVerified(adapter.context) {
            // The ignore is queued for the server, the local record is deleted, and the listener
            // is told last so the refreshed list no longer contains the user.
            com.soltator.workers.SendFriendActionWorker.enqueueAction(adapter.user.friend_soltatorId, com.soltator.workers.SendFriendActionWorker.FriendAction.IGNORE)
            soltator.database.DatabaseHelper.getUsersFbFriendsDao2().delete(adapter.user)
            adapter.listener.onUserUpdated()
        }
    }

    private fun onBrowseMerchants() {
        val fragment = target as CartDetailFragment
        fragment.cartTracker.track(Analytics.AnalyticsEvent.CART_BUTTON_BROWSER_MERCHANT)
        val intent = Intent()
        // The target activity is named by a string, so a renamed or moved class still compiles but
        // fails when started.
        intent.setClassName(fragment.activity.packageName, "com.soltator.activities.ExploreResultsActivity")
        intent.putExtra("merchant_id", fragment.cart.merchant_id)
        fragment.startActivity(intent)
    }

    private fun onWhyWinesClicked() {
        val activity = target as BoxedContentActivity
        // Arguments after the action alternate between key and value.
        Analytics.getInstance().trackEvent(
            activity.getTrackingAction(),
            "Club ID",
            activity.ixdaTixId,
            "Type",
            activity.getTrackingType(),
            "Page",
            "Box content",
            "Action",
            "Why these wines?"
        )
        val intent = Intent(activity, EditYourSelectionActivity::class.java)
        intent.putExtra("wine_club_id", activity.ixdaTixId)
        intent.putExtra("mixed_case", activity.mixedCase)
        // Started through the activity's result launcher, so the edit screen's result comes back
        // to that launcher's callback.
        activity.resultLauncher.launch(intent)
    }

    private fun onSubmitClicked() {
        val activity = target as OptionalFeedbackActivityWithBottomSheetBehaviour
        val intent = Intent()
        // Trimming removes every leading and trailing character up to the space code, including
        // newlines; for example, "  nice\n" becomes "nice".
        intent.putExtra("OPTIONAL_FEEDBACK_TEXT", activity.feedbackInput.text.toString().trim { it <= ' ' })
        activity.setResult(Activity.RESULT_OK, intent)
        activity.supportFinishAfterTransition()
    }

    private fun retryLoadingItem() {
        val parent = target as OrderHistoryParent
        // Without an active network the tap does nothing.
        if (parent.networkState.connectivityManager.activeNetwork != null) {
            synchronized(parent) {
                // Switching to child 0 and reloading happens only while child 1 is shown, and the
                // check runs inside the lock, so repeated taps start only one reload.
                if (parent.viewFlipper.displayedChild == 1) {
                    parent.viewFlipper.displayedChild = 0
                    parent.reloadOrders()
                }
            }
        }
    }

    private fun onCopyAddressCLicked() {
        (target as ReferralCodeActivity).copyReferralLink()
    }

    private fun donePriceRanger() {
        val activity = target as SignalPriceRangeSelectorActivity
        val intent = Intent()
        val range = activity.priceRange
        // With no price range, the currency extra is null while both price extras are still set.
        intent.putExtra("CurrencyCode", range?.currency)
        intent.putExtra("ARG_MIN_PRICE", activity.getMinPrice())
        intent.putExtra("ARG_MAX_PRICE", activity.getMaxPrice())
        activity.setResult(Activity.RESULT_OK, intent)
        activity.supportFinishAfterTransition()
    }

    private fun onSubmitPressed() {
        (target as UGCReportTypeWithBottomSheetBehaviour).supportFinishAfterTransition()
    }

    private fun showDislikePage() {
        val viewPager = (target as UserPreferenceActivity).binding.pager
        // The page index is looked up from the tab enum rather than fixed, so it follows the
        // adapter's tab order; true scrolls smoothly.
        viewPager.setCurrentItem(
            (viewPager.adapter as ProfileTabsAdapter).indexOf(ProfileTabsAdapter.Tab.DISLIKE),
            true
        )
    }
}
