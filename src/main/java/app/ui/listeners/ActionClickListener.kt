/*
 * Routes clicks from many screens through one View.OnClickListener: the integer action code picks
 * a branch, the branch casts target to the type it expects, and then it calls into that object's
 * fields and methods. The listener keeps no state of its own beyond the two constructor values, so
 * each click re-reads everything from the target. A target whose type doesn't match its action
 * code throws ClassCastException only when the view is clicked, not when the listener is built.
 * Branches often track an analytics event, start an activity or show a dialog, or post an event to
 * the default EventBus.
 */
package app.ui.listeners

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import activityfeed.OnboardingAdapter
import analytics.Analytics
import analytics.Analytics.AnalyticsEvent
import app.campaign.OrderHistoryHelper
import app.chat.launch.SalesforceCaseHelper
import app.checkout2.PaymentMethod2
import app.checkout3.OrderSummaryActivity2
import app.clubs.binders.DeliverToBinder
import app.clubs.binders.MarketLastCardBinder
import app.clubs.binders.MixedCaseAdapter2
import app.clubs.binders.YourBoxBinder
import app.dispatch4.CallbackDispatcher
import app.fragments.callbacks.FindFriendsFragment2
import app.fragments.callbacks.ProfileOnboardingTask
import app.holders.WebUrl
import app.market.band.ReferralBanner
import app.market.band.IxdaTixBanner
import app.elbevik.ui.BaseDetailActivity
import app.elbevik.ui.CartsOverviewActivity
import app.elbevik.ui.MixedCaseCheckoutActivity
import app.elbevik.ui.SearchResultActivity
import app.orders.ExploreResultsAdapter
import app.orders.FlavorAdapter
import app.orders.ProfileTabsAdapter
import app.orders.ReviewLikeListener
import app.orders.ShippingAdapter
import app.pagedetail.PageDetailHeaderBinder
import app.pagedetail.StyleBinderSection
import on.BandType
import camera.CameraInfo
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.soltator.activities.MyWishlistActivity
import com.soltator.activities.WishListedWinesActivity
import com.soltator.databasemanager.othermodels.UserVisibility
import com.soltator.databasemanager.vivinomodels.ObjectTypeId
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.dialogfragments.CreateNewPasswordDialogFragment
import com.soltator.fragments.ProfileAdapter
import com.soltator.fragments.ProfileFragment2
import com.soltator.fragments.StoryCaptureCameraFragment
import com.soltator.fragments.sisu.CreatePasswordFragment
import com.soltator.fragments.sisu.GuestUserSignupFragment
import com.soltator.fragments.sisu.UserLandingFragment
import com.soltator.jsonModels.IxdaTix
import com.soltator.elbevik.activities.GrapeBrowserActivity
import com.soltator.elbevik.activities.ReferralCodeActivity
import com.soltator.elbevik.activities.RegionBrowserActivity
import com.soltator.elbevik.activities.StyleBrowserActivity
import com.soltator.elbevik.activities.StylePageDetailActivity
import com.soltator.elbevik.activities.TasteProfileSearchSignalBaseActivity
import com.soltator.elbevik.activities.UserPreferenceActivity
import com.soltator.elbevik.activities.IxdaTixPresentationActivity
import com.soltator.elbevik.activities.IxdaTixPreviewActivity
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2
import com.soltator.elbevik.fragments.TasteProfileQuestionnairePreferredStyleFragment
import com.soltator.elbevik.fragments.IxdaTixMaximumPricePickerBottomSheetDialogFragment
import com.soltator.views.designcomponents.CustomTextInputFieldWithError
import org.greenrobot.eventbus.EventBus
import app.friends.adapters.FollowersItemAdapter
import marketevents.ShowBandsEvent
import market.MarketScreenState
import app.ui2.AlertPopup
import app.ui2.DateFormats
import app.ui2.GoogleSignInHelper
import app.ui2.GuestRegistrationGate
import app.ui2.OnboardingHelper
import app.ui2.SmartOrderWeights
import app.ui2.UriUtils
import social.FollowUserTask
import preferences.FortificationLevel
import user.util.UserUtils
import app.tallelia.holders.UserViewHolder
import com.soltator.workers.SendFriendActionWorker
import executors.TaskExecutor

/**
 * Both constructor values are fixed for the listener's lifetime; any action outside 0 to 28 falls
 * to the else branch, which casts target to TasteProfileQuestionnairePreferredStyleFragment.
 */
class ActionClickListener(private val target: Any, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            // The popup is dismissed before the event is tracked and the dialog is shown on the
            // host activity's support fragment manager under the dialog's own TAG.
            0 -> (target as PostLoginPopup).let { popup ->
                popup.dismiss()
                val activity = popup.host.activity
                activity.eventTracker.track(AnalyticsEvent.SISU_MAGIC_POST_LOGIN_POPUP_CREATE_PWD)
                CreateNewPasswordDialogFragment()
                    .show(activity.supportFragmentManager, CreateNewPasswordDialogFragment.TAG)
            }
            // Dismissing comes first, so the popup is gone before the callback runs; a null
            // callback leaves this as a plain dismiss.
            1 -> (target as CallbackPopup).let { popup ->
                popup.dismiss()
                popup.callback?.invoke()
            }
            // The follow-all path runs only when friendSource is non-null; otherwise the click
            // does nothing, not even a redraw.
            2 -> (target as FindFriendsFragment2).apply {
                if (friendSource != null) {
                    // The buttons are swapped before any follow work starts, so the UI changes
                    // even when the loop below follows nobody.
                    followAllButton.visibility = View.GONE
                    unfollowAllButton.visibility = View.VISIBLE
                    with(friendsAdapter.usersAdapter) {
                        // When this check is false, only the J call runs instead of the loop, and
                        // the adapter is still notified below.
                        if (!androidx.window.layout.d_2.t0()) {
                            androidx.window.layout.d_2.J()
                        } else {
                            // Follow every listed user that is neither followed nor already requested.
                            users?.let {
                                for (user in it) {
                                    // A null visibility is treated the same as authorized, so that
                                    // user goes through FollowUserTask rather than the request
                                    // path.
                                    val visibility = UserViewHolder.visibilityForUserId(user.id, user.visibility)
                                    val relationship = user.relationship
                                    // A null relationship counts as neither requested nor
                                    // followed, so such a user is followed; for example
                                    // relationship null and visibility null leads to
                                    // FollowUserTask(null, user).
                                    val followRequested = relationship != null && relationship.follow_requested
                                    val followedByMe = relationship != null && relationship.is_followed_by_me
                                    if (!followRequested && !followedByMe) {
                                        if (visibility != null && visibility != UserVisibility.authorized) {
                                            // The local follow_requested flag and the enqueued
                                            // REQUESTED action both sit inside the gate callback,
                                            // so neither happens for a tap that does not get past
                                            // ensureVerified.
                                            GuestRegistrationGate.ensureVerified(activity, GuestRegistrationGate.GateCallback {
                                                // A private user is sent a follow request instead.
                                                relationship?.follow_requested = true
                                                SendFriendActionWorker.enqueueAction(user.id, SendFriendActionWorker.FriendAction.REQUESTED)
                                            })
                                        } else {
                                            GuestRegistrationGate.ensureVerified(activity, FollowUserTask(relationship, user))
                                        }
                                    }
                                }
                            }
                        }
                        // Runs after either branch of the check above, so every row redraws with
                        // the updated relationship flags.
                        notifyAllChanged()
                    }
                }
            }
            // A null profile user makes the click do nothing; both branches track the same event
            // but only the own-profile branch reports a wine count.
            3 -> (target as ProfileAdapter.ProfileViewHolder).let { holder ->
                val profileUser = holder.profileAdapter.user
                profileUser?.let {
                    if (UserUtils.isCurrentUser(it)) {
                        // The count comes from casting the adapter's presenter to
                        // ProfileFragment2, which throws if the presenter is another type.
                        Analytics.getInstance().track(
                            AnalyticsEvent.PROFILE_BUTTON_LIST_ITEM,
                            "List", "My wishlist",
                            "Number of wines", (holder.profileAdapter.presenter as ProfileFragment2).vintageCount
                        )
                        ProfileAdapter.startActivityFromFab(holder.profileAdapter, Intent(holder.profileAdapter.fragment.activity, MyWishlistActivity::class.java))
                    } else {
                        Analytics.getInstance().track(
                            AnalyticsEvent.PROFILE_BUTTON_LIST_ITEM,
                            "List", "User wishlist",
                            "Number of wines", ""
                        )
                        // Another user's wishlist needs that user's id under "arg_user_id"; the
                        // own wishlist screen gets no extra.
                        ProfileAdapter.startActivityFromFab(holder.profileAdapter, Intent(holder.profileAdapter.fragment.activity, WishListedWinesActivity::class.java).apply {
                            putExtra("arg_user_id", it.id)
                        })
                    }
                }
            }
            // Only the expanded and collapsed states act; any other bottom sheet state, or a null
            // behavior, makes the click a no-op.
            4 -> (target as ProfileFragment2).apply {
                bottomSheetBehavior?.let { b ->
                    when (b.state) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            showOnboardingSheet()
                            TaskExecutor.runOnce(ProfileOnboardingTask(this, 1))
                        }
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            expandBottomSheet(false)
                            TaskExecutor.runOnce(Runnable {
                                // Tracking runs through TaskExecutor.runOnce; a null
                                // onboardingType reports an empty title and is still passed to
                                // countCompleted.
                                analytics.trackEvent(AnalyticsEvent.PROFILE_ONBOARDING_ACTION,
                                    "Type", onboardingType?.title ?: "", "Completed items",
                                    OnboardingHelper.countCompleted(onboardingType), "Action", "Collapse")
                            })
                        }
                    }
                }
            }
            // The paused flag is flipped first and then decides which facing to look for: true
            // picks the front camera, false the back one.
            5 -> (target as StoryCaptureCameraFragment).apply {
                cameraPreview.apply {
                    paused = !paused
                    val cameras = cameraController.cameras
                    // The first matching index wins; for cameras [back, front] and paused now
                    // true, index 1 is stored in presenter.cameraId and then selected. With no
                    // match only the flag changes.
                    for (cameraIndex in 0 until cameras.count()) {
                        if ((paused && cameras.facingAt(cameraIndex) == CameraInfo.Facing.FACING_FRONT) ||
                            (!paused && cameras.facingAt(cameraIndex) == CameraInfo.Facing.FACING_BACK)
                        ) {
                            presenter.cameraId = cameraIndex
                            cameraController.selectCamera(cameraIndex)
                            break
                        }
                    }
                }
            }
            6 -> (target as CreatePasswordFragment).apply {
                (binding.customViewPassword as CustomTextInputFieldWithError).let {
                    DateFormats.hideKeyboard(activity, it.binding.editText)
                    // With a null activity the keyboard call still runs but no back press happens.
                    activity?.onBackPressed()
                }
            }
            7 -> (target as GuestUserSignupFragment).apply {
                // Tracked before the network check, so offline taps are counted too.
                analytics.track(AnalyticsEvent.GUEST_START_SCREEN_CLICK_FB)
                if (app.ui.AppUtils.isNetworkConnected()) {
                    viewModel.setLoading(true)
                    // Online, loading is turned on and the request is posted to the view model;
                    // offline, only the "NO_INTERNET" error is posted and loading is left
                    // untouched.
                    viewModel.facebookLoginRequested.postValue(true)
                } else
                    viewModel.error.postValue("NO_INTERNET")
            }
            8 -> (target as UserLandingFragment).apply {
                analytics.track(AnalyticsEvent.SISU_START_SCREEN_CLICK_GOOGLE)
                if (app.ui.AppUtils.isNetworkConnected()) {
                    viewModel.setLoading(true)
                    // If activity is null, loading is set but signIn is not called; the fragment
                    // itself is passed as the sign-in callback.
                    activity?.let { activity ->
                        GoogleSignInHelper.getInstance().signIn(activity, this)
                    }
                } else
                    viewModel.error.postValue("NO_INTERNET")
            }
            9 -> (target as AlertPopup).apply {
                // The checkout screen is reached through two casts, actionListener to
                // CallbackDispatcher and its target to OrderSummaryActivity2; a null listener or
                // presenter throws at the !! operators.
                val summary = (actionListener!! as CallbackDispatcher).target as OrderSummaryActivity2
                // Only a stored voucher is logged and applied, with true and the screen's
                // plusPlanId passed along with the voucher code.
                summary.voucherStore.loadVoucher()?.let { code ->
                    summary.voucherStore.logVoucherEvent(Analytics.AnalyticsEvent.CAMPAIGN_VOUCHER_CODE_CHECKOUT_REMINDER_ACTION, code, "Click CTA", null)
                    summary.summaryPresenter!!.applyPromoCode(code.voucherCode, true, summary.plusPlanId)
                }
                // Dismissed whether or not a voucher was loaded.
                popup!!.dismiss()
            }
            10 -> (target as OnboardingAdapter).apply {
                openFindFriends("LAUNCH_FACEBOOK_FRIENDS")
            }
            11 -> (target as FollowersItemAdapter).apply {
                // The adapter is wrapped with code 27 and handed to the gate as its callback.
                GuestRegistrationGate.ensureVerified(context, CallbackDispatcher(this, 27))
            }
            12 -> (target as MixedCaseCheckoutActivity).apply {
                submitTask(PaymentMethod2.CREDIT_CARD, false)
            }
            13 -> (target as BaseDetailActivity).apply {
                setRatingsExpanded(false)
            }
            14 -> (target as CartsOverviewActivity).apply {
                // Reloads with the activity's current cart and hasSingleCart values.
                loadCart(cart, hasSingleCart)
            }
            15 -> (target as SearchResultActivity).apply {
                supportFinishAfterTransition()
            }
            16 -> (target as TasteProfileSearchSignalBaseActivity).apply {
                // Reading searchType has no effect on its own; only onLike acts.
                searchType
                onLike()
            }
            17 -> (target as UserPreferenceActivity).apply {
                this.apply {
                    // Skipped while finishing, so no browser is started from a closing screen.
                    if (!isFinishing) {
                        // The browser depends on the pager adapter's objectType: REGION opens the
                        // region browser with no extra, GRAPE the grape browser with that type,
                        // and any other type the style browser with STYLE.
                        val intent = when ((binding.pager.adapter as ProfileTabsAdapter).objectType) {
                            ObjectTypeId.REGION -> {
                                Intent(this, RegionBrowserActivity::class.java)
                            }
                            ObjectTypeId.GRAPE -> {
                                Intent(this, GrapeBrowserActivity::class.java).apply {
                                    putExtra("object_type", ObjectTypeId.GRAPE)
                                }
                            }
                            else -> {
                                Intent(this, StyleBrowserActivity::class.java).apply {
                                    putExtra("object_type", ObjectTypeId.STYLE)
                                }
                            }
                        }
                        startActivity(intent)
                    }
                }
            }
            18 -> (target as IxdaTixPresentationActivity).apply {
                // Tracks the preview action, then returns RESULT_OK so whatever started this
                // activity sees an OK result after it finishes.
                Analytics.getInstance().track(AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION, "Club ID", ixdaTixId,
                    "Type", "Signup", "Page", "You’re in control", "Action", "Preview")
                setResult(Activity.RESULT_OK)
                finish()
            }
            19 -> (target as FlavorAdapter).apply {
                // The listener must be a ReviewLikeListener whose target, view and data are an
                // ExploreResultsAdapter, a Vintage and a MarketScreenState; any other types throw
                // at these casts.
                val likeListener = listener as ReviewLikeListener
                (likeListener.target as ExploreResultsAdapter).onVintageClicked(likeListener.view as Vintage, likeListener.data as MarketScreenState)
            }
            20 -> (target as ShippingAdapter).apply {
                Analytics.getInstance().track(AnalyticsEvent.ORDER_HISTORY_LINK_ACTION, "source", "order_history")
                // The page is not opened here: a WebUrl built from sectionTitle is posted to the
                // default EventBus for a subscriber to handle.
                EventBus.getDefault().post(WebUrl(UriUtils.getPurchaseOrdersUrl(sectionTitle)))
            }
            21 -> (target as DeliverToBinder).apply {
                val ixdaTixId = ixdaTix.id
                val fragment = IxdaTixMaximumPricePickerBottomSheetDialogFragment()
                // The picker reads its club id as a long under "wine_club_id" and the subscription
                // info as a Serializable under "wine club sub info"; both keys must match what the
                // fragment reads.
                val b = Bundle()
                b.putLong("wine_club_id", ixdaTixId)
                b.putSerializable("wine club sub info", subscriptionInfo)
                fragment.arguments = b
                fragment.show(activity.supportFragmentManager, "Select Sub Price")
            }
            22 -> (target as MarketLastCardBinder).apply {
                // The event is posted before tracking, and binderType is reported as the band's
                // position.
                EventBus.getDefault().post(ShowBandsEvent())
                Analytics.getInstance().track(AnalyticsEvent.MARKET_ACTION_BAND,
                        "Band type", "WE search", "Action", "Show me", "Position of the band", binderType)
            }
            23 -> (target as MixedCaseAdapter2).apply {
                // Nothing happens when errorText is null; otherwise that same value is passed to
                // showTrackingOptions.
                errorText?.let {
                    Analytics.getInstance().track(AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION,
                        "Club ID", updatedAt, "Subscription status", subscriptionInfo.status?.trackingName, "Previous box status",
                        subscriptionInfo.boxPrevious?.status?.trackingName, "Next box status", subscriptionInfo.boxNext?.status?.trackingName,
                        "Type", "Subscription management", "Action", "Track order")
                    (bottleListener as IxdaTixSubscriptionManagementActivity2).apply {
                        // Tracking always happens, but tracking options are shown only when the
                        // management activity reports shipments.
                        if (this.hasShipments()) {
                            OrderHistoryHelper.showTrackingOptions(this, it, this.shipments.shipments)
                        }
                    }
                }
            }
            24 -> (target as YourBoxBinder).apply {
                (listener as IxdaTixSubscriptionManagementActivity2).apply {
                    Analytics.getInstance().track(AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION,
                        "Club ID", ixdaTix.id, "Subscription status", subscriptionInfo.status?.trackingName, "Previous box status",
                        subscriptionInfo.boxPrevious?.status?.trackingName, "Next box status", subscriptionInfo.boxNext?.status?.trackingName,
                        "Type", "Subscription management", "Action", "Contact Corkline")

                    SalesforceCaseHelper.startSupportForm(this, null)
                }
            }
            25 -> (target as PageDetailHeaderBinder.HeaderViewHolder).apply {
                // Clicking the description expands it; the read-more button is then hidden and its
                // listener cleared so it can't fire again.
                descriptionView.performClick()
                readMoreButton.apply {
                    visibility = View.GONE
                    setOnClickListener(null)
                }
            }
            26 -> (target as StyleBinderSection).apply {
                // The style page gets the style id under "object_id".
                context.startActivity(Intent(context, StylePageDetailActivity::class.java).apply {
                    putExtra("object_id", style.id)
                })
            }
            27 -> (target as ReferralBanner).apply {
                // The tap is recorded in the order weights before the referral screen opens and
                // the band action is tracked.
                SmartOrderWeights.SmartOrderAction.LETS_DO_IT_BUTTON_TAPPED.record(BandType.REFERRAL_BANNER, resources)
                activity.startActivity(Intent(activity, ReferralCodeActivity::class.java))
                Analytics.getInstance().track(AnalyticsEvent.MARKET_ACTION_BAND, "Band type", "Referral program", "Action", "Open")
            }
            28 -> (target as IxdaTixBanner).apply {
                SmartOrderWeights.SmartOrderAction.SEE_YOUR_PREVIEW_BUTTON_TAPPED_OR_LEARN_MORE.record(BandType.WINE_CLUB_BANNER, resources)
                // Throws unless the first item is a IxdaTix.
                val ixdaTix = getItem(0) as IxdaTix
                // The preview screen needs the club id under "wine_club_id".
                activity.run {
                    startActivity(Intent(this, IxdaTixPreviewActivity::class.java).apply {
                        putExtra("wine_club_id", ixdaTix.id)
                    })
                }
            }
            else -> (target as TasteProfileQuestionnairePreferredStyleFragment).apply {
                // Sets up the style options for the clicked view at the SPARKLING level.
                setupStyleOptions(view, FortificationLevel.SPARKLING)
            }
        }
    }
}
