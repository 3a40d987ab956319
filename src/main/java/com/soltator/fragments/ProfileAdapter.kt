/*
 * Fills the single header row of a profile list from the adapter's `user` field, data read from
 * the presenter (cast to `ProfileFragment2`) and `SharedPreferences`. `onBindViewHolder` first
 * hides every conditional view on the recycled `ProfileViewHolder`, then takes one of two paths.
 * For the current user it shows counters, the wine club band and either a registration prompt or
 * an onboarding greeting. For anyone else it shows follow or block buttons and stats that depend
 * on privacy. The nested `ExtendedInfoAdapter` is rebuilt on each bind and pages through a stats
 * card and an optional bio/website card. The holder's scroll listener keeps the circle indicator
 * and the shared `scrollPosition` in step with that pager.
 */
package com.soltator.fragments

import app.adapters.BackgroundHighlightAdapter
import app.adapters.StableIdListAdapter
import analytics.Analytics
import android.content.Intent
import android.content.SharedPreferences
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder
import app.dispatch6.MultiTypeCallback
import app.checkout.adapters.ActionClickListener
import app.checkout3.ClickActionHandler
import com.mixpanel.android.mpmetrics.SharedHelpers
import com.soltator.SingleClickListener
import com.soltator.activities.FollowersActivity
import com.soltator.activities.FollowingsActivity
import com.soltator.activities.FriendsListActivity
import com.soltator.activities.GuestUserSiSuActivity
import com.soltator.activities.MyWinesActivity
import com.soltator.activities.RankActivity
import com.soltator.activities.RegisterActivity
import com.soltator.activities.StoriesActivity
import com.soltator.databasemanager.othermodels.UserVisibility
import com.soltator.databasemanager.vivinomodels.User
import com.soltator.jsonModels.BoxStatus
import com.soltator.jsonModels.SubscriptionStatus
import com.soltator.jsonModels.IxdaTix
import com.soltator.views.OvalImageView
import com.soltator.views.PicassoHelper
import app.fragments.callbacks.NoopClickListener
import app.minelor.ClickDispatcher
import app.checkout4.ClickHandler
import app.tallelia.holders.UserViewHolder
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import app.locale.LocaleProvider
import app.ui2.CountryQueries
import app.ui2.ExperimentSettings
import actions.ClickActionResolver
import user.util.UserUtils
import soltator.web.app.R
import com.squareup.picasso.Picasso

/**
 * Reports exactly one item and binds it from mutable fields, so callers set `user`, `blocked` and
 * the flags before asking for a rebind. `presenter` is cast to `ProfileFragment2` wherever data is
 * read, so the bind needs that concrete type at runtime. `analytics` is an `ExperimentSettings`
 * read for remote settings (`wine_club_entry_points`, `unverified_users_alert`); event tracking
 * goes through `Analytics.getInstance()` instead.
 */
class ProfileAdapter(host: StableIdListAdapter, @JvmField val fragment: Fragment, @JvmField val presenter: ProfileAdapter.ProfilePresenter, val analytics: ExperimentSettings, val preferences: SharedPreferences, @JvmField var blocked: Boolean) : DataBinder<RecyclerView.ViewHolder>(host) {

    /**
     * Loaded once in `init` and shared by every bind and by the toggle's click listener. The
     * listener checks whether either animation is still running before it accepts another tap.
     */
    val openAnimation: Animation
    val closeAnimation: Animation
    /**
     * Stays null until the first current-user bind creates it. Being non-null is the only thing
     * that stops later binds from attaching snap helpers again.
     */
    var snapHelper: PagerSnapHelper? = null
    /**
     * When null, the bind only switches between the privacy notice and the ratings/wishlist rows
     * using `showPrivacyNotice`, and the `ExtendedInfoAdapter` gets no pages.
     */
    var user: User? = null
    /**
     * While false, every bind with a user shows the `backgroundImageNotPresent` view; setting it
     * true leaves that view hidden after the reset.
     */
    var backgroundImageHidden: Boolean = false
    /**
     * Read on every bind, with or without a user, to show or hide the loading divider and
     * container.
     */
    var loadingVisible: Boolean = false
    /**
     * Consulted only when `user` is null; with a user the privacy notice depends on `isFollowable`
     * instead.
     */
    var showPrivacyNotice: Boolean = false
    /**
     * Index of the extended-info page last settled on, written by the holder's scroll listener
     * when scrolling goes idle. A new bind resets it to 0 if it no longer fits: after swiping to
     * page 1 of two, a rebind whose user has only the stats page (count 1) resets it to 0.
     */
    var scrollPosition: Int = 0

    /**
     * Declares no members, so everything the adapter reads from the presenter is reached by
     * casting to `ProfileFragment2`.
     */
    interface ProfilePresenter

    interface ProfileListener

    /**
     * The animations are inflated from `fragment.activity`, so the adapter has to be built once
     * the fragment has an activity.
     */
    init {
        openAnimation = AnimationUtils.loadAnimation(fragment.activity, R.anim.rotate_open)
        closeAnimation = AnimationUtils.loadAnimation(fragment.activity, R.anim.rotate_close)
    }

    /**
     * True only when the visibility is null or `authorized`, a user with a relationship is loaded,
     * and that user is not yet followed by me. Example: `authorized` visibility with
     * `is_followed_by_me` false gives true. Callers treat true as "stats hidden until followed":
     * the bind then shows `privacyAuthorized` in place of ratings and wishlist, and the extended
     * stats show dashes.
     */
    fun isFollowable(visibility: UserVisibility?): Boolean {
        return (visibility == null || visibility == UserVisibility.authorized) && this.user != null && this.user!!.userRelationship != null && !this.user!!.userRelationship.is_followed_by_me
    }

    /**
     * Shows the club row as a Join button; the false passed to trackIxdaTixBand marks a band
     * shown without a subscription.
     */
    fun bindJoinButton(holder: ProfileViewHolder, club: IxdaTix) {
        (presenter as ProfileFragment2).trackIxdaTixBand(club, false)
        // `onBindViewHolder` hides the container, the info label and the member icon before any
        // club logic runs, so each one is set explicitly here. Only the Join label stays visible.
        holder.ixdaTixContainer.visibility = View.VISIBLE
        holder.ixdaTixInfo.visibility = View.VISIBLE
        holder.ixdaTixInfo.setText(R.string.join)
        holder.ixdaTixInfo.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.smoke))
        holder.ixdaTixInfo.setBackgroundResource(R.drawable.background_join)
        holder.alreadyAMemberIcon.visibility = View.GONE
        // Replaces whatever listener the container had. `onBindViewHolder` sets `joinBound` after
        // calling this method so its own subscription listener does not overwrite this one.
        holder.ixdaTixContainer.setOnClickListener(app.click.ActionClickListener(12, this, club))
    }

     /**
      * Resets every view whose visibility varies, because the holder is recycled and a previous
      * bind may have left any of them visible. Loading rows follow `loadingVisible`. With a user,
      * the header, pager and counters are built and one of the two user paths runs, then
      * follow-button listeners are attached. Without a user, only the privacy notice and the
      * ratings/wishlist rows are toggled.
      */
     override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
         val viewHolder = holder as ProfileViewHolder
         viewHolder.badge.visibility = View.GONE
         viewHolder.userType.text = null
         viewHolder.backgroundImageNotPresent.visibility = View.GONE
         viewHolder.followStatus.visibility = View.GONE
         viewHolder.followRequestStatus.visibility = View.GONE
         viewHolder.blockedStatus.visibility = View.GONE
         viewHolder.unregisteredUserView.visibility = View.GONE
         viewHolder.onBoardingView.visibility = View.GONE
         viewHolder.privacyAuthorized.visibility = View.GONE
         // Stops any rotation left on the toggle arrow by an earlier bind or tap, before this bind
         // decides whether to start a new one.
         viewHolder.toggleExtended.clearAnimation()

         if (loadingVisible) {
             viewHolder.loadingWinesDivider.visibility = View.VISIBLE
             viewHolder.loadingWinesContainer.visibility = View.VISIBLE
         } else {
             viewHolder.loadingWinesDivider.visibility = View.GONE
             viewHolder.loadingWinesContainer.visibility = View.GONE
         }

         if (this.user != null) {
             // Statistics are refreshed before any counter reads them. An exception from `refresh`
             // is swallowed, and the bind continues with the statistics as they are.
             if (this.user!!.userStatistics != null) {
                 try {
                     this.user!!.userStatistics.refresh()
                 } catch (e: Exception) {
                 }
             }
             if (!this.backgroundImageHidden) {
                 viewHolder.backgroundImageNotPresent.visibility = View.VISIBLE
             }
             // A non-null URL is loaded into `profileImage` with the profile transformation, then
             // `fit` plus `centerCrop`, then the bordered transformation, and no callback. A null
             // URL shows the round placeholder instead.
             val backgroundImageUrl = (presenter as ProfileFragment2).getBackgroundUrl()
             if (backgroundImageUrl != null) {
                 val requestCreator = Picasso.get().load(backgroundImageUrl)
                 requestCreator.transform(PicassoHelper.profileImageTransformation)
                 requestCreator.fit()
                 requestCreator.centerCrop()
                 requestCreator.transform(PicassoHelper.borderedProfileImageTransformation)
                 requestCreator.into(viewHolder.profileImage, null)
             } else {
                 viewHolder.profileImage.setImageResource(R.drawable.user_placeholder_round)
             }

             // Featured users get the big badge and the featured label. For others, badge and user
             // type stay as reset at the top (badge GONE, text null).
             if (this.user!!.is_featured) {
                 viewHolder.badge.visibility = View.VISIBLE
                 viewHolder.badge.setImageResource(R.drawable.badge_big_featured)
                 viewHolder.userType.setText(R.string.featured_user)
             }

             // A fresh adapter per bind, because `ExtendedInfoAdapter` fixes its page list in its
             // constructor from the current user and presenter. With a user set, as here, it
             // always holds one or two pages.
             val extendedInfoAdapter = ExtendedInfoAdapter()

             viewHolder.extendedInfoRecycler.setAdapter(extendedInfoAdapter)
             val count = viewHolder.extendedInfoRecycler.adapter!!.itemCount
             // One indicator item per pager page, drawn with the selected or the default circle
             // shape.
             val circleAdapter = BackgroundHighlightAdapter(R.layout.extended_info_circle_indicator_item, R.drawable.extended_info_selected_circle_shape, R.drawable.extended_info_default_circle_shape, count)

             viewHolder.circleIndicatorRecycler.setAdapter(circleAdapter)
             // Clamps a stale `scrollPosition` back to 0 and updates the indicator before
             // scrolling. Example: `scrollPosition` 1 with a new count of 1 becomes 0, the
             // indicator selects 0, and the pager scrolls to 0. A position that still fits is
             // restored as it is.
             if (count > 0) {
                 if (scrollPosition >= count) {
                     scrollPosition = 0
                     val adapter = viewHolder.circleIndicatorRecycler.adapter as BackgroundHighlightAdapter
                     val selected = scrollPosition
                     adapter.selectedPosition = selected
                     // `notifyDataSetChanged` only runs for a selection inside the indicator's
                     // range; the same check appears in the scroll listener.
                     if (selected >= 0 && selected < adapter.itemCount) {
                         adapter.notifyDataSetChanged()
                     }
                 }
                 viewHolder.extendedInfoRecycler.scrollToPosition(scrollPosition)
             }

             // The orientation is set later on each path: horizontal with snap paging for the
             // current user, vertical for other users.
             val layoutManager = viewHolder.extendedInfoRecycler.layoutManager as LinearLayoutManager
             val isCurrentUser = UserUtils.isCurrentUser(user)
             val storiesCountValue = viewHolder.storiesCount

             val storiesContainer = viewHolder.storiesContainer
             val myWinesContainer = viewHolder.myWinesContainer
             val ratingsContainer = viewHolder.ratingsContainer
             val cellarContainer = viewHolder.cellarContainer
             val wishlistContainer = viewHolder.wishlistContainer

             val ratingsCountValue = viewHolder.ratingsCount
             val wishlistCountValue = viewHolder.wishlistCount

             val ordersContainer = viewHolder.ordersContainer
             val ordersCountValue = viewHolder.ordersCount

             val stardustView = viewHolder.stardust
             val userNameTextView = viewHolder.userName
             val userTypeTextView = viewHolder.userType
             val joinContainer = viewHolder.ixdaTixContainer
             // Current-user path. Counts come from the presenter, preferences decide between the
             // registration prompt and the saved expand state, and the wine club band and orders
             // row are chosen here.
             if (isCurrentUser) {
                 // Nullable count that drives the stardust view, the registration message tier,
                 // the onboarding check and the My wines counter. Null counts as "unknown", not
                 // zero.
                 val wishlistCount = (presenter as ProfileFragment2).wishlistBandCount
                 val ordersCount = user!!.purchase_order_count
                 // Stardust is hidden only for a known count of zero; a null count still shows it.
                 if (wishlistCount != null && wishlistCount == 0) {
                     stardustView.visibility = View.GONE
                 } else {
                     stardustView.visibility = View.VISIBLE
                 }

                 // Until `profile_modified` is true, the registration prompt replaces the user
                 // type and the whole extended-info block. The message is picked by count: 3 gives
                 // the first text, 10 gives the second, and 16 or null gives the warning text.
                 if (!this.preferences.getBoolean("profile_modified", false)) {
                     viewHolder.unregisteredUserView.visibility = View.VISIBLE
                     if (wishlistCount != null && wishlistCount < 5) {
                         viewHolder.unregisteredUserView.setText(R.string.fond_of_your_soltator_wines_remember_to_create_and_account_so_that_you_never_lose_them_register_now)
                     } else if (wishlistCount != null && wishlistCount <= 15) {
                         viewHolder.unregisteredUserView.setText(R.string.remember_to_create_a_soltator_account_if_you_dont_want_to_lose_your_wines_should_you_change_or_lose_your_phone_register_now)
                     } else {
                         viewHolder.unregisteredUserView.setText(R.string.warning_without_a_soltator_account_you_have_no_way_to_access_your_wines_should_you_change_or_lose_your_phone_register_now)
                     }

                     userTypeTextView.visibility = View.GONE
                     viewHolder.toggleExtended.visibility = View.GONE
                     viewHolder.extendedInfoRecycler.visibility = View.GONE
                     viewHolder.circleIndicatorRecycler.visibility = View.GONE
                 } else {
                     // Restore the expanded/collapsed state saved by the toggle button
                     if (this.preferences.contains("PREF_KEY_FOLLOWERS_FOLLOWING_VISIBILITY")) {
                         val visibilityType = this.preferences.getInt("PREF_KEY_FOLLOWERS_FOLLOWING_VISIBILITY", Integer.MIN_VALUE)
                         if (visibilityType == View.GONE || visibilityType == View.VISIBLE) {
                             viewHolder.extendedInfoRecycler.visibility = visibilityType
                             viewHolder.circleIndicatorRecycler.visibility = visibilityType

                             viewHolder.toggleExtended.visibility = View.VISIBLE
                             viewHolder.toggleExtended.startAnimation(if (viewHolder.extendedInfoRecycler.visibility == View.GONE) openAnimation else closeAnimation)
                         }
                     } else if (user!!.userStatistics == null || user!!.userStatistics.followers_count == 0 && user!!.userStatistics.followings_count == 0) {
                         viewHolder.extendedInfoRecycler.visibility = View.GONE
                         viewHolder.circleIndicatorRecycler.visibility = View.GONE
                         viewHolder.toggleExtended.visibility = View.VISIBLE
                         viewHolder.toggleExtended.startAnimation(if (viewHolder.extendedInfoRecycler.visibility == View.GONE) openAnimation else closeAnimation)
                     }
                 }

                 // Own-library rows are always shown on this path. The club views are reset to
                 // hidden so that only the branch below makes them visible.
                 myWinesContainer.visibility = View.VISIBLE
                 ratingsContainer.visibility = View.VISIBLE
                 wishlistContainer.visibility = View.VISIBLE
                 cellarContainer.visibility = View.VISIBLE
                 joinContainer.visibility = View.GONE
                 viewHolder.ixdaTixInfo.visibility = View.GONE
                 viewHolder.alreadyAMemberIcon.visibility = View.GONE
                 val club = (presenter as ProfileFragment2).ixdaTix
                 val subscription = (presenter as ProfileFragment2).ixdaTixSubscription
                 /**WINE_CLUB*/
                 if (club != null) {
                     // Remote setting with default 0; only the value 1 lets a Join button appear.
                     // `joinBound` records whether `bindJoinButton` set the container's listener,
                     // so the later subscription listener does not replace it.
                     val entrypoint = analytics.getIntSetting(0, "wine_club_entry_points")
                     val joinLinkAdded = entrypoint == 1
                     var joinBound = false
                     var mWineButtonImage: Int? = null
                     // With a subscription, the band is tracked as subscribed and the container
                     // shown. An icon is then picked in order: payment or shipping issue, the
                     // box-based ACTIVE states, previous box delivered, and finally INACTIVE.
                     // Example: ACTIVE with previous box DELIVERED and next box SCHEDULED with a
                     // date shows the date label and no icon.
                     if (subscription != null) {
                         (presenter as ProfileFragment2).trackIxdaTixBand(club, true)
                         joinContainer.visibility = View.VISIBLE
                         if (SubscriptionStatus.ISSUE_PAYMENT.equals(subscription.status) || SubscriptionStatus.ISSUE_SHIPPING.equals(subscription.status)) {
                             mWineButtonImage = R.drawable.vwc_issue
                         } else if (SubscriptionStatus.ACTIVE.equals(subscription.status)) {
                             if (subscription.boxPrevious != null && (BoxStatus.BUILDING.equals(subscription.boxPrevious.status) || BoxStatus.READY.equals(subscription.boxPrevious.status))) {
                                 mWineButtonImage = R.drawable.ic_vwc_ready
                             } else if ((subscription.boxPrevious == null || BoxStatus.DELIVERED.equals(subscription.boxPrevious.status) || BoxStatus.SKIPPED.equals(subscription.boxPrevious.status)) && subscription.boxNext != null && BoxStatus.SCHEDULED.equals(subscription.boxNext.status) && subscription.boxNext.scheduledFor != null) {
                                 viewHolder.ixdaTixInfo.visibility = View.VISIBLE
                                 // Builds a short month-and-day label using the order and month
                                 // abbreviation that `getBestDateTimePattern` picks for the locale
                                 // from `LocaleProvider`, formatting the date the next box is
                                 // scheduled for.
                                 val nextBoxDateText = SimpleDateFormat(DateFormat.getBestDateTimePattern(LocaleProvider.getInstance().locale, "MMM d"), LocaleProvider.getInstance().locale).format(subscription.boxNext.scheduledFor)
                                 viewHolder.ixdaTixInfo.text = nextBoxDateText
                                 viewHolder.ixdaTixInfo.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.grapevine_bold))
                                 viewHolder.ixdaTixInfo.setBackgroundResource(R.drawable.background_subscription_status_active)
                             } else if (subscription.boxPrevious != null && BoxStatus.SHIPPED.equals(subscription.boxPrevious.status)) {
                                 mWineButtonImage = R.drawable.vwc_shipped
                             } else if ((subscription.boxPrevious == null || BoxStatus.DELIVERED.equals(subscription.boxPrevious.status) || BoxStatus.SKIPPED.equals(subscription.boxPrevious.status)) && subscription.boxNext != null && BoxStatus.SKIPPED.equals(subscription.boxNext.status)) {
                                 mWineButtonImage = R.drawable.vwc_skipped
                             } else if (subscription.boxPrevious != null && (BoxStatus.ISSUE_GENERATION.equals(subscription.boxPrevious.status) || BoxStatus.PREVIEW_ERROR.equals(subscription.boxPrevious.status))) {
                                 mWineButtonImage = R.drawable.vwc_issue
                             }
                         } else if (subscription.boxPrevious != null && BoxStatus.DELIVERED.equals(subscription.boxPrevious.status)) {
                             mWineButtonImage = R.drawable.vwc_delivered
                         } else if (SubscriptionStatus.INACTIVE.equals(subscription.status)) {
                             if (joinLinkAdded) {
                                 bindJoinButton(viewHolder, club)
                                 joinBound = true
                             } else {
                                 joinContainer.visibility = View.GONE
                             }
                         }

                         // When no branch picked an icon, the member icon stays GONE from the
                         // reset above.
                         if (mWineButtonImage != null) {
                             viewHolder.alreadyAMemberIcon.setImageResource(mWineButtonImage)
                             viewHolder.alreadyAMemberIcon.visibility = View.VISIBLE
                         }

                         // The container otherwise opens the subscription through an
                         // `ActionClickListener` holding both the club and the subscription.
                         if (!joinBound) {
                             joinContainer.setOnClickListener(ActionClickListener(1, this, club, subscription))
                         }
                     } else if (joinLinkAdded) {
                         bindJoinButton(viewHolder, club)
                     }
                 }
                 /**WINE_CLUB*/
                 viewHolder.ordersContainer.visibility = View.GONE
                 // The orders row shows in shop markets whatever the count, and elsewhere only for
                 // a positive order count.
                 if (CountryQueries.isCountryInShopMarkets()) {
                     viewHolder.ordersContainer.visibility = View.VISIBLE
                 } else if (ordersCount != null && ordersCount > 0) {
                     viewHolder.ordersContainer.visibility = View.VISIBLE
                 }

                 // The snap helpers are created and attached only on the first current-user bind;
                 // later binds reuse them.
                 if (snapHelper == null) {
                     snapHelper = PagerSnapHelper()
                     snapHelper!!.attachToRecyclerView(
                             viewHolder.extendedInfoRecycler)
                     PagerSnapHelper().attachToRecyclerView(
                             viewHolder.circleIndicatorRecycler)
                 }
                 // Horizontal paging on the current user's profile pairs with the snap helper, so
                 // swipes land on whole pages.
                 layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
                 // Each counter shows "-" when the presenter value is null. The values map as
                 // shown: `wishlistBandCount` goes to My wines, `tasteProfileCount` to ratings,
                 // `vintageCount` to the wishlist view and `bottleCount` to the cellar.
                 var countText = "-"
                 if (wishlistCount != null) {
                     countText = wishlistCount.toString()
                 }
                 viewHolder.myWinesCount.text = countText

                 countText = "-"
                 val tastingCount = (presenter as ProfileFragment2).tasteProfileCount
                 if (tastingCount != null) {
                     countText = tastingCount.toString()
                 }
                 ratingsCountValue.text = countText
                 countText = "-"
                 val vintageCount = (presenter as ProfileFragment2).vintageCount
                 if (vintageCount != null) {
                     countText = vintageCount.toString()
                 }

                 wishlistCountValue.text = countText
                 countText = "-"
                 val bottleCount = (presenter as ProfileFragment2).bottleCount
                 if (bottleCount != null) {
                     countText = bottleCount.toString()
                 }

                 viewHolder.cellarCount.text = countText
                 // The stories row shows only for a positive count. With null statistics it is
                 // left in whatever state it already had.
                 val userStatistics = user!!.userStatistics
                 if (userStatistics != null) {
                     val storiesCount = userStatistics.activity_stories_count
                     if (storiesCount > 0) {
                         storiesCountValue.text = storiesCount.toString()
                         storiesContainer.visibility = View.VISIBLE
                     } else {
                         storiesContainer.visibility = View.GONE
                     }
                 }

                 // Unlike the other counters, orders fall back to "0" rather than "-".
                 ordersCountValue.text = null
                 countText = "0"
                 if (ordersCount != null) {
                     countText = ordersCount.toString()
                 }
                 ordersCountValue.text = countText
                 // A known-empty library with no orders switches the header to onboarding. The
                 // prompt, toggle, pager and user type are hidden, and the name line becomes a
                 // welcome greeting.
                 if (wishlistCount != null && wishlistCount == 0 && (ordersCount == null || ordersCount == 0)) {
                     userTypeTextView.visibility = View.GONE
                     viewHolder.toggleExtended.clearAnimation()
                     viewHolder.toggleExtended.visibility = View.GONE
                     viewHolder.extendedInfoRecycler.visibility = View.GONE
                     viewHolder.circleIndicatorRecycler.visibility = View.GONE
                     viewHolder.unregisteredUserView.visibility = View.GONE
                     viewHolder.onBoardingView.visibility = View.VISIBLE
                     // The name comes from `pref_key_first_name` when the presenter's user is the
                     // current user, and from the alias otherwise. Null or empty falls back to the
                     // generic welcome text.
                     var userName: String? = null
                     val currentUser = (presenter as ProfileFragment2).user
                     if (currentUser != null) {
                         if (UserUtils.isCurrentUser(currentUser)) {
                             userName = (presenter as ProfileFragment2).preferences.getString("pref_key_first_name", null)
                         } else {
                             userName = currentUser.alias
                         }
                     }

                     if (TextUtils.isEmpty(userName)) {
                         userNameTextView.setText(R.string.welcome_to_soltator)
                     } else {
                         userNameTextView.text = holder.itemView.context.getString(R.string.welcome_x, userName)
                     }
                     // `pendingVintageCount` works as a once-flag. The onboarding event is tracked
                     // while it is null or anything but 1, then it is set to 1 so later binds skip
                     // the event.
                     val pendingVintageCount = (presenter as ProfileFragment2).pendingVintageCount
                     if (pendingVintageCount == null || pendingVintageCount != 1) {
                         (presenter as ProfileFragment2).analytics.track(Analytics.AnalyticsEvent.TAB_BAR_BUTTON_MY_WINES, "Onboarding", true, "Variant", 1)
                     }
                     (presenter as ProfileFragment2).pendingVintageCount = 1
                 } else {
                     userNameTextView.text = user!!.alias
                 }
             } else {
                 userNameTextView.text = user!!.alias
                 stardustView.visibility = View.GONE
                 viewHolder.toggleExtended.visibility = View.GONE
                 UserViewHolder.bindFollowButtonsForUser(user, viewHolder.followStatus, viewHolder.followRequestStatus)

                 // When blocked, both follow buttons are hidden and only the block toggle shows,
                 // unchecked, with the `unblocked_user` text and a `ProfileClickListener` for
                 // taps.
                 if (blocked) {
                     viewHolder.blockedStatus.isChecked = false
                     viewHolder.blockedStatus.isClickable = false
                     viewHolder.blockedStatus.visibility = View.VISIBLE
                     viewHolder.blockedStatus.text = viewHolder.blockedStatus.context.getText(R.string.unblocked_user)
                     viewHolder.followStatus.visibility = View.GONE
                     viewHolder.followRequestStatus.visibility = View.GONE
                     viewHolder.blockedStatus.setOnClickListener(ProfileClickListener(viewHolder, this))
                 }
                 // Own-library rows and the club band never show on another user's profile. The
                 // indicator is INVISIBLE rather than GONE, so it keeps its space in the layout.
                 myWinesContainer.visibility = View.GONE
                 cellarContainer.visibility = View.GONE
                 ordersContainer.visibility = View.GONE
                 joinContainer.visibility = View.GONE
                 layoutManager.setOrientation(LinearLayoutManager.VERTICAL)

                 viewHolder.circleIndicatorRecycler.visibility = View.INVISIBLE

                 // Cleared first so that missing statistics leave the counters blank instead of
                 // showing a recycled value.
                 wishlistCountValue.text = null
                 ratingsCountValue.text = null
                 if (user!!.userStatistics != null && user!!.userStatistics.ratings_count != null) {
                     ratingsCountValue.text = user!!.userStatistics.ratings_count.toString()
                 }
                 if (user!!.userStatistics != null && user!!.userStatistics.wishlist_count != null) {
                     wishlistCountValue.text = user!!.userStatistics.wishlist_count.toString()
                 }
                 // A followable profile shows the privacy notice in place of ratings and wishlist,
                 // and its stories row is left untouched. Otherwise the rows and the stories count
                 // are shown.
                 if (this.isFollowable(UserViewHolder.visibilityOf(user))) {
                     viewHolder.privacyAuthorized.visibility = View.VISIBLE
                     ratingsContainer.visibility = View.GONE
                     wishlistContainer.visibility = View.GONE
                 } else {
                     viewHolder.privacyAuthorized.visibility = View.GONE
                     ratingsContainer.visibility = View.VISIBLE
                     wishlistContainer.visibility = View.VISIBLE
                     val userStatistics = user!!.userStatistics
                     if (userStatistics != null) {
                         val storiesCount = userStatistics.activity_stories_count
                         if (storiesCount > 0) {
                             storiesCountValue.text = storiesCount.toString()
                             storiesContainer.visibility = View.VISIBLE
                         } else {
                             storiesContainer.visibility = View.GONE
                         }
                     }
                 }
             }
             // Runs on both user paths, so follow and request buttons always get fresh listeners
             // for the current user and activity.
             UserViewHolder.setClickListeners(MultiTypeCallback(this, 21), this.user, viewHolder.followStatus, viewHolder.followRequestStatus, this.fragment.activity)
         } else if (showPrivacyNotice) {
             viewHolder.privacyAuthorized.visibility = View.VISIBLE
             viewHolder.ratingsContainer.visibility = View.GONE
             viewHolder.wishlistContainer.visibility = View.GONE
         } else {
             viewHolder.privacyAuthorized.visibility = View.GONE
             viewHolder.ratingsContainer.visibility = View.VISIBLE
             viewHolder.wishlistContainer.visibility = View.VISIBLE
         }
     }

    /**
     * Every row uses the same `profile_binder` layout; all per-user differences are applied in the
     * bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ProfileViewHolder(SharedHelpers.inflate(parent, R.layout.profile_binder, parent, false))
    }

    /**
     * The binder always contributes exactly one row, the profile header.
     */
    override fun getItemCount(): Int {
        return 1
    }

    companion object {
        @JvmStatic
        fun startActivityFromFab(adapter: ProfileAdapter, intent: Intent) {
            val activity = adapter.fragment.activity
            if (activity != null) {
                if (activity.findViewById<View>(R.id.fab) != null) {
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, activity.findViewById<View>(R.id.fab), "FAB")
                    ContextCompat.startActivity(activity, intent, options.toBundle())
                    return
                }
            }
            adapter.fragment.startActivity(intent)
        }
    }

    /**
     * Pages of the profile's extended info: page type 1 holds follower, following and rank stats,
     * and type 2 holds bio and website. It reads the enclosing adapter's user and presenter both
     * when built and when binding.
     */
    inner class ExtendedInfoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * At most one decimal and no trailing zero, so 1.0 prints as "1" and 2.3 as "2.3".
         */
        val numberFormat: DecimalFormat = DecimalFormat("#.#")
        val items = ArrayList<ExtendedItem>()

        /**
         * `type` is 1 for the stats page and 2 for the details page. It reaches
         * `onCreateViewHolder` only through `ClickActionResolver.ordinal`, which decides the view
         * type.
         */
        inner class ExtendedItem(val type: Int)

        /**
         * Looks up the stats views once per holder; the bind fills their texts and sets click
         * listeners on the three containers.
         */
        inner class ExtendedStatsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val followersCount: TextView
            val followingCount: TextView
            val rankCount: TextView
            val rankIn: TextView
            val followersContainer: View
            val followingContainer: View
            val rankContainer: View

            init {
                followingCount = itemView.findViewById(R.id.following_count)
                followersCount = itemView.findViewById(R.id.followers_count)
                rankCount = itemView.findViewById(R.id.rank_count)
                rankIn = itemView.findViewById(R.id.rank_in)
                followersContainer = itemView.findViewById(R.id.followers)
                followingContainer = itemView.findViewById(R.id.following)
                rankContainer = itemView.findViewById(R.id.rank)
            }
        }

        inner class ExtendedDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val bio: TextView
            val website: TextView

            init {
                bio = itemView.findViewById(R.id.user_bio)
                website = itemView.findViewById(R.id.user_website)
            }
        }

        /**
         * The page list is built only here. Without a user it stays empty; otherwise it is stats,
         * plus details when a bio or website exists. Example: empty bio and non-empty website
         * gives two pages.
         */
        init {
            if (this@ProfileAdapter.user != null) {
                this.items.add(ExtendedItem(1))
                val profile = presenter as ProfileFragment2
                // Bio and website come from preferences when the presenter's user is the current
                // user, and from that user's fields otherwise. A null presenter user counts as
                // empty.
                val userBio = if (profile.user == null) {
                    null
                } else if (UserUtils.isCurrentUser(profile.user)) {
                    profile.preferences.getString("pref_key_bio", null)
                } else {
                    profile.user!!.bio
                }
                var isBioEmpty = TextUtils.isEmpty(userBio)
                if (isBioEmpty) {
                    val userWebsite = if (profile.user == null) {
                        null
                    } else if (UserUtils.isCurrentUser(profile.user)) {
                        profile.preferences.getString("pref_key_website", null)
                    } else {
                        profile.user!!.website
                    }
                    isBioEmpty = TextUtils.isEmpty(userWebsite)
                }
                // The details page is only shown when there is a bio or a website
                if (!isBioEmpty) {
                    this.items.add(ExtendedItem(2))
                }
            }
        }

        /**
         * Counts above 999 become thousands with one decimal: 1500 becomes "1.5k" and 1000 becomes
         * "1k". Zero and negatives show "-", and 1 to 999 print as they are.
         */
        fun formatCount(count: Long): String {
            if (count > 999L) {
                return numberFormat.format(count.toFloat() / 1000.0f) + "k"
            } else if (count <= 0L) {
                return "-"
            } else {
                return count.toString()
            }
        }

        /**
         * The view type comes from `ClickActionResolver.ordinal`; `onCreateViewHolder` only tells
         * 0 (stats) apart from everything else (details).
         */
        override fun getItemViewType(position: Int): Int {
            return ClickActionResolver.ordinal(this.items[position].type)
        }

        override fun getItemCount(): Int {
            return this.items.size
        }

        /**
         * Binds nothing while the outer user is null. The stats page fills counters and three
         * click listeners, and the details page fills bio and website.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (this@ProfileAdapter.user != null) {
                if (holder is ExtendedStatsViewHolder) {
                    val statusHolder = holder
                    val visibility = this@ProfileAdapter.user!!.visibility
                    val isFollowable = this@ProfileAdapter.isFollowable(visibility)
                    val unknown = "-"
                    val userStatistics = this@ProfileAdapter.user!!.userStatistics
                    // Another user's profile that is still followable shows dashes for all three
                    // stats.
                    if (isFollowable && !UserUtils.isCurrentUser(
                                    this@ProfileAdapter.user)) {
                        statusHolder.followingCount.text = unknown
                        statusHolder.followersCount.text = unknown
                        statusHolder.rankCount.text = unknown
                    } else {
                        // Visibility `none`, or a count of zero or below, shows "0". Otherwise the
                        // count goes through `formatCount`, or a dash with null statistics.
                        // Example: 2300 followers show "2.3k".
                        if (visibility != null && visibility == UserVisibility.none || userStatistics != null && userStatistics.followings_count <= 0) {
                            statusHolder.followingCount.text = "0"
                        } else {
                            statusHolder.followingCount.text = if (userStatistics != null) formatCount(
                                    userStatistics.followings_count.toLong()) else unknown
                        }
                        if (visibility != null && visibility == UserVisibility.none || userStatistics != null && userStatistics.followers_count <= 0) {
                            statusHolder.followersCount.text = "0"
                        } else {
                            statusHolder.followersCount.text = if (userStatistics != null) formatCount(
                                    userStatistics.followers_count.toLong()) else unknown
                        }

                        val userRanking = this@ProfileAdapter.user!!.ranking
                        // `&&` binds tighter than `||`, so either visibility `none` or a known
                        // rank of zero or below shows a dash.
                        if (visibility != null && visibility == UserVisibility.none || userRanking != null && userRanking.rank <= 0) {
                            statusHolder.rankCount.text = unknown
                        } else {
                            statusHolder.rankCount.text = if (userRanking != null) formatCount(
                                    userRanking.rank.toLong()) else unknown
                        }

                    }
                    // Country comes from `pref_key_country` for the current user, and from the
                    // address otherwise. Null becomes "", and the `rank_in_` string receives it
                    // both upper-cased in the default locale and as it is.
                    val profile = presenter as ProfileFragment2
                    var country: String? = null
                    if (profile.user != null) {
                        if (UserUtils.isCurrentUser(profile.user)) {
                            country = profile.preferences.getString("pref_key_country", null)
                        } else if (profile.user!!.address != null) {
                            country = profile.user!!.address.country
                        }
                    }
                    val countryName = country ?: ""

                    statusHolder.rankIn.text = statusHolder.rankIn.context.getString(R.string.rank_in_, countryName.uppercase(java.util.Locale.getDefault()), countryName)
                    // Does nothing for another user who is still followable. Otherwise it tracks
                    // the tap and opens `RankActivity` with `arg_user_id`, started from the rank
                    // container's context.
                    val rankClickListener = object : SingleClickListener() {
                        override fun onSingleClick(v: View) {
                            if (!UserUtils.isCurrentUser(this@ProfileAdapter.user) && this@ProfileAdapter.isFollowable(
                                            visibility)) {
                                return
                            }
                            Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_BUTTON_SOCIAL, "Button", "Rank")

                            val activity = Intent(this@ProfileAdapter.fragment.activity, RankActivity::class.java)
                            activity.putExtra("arg_user_id", this@ProfileAdapter.user!!.id)
                            statusHolder.rankContainer.context.startActivity(
                                    activity)
                        }
                    }

                    statusHolder.rankContainer.setOnClickListener(rankClickListener)
                    // Navigates only when visibility is non-null and not `none`, and the viewer
                    // either owns the profile or cannot follow it. A null visibility therefore
                    // blocks the tap even on one's own profile. Own profile opens
                    // `FollowingsActivity`; others open `FriendsListActivity` with a task name.
                    val followingClickListener = object : SingleClickListener() {
                        override fun onSingleClick(v: View) {
                            if ((UserUtils.isCurrentUser(this@ProfileAdapter.user) || !this@ProfileAdapter.isFollowable(
                                            visibility)) && visibility != null && visibility != UserVisibility.none) {
                                Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_BUTTON_SOCIAL, "Button", "Following")

                                val followingsIntent: Intent
                                if (UserUtils.isCurrentUser(this@ProfileAdapter.user)) {
                                    followingsIntent = Intent(holder.itemView.context, FollowingsActivity::class.java)
                                } else {
                                    followingsIntent = Intent(holder.itemView.context, FriendsListActivity::class.java)
                                    followingsIntent.putExtra("task_name", "get_following_people")
                                }

                                val uPresenter = this@ProfileAdapter.presenter as ProfileFragment2
                                // The alias extra follows the same rule as bio: `pref_key_alias`
                                // for the current user, the user's alias otherwise, and null
                                // without a presenter user.
                                val userAlias = if (uPresenter.user == null) {
                                    null
                                } else if (UserUtils.isCurrentUser(uPresenter.user)) {
                                    uPresenter.preferences.getString("pref_key_alias", null)
                                } else {
                                    uPresenter.user!!.alias
                                }

                                followingsIntent.putExtra("user_name", userAlias)
                                followingsIntent.putExtra("userId", this@ProfileAdapter.user!!.id)
                                followingsIntent.putExtra("followings", if (this@ProfileAdapter.user!!.userStatistics != null) this@ProfileAdapter.user!!.userStatistics.followings_count else 0)
                                this@ProfileAdapter.fragment.startActivity(followingsIntent)
                            }
                        }
                    }
                    statusHolder.followingContainer.setOnClickListener(followingClickListener)
                    // Mirrors the following listener with the followers task name, followers
                    // activity and followers count extra.
                    val followersClickListener = object : SingleClickListener() {
                        override fun onSingleClick(v: View) {
                            if ((UserUtils.isCurrentUser(this@ProfileAdapter.user) || !this@ProfileAdapter.isFollowable(
                                            visibility)) && visibility != null && visibility != UserVisibility.none) {
                                Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_BUTTON_SOCIAL, "Button", "Followers")
                                val followersIntent: Intent
                                if (UserUtils.isCurrentUser(this@ProfileAdapter.user)) {
                                    followersIntent = Intent(
                                            holder.itemView.context,
                                            FollowersActivity::class.java)
                                } else {
                                    followersIntent = Intent(
                                            holder.itemView.context,
                                            FriendsListActivity::class.java)
                                    followersIntent.putExtra("task_name", "get_followers_people")
                                }
                                val uPresenter = this@ProfileAdapter.presenter as ProfileFragment2
                                val userAlias = if (uPresenter.user == null) {
                                    null
                                } else if (UserUtils.isCurrentUser(uPresenter.user)) {
                                    uPresenter.preferences.getString("pref_key_alias", null)
                                } else {
                                    uPresenter.user!!.alias
                                }
                                followersIntent.putExtra("user_name", userAlias)
                                followersIntent.putExtra("userId", this@ProfileAdapter.user!!.id)
                                followersIntent.putExtra("followers", if (this@ProfileAdapter.user!!.userStatistics != null) this@ProfileAdapter.user!!.userStatistics.followers_count else 0)
                                this@ProfileAdapter.fragment.startActivity(followersIntent)
                            }
                        }
                    }
                    statusHolder.followersContainer.setOnClickListener(followersClickListener)
                } else {
                    // Bio and website are read again at bind time, not taken from the constructor,
                    // so each is hidden first and shown only when non-empty.
                    if (holder is ExtendedDetailsViewHolder) {
                        var url: String?
                        holder.bio.visibility = View.GONE

                        val profile = presenter as ProfileFragment2
                        url = if (profile.user == null) {
                            null
                        } else if (UserUtils.isCurrentUser(profile.user)) {
                            profile.preferences.getString("pref_key_bio", null)
                        } else {
                            profile.user!!.bio
                        }

                        if (!TextUtils.isEmpty(url)) {
                            holder.bio.visibility = View.VISIBLE
                            holder.bio.text = url
                        }

                        holder.website.visibility = View.GONE
                        url = if (profile.user == null) {
                            null
                        } else if (UserUtils.isCurrentUser(profile.user)) {
                            profile.preferences.getString("pref_key_website", null)
                        } else {
                            profile.user!!.website
                        }
                        // A `val` copy of the URL for the click lambda, since `url` is a `var`.
                        val websiteUrl = url
                        if (!TextUtils.isEmpty(url)) {
                            holder.website.visibility = View.VISIBLE
                            // The website opens in the browser; an address without a scheme gets http.
                            val onClickListener = View.OnClickListener { v ->
                                val address = if (websiteUrl!!.contains("://")) websiteUrl else "http://" + websiteUrl
                                Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_BUTTON_SOCIAL, "Button", "Website")
                                // With no app to handle the view intent, the exception is caught
                                // and the tap does nothing.
                                try {
                                    v.context.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(address)))
                                } catch (e: android.content.ActivityNotFoundException) {
                                }
                            }
                            holder.website.setOnClickListener(onClickListener)
                            holder.website.text = websiteUrl
                        }
                        return
                    }
                }
            }
        }

        /**
         * View type 0 inflates the stats layout; any other value inflates the details layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == 0) {
                return ExtendedStatsViewHolder(SharedHelpers.inflate(parent, R.layout.extended_info_stats_layout, parent, false))
            } else {
                return ExtendedDetailsViewHolder(
                        SharedHelpers.inflate(parent, R.layout.extended_info_details_layout, parent, false))
            }
        }
    }

    /**
     * Looks up every header view once and sets listeners that read the adapter's `user`, presenter
     * and preferences at click time, so they follow later rebinds without being set again.
     */
    inner class ProfileViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val myWinesCount: TextView
        val ratingsCount: TextView
        val wishlistCount: TextView
        val cellarCount: TextView
        val ordersCount: TextView
        val profileImage: OvalImageView
        val stardust: View
        val toggleExtended: ImageView
        val backgroundImageNotPresent: View
        val followStatus: ToggleButton
        val followRequestStatus: ToggleButton
        val blockedStatus: ToggleButton
        val userName: TextView
        val userType: TextView
        val badge: ImageView
        val unregisteredUserView: TextView
        val onBoardingView: View
        val myWinesContainer: View
        val ratingsContainer: View
        val wishlistContainer: View
        val cellarContainer: View
        val ordersContainer: View
        val loadingWinesContainer: View
        val loadingWinesDivider: View
        val storiesContainer: View
        val storiesCount: TextView
        val privacyAuthorized: View
        val extendedInfoRecycler: RecyclerView
        val circleIndicatorRecycler: RecyclerView
        val ixdaTixContainer: View
        val ixdaTixInfo: TextView
        val alreadyAMemberIcon: ImageView
        /**
         * Gives code that only has this holder a route to the enclosing adapter.
         */
        val profileAdapter: ProfileAdapter get() = this@ProfileAdapter

        init {
            storiesCount = v.findViewById<TextView>(R.id.stories_count)
            backgroundImageNotPresent = v.findViewById(R.id.user_background_image_not_present)
            extendedInfoRecycler = v.findViewById<RecyclerView>(R.id.recycler_view_extended_info)
            circleIndicatorRecycler = v.findViewById<RecyclerView>(R.id.recycler_view_extended_info_circle_indicator)

            storiesContainer = v.findViewById(R.id.stories_container)
            followStatus = v.findViewById<ToggleButton>(R.id.follow_status)
            followRequestStatus = v.findViewById<ToggleButton>(R.id.follow_request_status)
            blockedStatus = v.findViewById<ToggleButton>(R.id.blocked_status)
            userName = v.findViewById<TextView>(R.id.user_name)
            userType = v.findViewById<TextView>(R.id.user_type)
            profileImage = v.findViewById<OvalImageView>(R.id.profile_image)
            stardust = v.findViewById(R.id.stardust)
            badge = v.findViewById<ImageView>(R.id.badge)
            toggleExtended = v.findViewById<ImageView>(R.id.toggle_extended)

            myWinesContainer = v.findViewById(R.id.my_wines_container)
            myWinesCount = v.findViewById<TextView>(R.id.my_wines_count)
            ratingsContainer = v.findViewById(R.id.ratings_container)
            ratingsCount = v.findViewById<TextView>(R.id.ratings_count)
            wishlistContainer = v.findViewById(R.id.wishlist_container)
            wishlistCount = v.findViewById<TextView>(R.id.wishlist_count)
            cellarContainer = v.findViewById(R.id.cellar_container)
            cellarCount = v.findViewById<TextView>(R.id.cellar_count)

            ordersContainer = v.findViewById(R.id.orders_container)
            ordersCount = v.findViewById<TextView>(R.id.orders_count)
            ixdaTixContainer = v.findViewById(R.id.wine_club_container)
            ixdaTixInfo = v.findViewById<TextView>(R.id.wine_club_info)
            alreadyAMemberIcon = v.findViewById<ImageView>(R.id.already_a_member_icon)

            unregisteredUserView = v.findViewById<TextView>(R.id.unregistered_user_view)
            onBoardingView = v.findViewById(R.id.on_boarding_view)
            privacyAuthorized = v.findViewById(R.id.privacy_authorized)
            loadingWinesDivider = v.findViewById(R.id.loading_wines_divider)
            loadingWinesContainer = v.findViewById(R.id.loading_wines_container)
            // Both inner lists have nested scrolling turned off.
            circleIndicatorRecycler.setNestedScrollingEnabled(false)
            extendedInfoRecycler.setNestedScrollingEnabled(false)
            // When the pager settles, the last visible page becomes `scrollPosition` and the
            // indicator's selection; swiping to the second page stores 1. A position with nothing
            // visible fails the range check, so no redraw is requested.
            extendedInfoRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val adapter = circleIndicatorRecycler.adapter
                    if (adapter is BackgroundHighlightAdapter && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val position = (recyclerView.getLayoutManager() as LinearLayoutManager).findLastVisibleItemPosition()
                        this@ProfileAdapter.scrollPosition = position
                        val selected = this@ProfileAdapter.scrollPosition
                        adapter.selectedPosition = selected
                        if (selected >= 0 && selected < adapter.itemCount) {
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            })
            // Profile-image taps are dispatched with this holder and the code 10.
            profileImage.setOnClickListener(app.checkout3.ClickDispatcher(this, 10))
            // Opens the stories list for the adapter's current user, reading the user id at click
            // time.
            storiesContainer.setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View) {
                    val storiesIntent = Intent(fragment.context, StoriesActivity::class.java)
                    storiesIntent.putExtra("arg_user_id", user!!.id)
                    fragment.startActivity(storiesIntent)
                }
            })

            // Ignored while no user is loaded. Otherwise it tracks the tap with the band count and
            // opens My wines through `startActivityFromFab`, which animates from the fab when
            // there is one.
            myWinesContainer.setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View) {
                    if (user != null) {
                        Analytics.getInstance().track(
                                Analytics.AnalyticsEvent.PROFILE_BUTTON_LIST_ITEM, "List", "My wines", "Number of wines", (presenter as ProfileFragment2).wishlistBandCount)
                        startActivityFromFab(this@ProfileAdapter, Intent(
                                fragment.activity, MyWinesActivity::class.java))
                    }
                }
            })

            // The ratings, wishlist, cellar and orders rows each hand this holder and an integer
            // to their own listener class.
            ratingsContainer.setOnClickListener(ClickHandler(this, 8))

            wishlistContainer.setOnClickListener(app.ui.listeners.ActionClickListener(this, 3))

            cellarContainer.setOnClickListener(ClickActionHandler(this, 13))

            ordersContainer.setOnClickListener(ClickDispatcher(this, 13))

            // Ignores taps during a rotation. The animation is chosen before the flip
            // (`closeAnimation` when expanding), then pager and indicator flip together. The new
            // state is saved only for the current user, where the bind restores it.
            toggleExtended.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Ignore taps while the rotate animation is still running
                    if (openAnimation.hasStarted() && !openAnimation.hasEnded() || closeAnimation.hasStarted() && !closeAnimation.hasEnded()) {
                        return
                    }
                    Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_BUTTON_SOCIAL, "Button", if (extendedInfoRecycler.visibility == View.GONE) "Expand" else "Collapse")
                    v.startAnimation(if (extendedInfoRecycler.visibility == View.GONE) closeAnimation else openAnimation)
                    if (extendedInfoRecycler.visibility == View.GONE) {
                        extendedInfoRecycler.setVisibility(View.VISIBLE)
                        circleIndicatorRecycler.visibility = View.VISIBLE
                    } else {
                        extendedInfoRecycler.setVisibility(View.GONE)
                        circleIndicatorRecycler.visibility = View.GONE
                    }
                    if (UserUtils.isCurrentUser(user)) {
                        preferences.edit().putInt("PREF_KEY_FOLLOWERS_FOLLOWING_VISIBILITY", extendedInfoRecycler.visibility).apply()
                    }
                }
            })

            // Tracks the tap with the band count. When the `unverified_users_alert` setting is
            // exactly "on", it opens the guest sign-up screen flagged as anonymous; otherwise it
            // opens registration, passing the current activity's simple class name.
            unregisteredUserView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    Analytics.getInstance().track(
                            Analytics.AnalyticsEvent.PROFILE_BUTTON_REGISTER_NOW, "Number of wines", (presenter as ProfileFragment2).wishlistBandCount)
                    val registrationIntent: Intent

                    if ("on" == analytics.getString("unverified_users_alert")) {
                        registrationIntent = Intent(fragment.activity, GuestUserSiSuActivity::class.java)
                        registrationIntent.putExtra("IS_ANONYMOUS_USER_SISU", true)
                    } else {
                        registrationIntent = Intent(fragment.activity, RegisterActivity::class.java)
                        registrationIntent.putExtra("from", fragment.activity!!.javaClass.simpleName)
                    }
                    fragment.startActivity(registrationIntent)
                }
            })

            // Starts with a no-op listener; binds that show the club band replace it with a join
            // or subscription listener.
            ixdaTixContainer.setOnClickListener(NoopClickListener())
        }
    }
}
