/*
 * Routes clicks from many screens through one View.OnClickListener: the kind number picks a
 * branch, target is cast to the type that branch expects, and the branch performs one action such
 * as opening a link, dismissing a dialog, starting an activity, logging analytics or running an
 * animation. Both values are fixed at construction and nothing else is shared between clicks.
 * Kinds 0 to 28 have their own branches; every other value, negative ones included, reaches the
 * final branch, which treats target as a YourBoxBinder.
 */
package app.checkout4

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.TextView
import androidx.window.layout.d_2
import com.soltator.CoreApplication
import com.soltator.activities.RatedWinesActivity
import com.soltator.activities.RatingListActivity
import com.soltator.checkout.R
import com.soltator.dialogfragments.BlockUserDialogFragment
import com.soltator.dialogfragments.DisplayInfoDialogFragment
import com.soltator.fragments.BubbleGameFragment
import com.soltator.fragments.DecimalRatingFragment
import com.soltator.fragments.ProfileAdapter
import com.soltator.fragments.ProfileFragment2
import com.soltator.fragments.StoryCaptureCameraFragment
import com.soltator.fragments.VintageBaseFragment
import com.soltator.fragments.sisu.EnterEmailFragment
import com.soltator.fragments.sisu.GuestUserSignupFragment
import com.soltator.elbevik.activities.BaseMixedCaseActivity
import com.soltator.elbevik.activities.EditYourSelectionActivity
import com.soltator.elbevik.activities.MixedCaseActivity
import com.soltator.elbevik.activities.ReferralCodeActivity
import com.soltator.elbevik.activities.RegionDetailActivity
import com.soltator.elbevik.activities.ReportSubmittedActivityWithBottomSheetBehaviour
import com.soltator.elbevik.activities.StyleDetailActivity
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2
import com.soltator.elbevik.activities.IxdaTixMainActivity
import com.soltator.elbevik.activities.IxdaTixPresentationActivity
import com.soltator.elbevik.activities.IxdaTixPreviewActivity
import com.soltator.views.BubblesGameTextureView
import com.soltator.views.DecimalRatingView
import com.soltator.views.KenBurnsButton
import user.util.UserUtils
import app.friends.adapters.FollowersItemAdapter
import network2.ApiClient
import app.fragments.CartDetailFragment
import app.elbevik.ui.BaseDetailActivity
import app.elbevik.ui.ReferralCodeCallback
import app.elbevik.ui.IxdaTixFadeOutListener
import app.tallelia.holders.UserViewHolder
import app.orders.ExploreResultsAdapter
import app.orders.LocalPickupAdapter
import app.clubs.binders.BoxContentBinder
import app.clubs.binders.YourBoxBinder
import analytics.Analytics
import analytics.Analytics.AnalyticsEvent
import analytics.AnalyticsEvent as ConversionEvent
import app.ui.listeners.ReviewDialog
import app.fragments.callbacks.FindFriendsFragment2
import app.fragments.callbacks.SearchAllFragment
import app.dispatch6.MultiTypeCallback
import app.dispatch6.UserRelationshipTask
import app.ui2.AlertPopup
import app.ui2.AppConfigManager
import app.ui2.GoogleSignInHelper
import app.ui2.GuestRegistrationGate
import app.ui2.QuantityPickerLauncher
import app.eventstore.PendingRequestTask

/**
 * The pairing of target and kind is checked only when a click arrives: a target of the wrong type
 * for its kind throws ClassCastException inside onClick, not here.
 */
class ClickHandler(public val target: Any, public val kind: Int) : View.OnClickListener {

    /**
     * Every branch returns at its end, so a click runs exactly one action; the clicked view is
     * read only by kind 25, which animates that view.
     */
    override public fun onClick(view: View): Unit {
        when (kind) {
            0 -> {
                val it = target as MerchantSection
                // Kind 0 opens the merchant's terms address with an ACTION_VIEW intent, started
                // from the section's own context.
                val uriSource = it.cartBackend.merchant.tos_url
                val toSAgreed = Intent(Intent.ACTION_VIEW)
                toSAgreed.data = Uri.parse(uriSource)
                it.context.startActivity(toSAgreed)
                return
            }

            1 -> {
                val it = target as PaymentAddressSection
                // Kind 1 records the move from "Review order" to "Billing info" before starting
                // the billing address screen; a null cart passes a null id rather than failing.
                AddressFormManager.trackNextFromBackend("Review order", "Billing info", it.cart)
                AddressFormManager.startBillingAddressActivity(
                    it.activity,
                    it.title,
                    it.subtitle,
                    it.cart?.id,
                    it.paymentInfo,
                    it.orderId,
                    false
                )
                return
            }

            2 -> {
                val it = target as BlockUserDialogFragment
                val callback = it.listener
                // Kind 2 calls onBlock only when a listener is set, and dismisses the dialog in
                // both cases, after the callback has run.
                if (callback != null) {
                    callback.onBlock()
                }

                it.dismiss()
                return
            }

            3 -> {
                val it = target as DisplayInfoDialogFragment
                it.dismiss()
                return
            }

            4 -> {
                val it = target as ReviewDialog
                it.dismiss()
                return
            }

            5 -> {
                val it = target as BubbleGameFragment
                // The three binding views are cast to their concrete types here, so a layout with
                // other view classes fails with ClassCastException.
                val gameView = it.binding.firstView as BubblesGameTextureView
                gameView.restartGame()
                // The game view is shown while the play button and
                // hint are hidden.
                gameView.visibility = View.VISIBLE
                (it.binding.secondView as KenBurnsButton).visibility = View.GONE
                (it.binding.thirdView as TextView).visibility = View.GONE
                return
            }

            6 -> {
                val it = target as DecimalRatingFragment
                val rating = (it.binding.ratingView as DecimalRatingView).rating
                // A rating of exactly 0.0f counts as not yet rated, so the click is ignored; any
                // other value, such as 3.5, asks the callback for a review and logs it.
                if (rating != 0.0f) {
                    it.callback.onAddReviewClicked()
                    Analytics.getInstance().logEvent(AnalyticsEvent.WINE_RATING_ACTION, "Type", "Add a review")
                }
                return
            }

            7 -> {
                val it = target as FindFriendsFragment2
                // Kind 7 acts only when a friend source is set: it shows the follow-all button,
                // hides unfollow-all, then queues a relationship task for each loaded user that
                // qualifies.
                if (it.friendSource != null) {
                    it.followAllButton.visibility = View.VISIBLE
                    it.unfollowAllButton.visibility = View.GONE
                    val adapter = it.friendsAdapter.usersAdapter
                    val loadedUsers = adapter.users
                    // If d_2.t0() returns false, d_2.J() runs instead and no user is touched,
                    // though the adapter is still refreshed below.
                    if (!d_2.t0()) {
                        d_2.J()
                    } else if (loadedUsers != null) {
                        for (user in loadedUsers) {
                            val visibility = UserViewHolder.visibilityForUserId(user.id, user.visibility)
                            val relationship = user.relationship
                            val relationshipFollowRequested = relationship != null && relationship.follow_requested
                            val relationshipFollowedByMe = relationship != null && relationship.is_followed_by_me
                            // Users with neither a pending request nor a follow are left as they are
                            if (relationshipFollowRequested) {
                                // A user with both flags set takes only the pending-request path,
                                // since that test comes first; each task runs through
                                // GuestRegistrationGate.ensureVerified with the adapter's
                                // activity.
                                GuestRegistrationGate.ensureVerified(
                                    adapter.activity,
                                    PendingRequestTask(relationship, user)
                                )
                            } else if (relationshipFollowedByMe) {
                                GuestRegistrationGate.ensureVerified(
                                    adapter.activity,
                                    UserRelationshipTask(3, relationship, user)
                                )
                            }
                        }
                    }
                    // Runs whether or not any user was changed, including when the loaded list is
                    // null.
                    adapter.notifyAllChanged()
                }
                return
            }

            8 -> {
                val profileViewHolder = target as ProfileAdapter.ProfileViewHolder
                val adapter = profileViewHolder.profileAdapter
                val user = adapter.user
                // Kind 8 does nothing without a loaded user; for the current user it logs "My
                // ratings" with the presenter's taste profile count and opens the rating list,
                // otherwise it logs "User reviews" and opens that user's rated wines.
                if (user != null) {
                    val isOwnProfile = UserUtils.isCurrentUser(user)
                    val fragment = adapter.fragment
                    if (isOwnProfile) {
                        // The presenter is cast to ProfileFragment2 only on this path, so another
                        // presenter type fails only on the current user's own profile.
                        val winesCount =
                            (adapter.presenter as ProfileFragment2).tasteProfileCount
                        Analytics.getInstance().logEvent(
                            AnalyticsEvent.PROFILE_BUTTON_LIST_ITEM,
                            "List", "My ratings",
                            "Number of wines", winesCount
                        )
                        val intent = Intent(fragment.activity, RatingListActivity::class.java)
                        ProfileAdapter.startActivityFromFab(adapter, intent)
                    } else {
                        // Users without statistics are logged with a count of 0.
                        val count = if (user.userStatistics != null)
                            user.userStatistics.ratings_count.toInt() else 0
                        Analytics.getInstance().logEvent(
                            AnalyticsEvent.PROFILE_BUTTON_LIST_ITEM,
                            "List", "User reviews",
                            "Number of wines", count
                        )
                        val intent = Intent(fragment.activity, RatedWinesActivity::class.java)
                        // The user id travels under "arg_user_id"; both paths start their activity
                        // through startActivityFromFab.
                        intent.putExtra("arg_user_id", user.id)
                        ProfileAdapter.startActivityFromFab(adapter, intent)
                    }
                }
                return
            }

            9 -> {
                val it = target as SearchAllFragment
                SearchAllFragment.clearSearch(it)
                return
            }

            10 -> {
                val it = target as StoryCaptureCameraFragment
                it.onActionClick()
                return
            }

            11 -> {
                val it = target as VintageBaseFragment
                val model = it.model
                val priceAvailability = model.priceAvailability
                val vintage = priceAvailability?.vintage
                // Kind 11 prefers the vintage id from price availability and falls back to the
                // model's own vintageId when either priceAvailability or its vintage is null;
                // requestedVintageId always gets the model's value, so the two may differ.
                val vintageId = if (vintage != null) vintage.id else model.vintageId
                val picker = QuantityPickerLauncher(it.activity)
                var current = it.model
                picker.checkoutPrice = current.checkoutPrice
                picker.vintageId = vintageId
                picker.requestedVintageId = current.vintageId
                current = it.model
                picker.merchantId = current.wineId
                picker.fromScreen = current.sellerInfo
                picker.sourceString = current.currencyCode
                picker.userLabel = current.localPath
                // Every picker field is assigned before launchPicker; the buy button event is
                // logged after the launch call returns.
                picker.launchPicker()
                Analytics.getInstance().logEvent(AnalyticsEvent.WINE_BUTTON_BUY)
                return
            }

            12 -> {
                val it = target as EnterEmailFragment
                val activity = it.activity
                // Kind 12 acts as a back button; a fragment no longer attached to an activity
                // ignores the click.
                if (activity != null) {
                    activity.onBackPressed()
                }

                return
            }

            13 -> {
                val it = target as GuestUserSignupFragment
                // The Google button click is tracked before the connectivity check, so it is
                // logged even when offline.
                it.analytics.trackEvent(AnalyticsEvent.GUEST_START_SCREEN_CLICK_GOOGLE)
                if (app.ui.AppUtils.isNetworkConnected()) {
                    // Loading is turned on before sign-in starts, and the fragment itself is
                    // passed as the sign-in callback.
                    it.viewModel.setLoading(true)
                    val activity = it.activity
                    if (activity != null) {
                        GoogleSignInHelper.getInstance().signIn(activity, it)
                    }
                } else {
                    // Offline, the error is posted as the literal "NO_INTERNET" through postValue
                    // rather than shown directly.
                    it.viewModel.errorMessage.postValue("NO_INTERNET")
                }
                return
            }

            14 -> {
                val it = target as AlertPopup
                val closeListener = it.closeListener
                // Kind 14 notifies an optional close listener first, then dismisses the popup;
                // popup!! throws NullPointerException if no popup is held.
                closeListener?.onClose()
                val popup = it.popup
                popup!!.dismiss()
                return
            }

            15 -> {
                val it = target as FollowersItemAdapter
                val clickTask = MultiTypeCallback(it, 25)
                // Kind 15 does not act directly: it passes a MultiTypeCallback for the adapter to
                // GuestRegistrationGate.ensureVerified with the adapter's context.
                GuestRegistrationGate.ensureVerified(it.context, clickTask)
                return
            }

            16 -> {
                val it = target as CartDetailFragment
                // The fragment's cart goes to the order summary.
                CheckoutNavigator.startCheckout(it.activity, it.cart)
                return
            }

            17 -> {
                val it = target as BaseMixedCaseActivity
                // Kinds 17 and 22 close their activity with supportFinishAfterTransition, which
                // plays any shared-element return transition before finishing.
                it.supportFinishAfterTransition()
                return
            }

            18 -> {
                val it = target as EditYourSelectionActivity
                it.openTasteProfile()
                return
            }

            19 -> {
                val it = target as BaseDetailActivity
                // Kinds 19, 21 and 23 each expand the ratings section of their detail screen.
                it.setRatingsExpanded(true)
                return
            }

            20 -> {
                val it = target as ReferralCodeActivity
                // In email edit mode, kind 20 submits the typed address; editText!! throws if the
                // input layout holds no EditText.
                if (it.emailEditMode) {
                    val email = it.emailInput.editText!!.text.toString()
                    // Only an address matching Patterns.EMAIL_ADDRESS is sent; anything else,
                    // including an empty field, shows the error_email message and makes no
                    // request.
                    if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        // The progress view is shown before the request is queued;
                        // ReferralCodeCallback receives the activity and the email to handle the
                        // answer.
                        it.progressContainer.visibility = View.VISIBLE
                        ApiClient.getInstance()
                        ApiClient.getApi().createReferral(email)
                            .enqueue(ReferralCodeCallback(it, email))
                        // The address is saved under "referral entered email" with apply(), which
                        // writes to disk in the background without waiting, and is logged in full
                        // with the event.
                        it.preferences.edit().putString("referral entered email", email).apply()
                        Analytics.getInstance().logEvent(
                            AnalyticsEvent.MARKET_ACTION_BAND,
                                "Band type", "Referral program",
                                "Action", "Email changed",
                                "New email", email
                        )
                    } else {
                        AddressFormManager.showError(it, it.emailInput, it.getString(R.string.error_email))
                    }
                } else {
                    // Not in edit mode: shares the referral code, logs it, then opens the system
                    // share sheet.
                    // The share is reported to the server; its answer changes nothing here.
                    network2.ApiClient.getApi().shareReferral(it.referral.short_link_code)
                        .enqueue(object : retrofit2.Callback<Void> {
                            override fun onResponse(call: retrofit2.Call<Void>, response: retrofit2.Response<Void>) {
                            }

                            override fun onFailure(call: retrofit2.Call<Void>, t: Throwable) {
                            }
                        })
                    Analytics.getInstance().logEvent(
                            AnalyticsEvent.MARKET_ACTION_BAND,
                            "Band type",
                            "Referral program",
                            "Action",
                            "Share button"
                    )
                    // The share is recorded twice: once in the analytics event log above and once
                    // as a REFERRAL_SHARE conversion.
                    CoreApplication.tracker.trackEvent(ConversionEvent.REFERRAL_SHARE)
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    val shareTitle = com.soltator.elbevik.R.string.refer_a_friend_share_title
                    intent.putExtra(Intent.EXTRA_TITLE, it.getString(shareTitle))
                    // The subject string is formatted with the remote config value
                    // "referral_percent_friend"; the text is the claim link parsed as HTML with
                    // flag 0, and the same title string heads the chooser.
                    intent.putExtra(
                        Intent.EXTRA_SUBJECT,
                            it.getString(
                                com.soltator.elbevik.R.string.refer_a_friend_share_subject,
                                AppConfigManager.getInstance().getString("referral_percent_friend")
                            )
                    )
                    intent.putExtra(
                        Intent.EXTRA_TEXT, Html.fromHtml(it.referral.claim_link, 0)
                    )
                    intent.type = "text/html"
                    val chooser = Intent.createChooser(intent, it.getString(shareTitle))
                    it.startActivity(chooser)
                }
                return
            }

            21 -> {
                val it = target as RegionDetailActivity
                it.setRatingsExpanded(true)
                return
            }

            22 -> {
                val it = target as ReportSubmittedActivityWithBottomSheetBehaviour
                it.supportFinishAfterTransition()
                return
            }

            23 -> {
                val it = target as StyleDetailActivity
                it.setRatingsExpanded(true)
                return
            }

            24 -> {
                val it = target as IxdaTixMainActivity
                Analytics.getInstance().logEvent(
                    AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION,
                    "Club ID", it.ixdaTixId,
                    "Type", "Signup",
                    "Page", "Main page",
                    "Action", "Join"
                )
                // Kind 24 logs the join, opens the preview screen with the club id under
                // "wine_club_id", and then finishes the main screen, so back does not return to
                // it.
                val intent = Intent(it, IxdaTixPreviewActivity::class.java)
                intent.putExtra("wine_club_id", it.ixdaTixId)
                it.startActivity(intent)
                it.supportFinishAfterTransition()
                return
            }

            25 -> {
                val it = target as IxdaTixPresentationActivity
                // Kind 25 moves the clicked view onto regionText: the horizontal shift aligns
                // their centres, the vertical shift aligns their tops, and scaleX matches the
                // widths. Example: regionText 200 wide at x 100 has centre 200; the view 100 wide
                // at x 0 has centre 50, so translationX ends at 150 and scaleX at 2.0; with y 300
                // against 500, translationY ends at -200.
                val kenBurnXCenter =
                    (it.binding.regionText as KenBurnsButton).width / 2.0f + (it.binding.regionText as KenBurnsButton).x
                val elementCurXCenter = view.width / 2.0f + view.x
                val endTranslateX = (kenBurnXCenter - elementCurXCenter)
                val endEleYTranslate =
                    ((it.binding.regionText as KenBurnsButton).y - view.y)
                // Scaling uses the view's pivot, which by default is its centre, so the widened
                // view stays centred where the translation put it.
                val endEleScale = ((it.binding.regionText as KenBurnsButton).width.toFloat() / view.width)
                val trProp = PropertyValuesHolder.ofFloat("translationX", 0.0f, endTranslateX)
                val tyProp = PropertyValuesHolder.ofFloat("translationY", 0.0f, endEleYTranslate)
                val sxProp = PropertyValuesHolder.ofFloat("scaleX", 1.0f, endEleScale)
                val objAnimator = ObjectAnimator.ofPropertyValuesHolder(view, trProp, tyProp, sxProp)
                // All three properties animate together over 250 ms; the fade-out listener, given
                // the activity and the view, is attached after start().
                objAnimator.setDuration(250)
                objAnimator.start()
                objAnimator.addListener(IxdaTixFadeOutListener(it, view))
                Analytics.getInstance().logEvent(
                    AnalyticsEvent.WINE_CLUB_SIGNUP_ACTION, "Club ID", it.ixdaTixId,
                    "Type", "Signup", "Page", "Get to know the basics", "Action", "Next USP"
                )
                return
            }

            26 -> {
                val it = target as ExploreResultsAdapter
                val adapter = it.filterAdapter
                // Kind 26 stops at once if there is no filter adapter or no item list.
                if (adapter == null) {
                    return
                }

                val data = adapter.items
                if (data == null) {
                    return
                }

                // Every item is collapsed, then the listener receives the whole list, not just
                // changed items, and the entire adapter is redrawn.
                for (model in data) {
                    if (model.expanded) {
                        model.expanded = false
                    }
                }
                adapter.listener.onItemsSelected(adapter.items)
                adapter.notifyDataSetChanged()
                return
            }

            27 -> {
                val it = target as LocalPickupAdapter
                val location = it.pickupLocation
                // TextUtils.isEmpty treats null and "" alike, so a location without a map link
                // ignores the click.
                if (!TextUtils.isEmpty(location.map)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(location.map))
                    it.context.startActivity(intent)
                }
                return
            }

            28 -> {
                val it = target as BoxContentBinder
                // Status names are read through safe calls, so a subscription without a previous
                // or next box logs null for that field instead of failing.
                Analytics.getInstance().logEvent(
                    AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION,
                    "Club ID", it.clubId,
                    "Subscription status", it.subscription.status?.trackingName,
                    "Previous box status", it.subscription.boxPrevious?.status?.trackingName,
                    "Next box status", it.subscription.boxNext?.status?.trackingName,
                    "Type", "Subscription management",
                    "Action", "Box content"
                )
                val context = it.context
                val intent = Intent(context, MixedCaseActivity::class.java)
                // Kind 28 passes the binder's mixed case under "mixed_case" and starts the
                // activity from the binder's context.
                intent.putExtra("mixed_case", it.mixedCase)
                context.startActivity(intent)
                return
            }

            else -> {
                // Every kind outside 0 to 28 lands here; the binder's listener must be an
                // IxdaTixSubscriptionManagementActivity2 or the cast fails.
                val it = target as YourBoxBinder
                (it.listener as IxdaTixSubscriptionManagementActivity2).openOrderHistory()
                return
            }
        }
    }
}
