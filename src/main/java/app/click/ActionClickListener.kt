/*
 * Routes one view click to one of many unrelated actions, chosen by the integer kind fixed when
 * the listener is built. Each branch of onClick casts target and payload to the types it expects.
 * Most branches read an adapter and the clicked holder's position, then start an activity with
 * extras, open a vintage or quantity-picker launcher, call a host callback, or track an analytics
 * event. The listener itself keeps no mutable state, so each click works only on the objects
 * handed in at construction. Because the casts are unchecked, a kind paired with the wrong objects
 * throws ClassCastException when the view is tapped. Any kind without its own branch, including
 * negatives and values above 28, falls to the last branch.
 */
package app.click

import activityfeed.ActivityFeedAdapter
import activityfeed.CommentAdapter
import analytics.Analytics
import analytics.Analytics.AnalyticsEvent
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CartItemsAdapter
import app.adapters.MentionsAdapter
import app.adapters.RecentlyScannedBandAdapter
import app.adapters.ReviewAddonsAdapter
import app.adapters.SurveyAnswerAdapter
import app.binding.SearchResultsBinding
import app.binding3.SheetHeaderHolder
import app.campaign.CampaignUtils
import app.campaign.PromoSection
import app.checkout.adapters.PaymentMethodAdapter
import app.checkout.adapters2.DeliveryInstructionAdapter
import app.checkout.adapters2.PlusBannerAdapter
import app.checkout3.OrderSummaryActivity2
import app.checkout4.AddressFormManager
import app.checkout5.PaymentMethodBase
import androidx.core.content.ContextCompat
import app.dispatch4.TransitionOptions
import app.dispatch6.CallbackDispatcher
import app.feed.TopStoryViewHolder
import app.fragments.callbacks.DecimalReviewCallbacks
import app.fragments.callbacks.DecimalReviewDismissListener
import app.friends.adapters.BlockUserMenuItemListener
import app.friends.adapters.FollowersItemAdapter
import app.market.band.LastScannedCard
import app.market.band.MerchantCard
import app.market.band.SuperCardAdapter
import app.orders.RegionAdapter
import app.orders.ShoppingCartsAdapter
import app.pagedetail.TopListAdapter
import app.popular.WineFilterPanel
import pricing.PriceRangeProvider
import app.fragments.CartModels
import search.ProfileSearchHelper
import app.ui.AppHelpers
import app.ui.ShippingDestinationActivity
import app.ui2.CartSummaryUtils
import app.ui2.SmartOrderWeights
import app.ui2.QuantityPickerLauncher
import app.reviews.ReviewsSection
import app.ui2.RichTextRenderer
import app.ui2.SearchSource
import app.ui2.TakeoverBannerUtils
import app.ui2.VintageLauncher
import app.ui2.WishlistToggle
import util.DensityUtils
import app.viewmodels.BaseVintageAdapter
import app.minelor.LogAdapter
import androidx.work.ExistingWorkPolicy
import com.google.android.material.chip.ChipGroup
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.tweetui.BaseTweetView
import com.twitter.sdk.android.core.models.UrlEntity
import com.soltator.activities.DetailType
import com.soltator.activities.CommentFeedActivity
import com.soltator.activities.MyLogRelatedWines
import com.soltator.databasemanager.vivinomodels.RegionDao
import com.soltator.databasemanager.vivinomodels.Review
import com.soltator.databasemanager.vivinomodels.TopList
import com.soltator.databasemanager.vivinomodels.TypeOf
import com.soltator.databasemanager.vivinomodels.User
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.UserVintageDao
import com.soltator.databasemanager.vivinomodels.UserWinePreference
import com.soltator.databasemanager.vivinomodels.UsersFbFriends
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.databasemanager.vivinomodels.VintageDao
import com.soltator.databasemanager.vivinomodels.Wine
import com.soltator.databasemanager.vivinomodels.WineDao
import com.soltator.fragments.DecimalReviewFragment
import com.soltator.fragments.ProfileAdapter
import com.soltator.fragments.takeover.SurveyFragment
import com.soltator.jsonModels.ActivityItemBase
import com.soltator.jsonModels.Banner
import com.soltator.jsonModels.BasicUser
import com.soltator.jsonModels.PlusSubscriptionPlan
import com.soltator.jsonModels.SignalInput
import com.soltator.jsonModels.SignalType
import com.soltator.jsonModels.TopStory
import com.soltator.jsonModels.IxdaTix
import com.soltator.jsonModels.address.AddressFormat
import com.soltator.elbevik.activities.NegativeSignalActivity
import com.soltator.elbevik.activities.ShoppingCartActivity
import com.soltator.elbevik.activities.SignalPriceRangeSelectorActivity
import com.soltator.elbevik.activities.TasteProfileSearchUserWinePreferenceActivity
import com.soltator.elbevik.activities.IxdaTixMainActivity
import com.soltator.elbevik.fragments.MixedCaseFragment
import com.soltator.elbevik.fragments.TasteProfileQuestionnairePriceRangeFragment
import com.soltator.models.AnswerOption
import com.soltator.models.Image
import com.soltator.models.MessageLocation
import com.soltator.models.TakeoverMessage
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend
import com.soltator.restmanager.vivinomodels.CartBackend
import com.soltator.restmanager.vivinomodels.CartItemBackend
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend
import com.soltator.restmanager.vivinomodels.OptionBackend
import com.soltator.restmanager.vivinomodels.PriceRange
import com.soltator.workers.DeleteWinePreferenceWorker
import soltator.database.DatabaseHelper
import soltator.web.app.R
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet

/**
 * Click listener shared by several screens; [kind] selects the action, [target] and [payload]
 * carry the objects that action works on.
 */
class ActionClickListener(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val payload: Any?) :
    View.OnClickListener {
    /**
     * The clicked view is used only by branches that need it: its context in kinds 6 and 11, the
     * popup anchor in 17, and the pulsing target in 27. Other branches take their context from the
     * target or payload.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val tweetView = this.target as BaseTweetView
                val urlEntity = payload as UrlEntity
                // The entity's url field is parsed as it is, and nothing is checked before the
                // VIEW intent is built from it.
                val u = Uri.parse(urlEntity.url)
                val intent = Intent("android.intent.action.VIEW", u)
                // The kit's link tap: the url opens in whatever app handles it, and a url that no
                // app handles is only logged.
                if (DensityUtils.isIntentResolvable(tweetView.context, intent)) {
                    tweetView.context.startActivity(intent)
                } else {
                    Twitter.getLogger()
                    // The logger call's result is not used; only the Android log line is written
                    // when no activity can open the link.
                    Log.e("TweetUi", "Activity cannot be found to open URL", null)
                }
            }
            1 -> {
                // Kind 1 reopens the quantity picker for one cart line. The payload holder
                // supplies the position, and the adapter supplies the cart.
                val adapter = this.target as CartItemsAdapter
                val cartItemViewHolder = this.payload as CartItemsAdapter.CartItemViewHolder
                // The line is found through CartItemsAdapter.findItemByPosition, not by indexing
                // cart.items directly with the holder position.
                val cartItemBackend: CartItemBackend =
                    CartItemsAdapter.findItemByPosition(
                        cartItemViewHolder.adapterPosition, adapter.cart.items
                    )
                val activity = adapter.context
                val quantityPickerLauncher = QuantityPickerLauncher(activity)
                quantityPickerLauncher.cart = adapter.cart
                quantityPickerLauncher.cartItem = cartItemBackend
                // The picker opens on the item's current price and bottle count; the requested and
                // current vintage are the same wine.
                // The cart line's price goes to the picker as a checkout price with the same id,
                // amount, discount, currency and bottle type.
                quantityPickerLauncher.checkoutPrice = cartItemBackend.price?.let { price ->
                    CheckoutPriceBackend().also {
                        // A missing id, amount or bottle type becomes 0, while discount and
                        // currency pass through unchanged. If the line has no price at all,
                        // checkoutPrice stays null.
                        it.id = price.id ?: 0L
                        it.vintage_id = cartItemBackend.vintage.id
                        it.amount = price.amount ?: 0f
                        it.discount_from_price = price.discount_from_price
                        it.currency = price.currency
                        it.bottle_type_id = price.bottle_type_id ?: 0L
                    }
                }
                quantityPickerLauncher.vintageId = cartItemBackend.vintage.id
                quantityPickerLauncher.requestedVintageId = cartItemBackend.vintage.id
                // The merchant comes from the cart, so the picker stays within that merchant's
                // storefront.
                quantityPickerLauncher.merchantId = adapter.cart.merchant_id
                quantityPickerLauncher.bottleCount = cartItemBackend.bottle_count
                quantityPickerLauncher.sourceString = "Merchant Storefront"
                // showChange and hideCheckout set the picker up as an edit of an existing line,
                // not a new checkout.
                quantityPickerLauncher.showChange = true
                quantityPickerLauncher.hideCheckout = true
                quantityPickerLauncher.launchPicker()
            }
            2 -> {
                val adapter = this.target as MentionsAdapter
                val mentionViewHolder = this.payload as MentionsAdapter.MentionViewHolder
                // The binding position indexes adapter.users directly. The cast is to a nullable
                // type, so a null entry is passed on to insertMention.
                val basicUser = adapter.users[mentionViewHolder.bindingAdapterPosition] as BasicUser?
                val fragment: DecimalReviewFragment = (adapter.listener as DecimalReviewCallbacks).fragment
                fragment.mentionsHelper.insertMention(basicUser)
                // The suggestions are cleared and the list goes back to its expanded placeholder.
                fragment.mentionsFragment.setMentions(null)
                fragment.mentionsFragment.setExpanded(true)

                // clear the checked chip
                val header = fragment.binding.headerHolder as SheetHeaderHolder
                val chipHolder = header.buttons
                val tabGroup = chipHolder.chipGroup as ChipGroup
                val chipID = tabGroup.checkedChipId
                val chip = tabGroup.findViewById<com.google.android.material.chip.Chip>(chipID)
                // When no chip is checked, checkedChipId is View.NO_ID and findViewById returns
                // null, so clearCheck runs only when there is a checked chip.
                if (chip != null && chip.isChecked) {
                    tabGroup.clearCheck()
                }

                // The search field's current text is posted to the view model. postValue delivers
                // it on the main thread later, not at once.
                val searchText =
                    ((fragment.binding.bodyHolder as SearchResultsBinding).searchField as EditText).text.toString()
                fragment.viewModel.reviewText.postValue(searchText)
                val note = fragment.reviewText
                // 520 is the character limit used here. For example, a 530-character note shows
                // the alert with 10 as the excess, and the dismiss listener receives the fragment
                // and that note.
                if (note.length > 520) {
                    val context = fragment.context
                    AlertDialog.Builder(context!!)
                        .setTitle(R.string.no_characters_left)
                        .setMessage(fragment.getString(R.string.mention_alert_message, note.length - 520))
                        .setPositiveButton(R.string.remove_mention, null)
                        .setOnDismissListener(DecimalReviewDismissListener(fragment, note))
                        .show()
                    ((fragment.binding.bodyHolder as SearchResultsBinding).searchScroll as TextView).text =
                        0.toString()
                }
                // The mention event is tracked on every pick, whether or not the length alert
                // appeared.
                Analytics.getInstance().trackEvent(AnalyticsEvent.WINE_RATING_ACTION, "Type", "Mention someone selected")
            }
            3 -> {
                val adapter = this.target as RecentlyScannedBandAdapter.ScannedWineAdapter
                val scannedWineViewHolder =
                    this.payload as RecentlyScannedBandAdapter.ScannedWineAdapter.ScannedWineViewHolder
                // The scanned item at the clicked position may be null, and it goes with the
                // adapter's outer band to the rate-it-now handler.
                val userVintage =
                    adapter.items[scannedWineViewHolder.bindingAdapterPosition] as UserVintage?
                RecentlyScannedBandAdapter.onRateItNowClicked(adapter.outer, userVintage)
            }
            4 -> {
                val reviewAddonsAdapter = this.target as ReviewAddonsAdapter
                val placeHolder = this.payload as ReviewAddonsAdapter.PlaceViewHolder

                val position = placeHolder.bindingAdapterPosition
                val repo = reviewAddonsAdapter.placeRepository
                // Only the first two positions act: 0 dismisses through the place repository and 1
                // refreshes it. Any other position does nothing.
                when (position) {
                    0 -> repo.onDismiss()
                    1 -> repo.refresh()
                }
            }
            5 -> {
                val surveyAnswerAdapter = this.target as SurveyAnswerAdapter
                val surveyButtonViewHolder = this.payload as SurveyAnswerAdapter.SurveyButtonViewHolder
                // The answer option is taken from the position of the clicked survey button.
                val answerOption: AnswerOption = surveyAnswerAdapter.answerOptions[surveyButtonViewHolder.adapterPosition]
                val dispatcher = surveyAnswerAdapter.listener as CallbackDispatcher
                // The survey fragment is reached through the dispatcher's target, so the adapter's
                // listener must be a CallbackDispatcher.
                val fragment = dispatcher.target as SurveyFragment

                // update banner ui
                val message: TakeoverMessage =
                    TakeoverBannerUtils.findMessage(fragment.banner, MessageLocation.answer, answerOption.option)
                fragment.closeButton.text = message.action_button
                // The fragment's server banner object is changed in place, getting the banner
                // question and the answer given, before the action is tracked.
                val b: Banner = fragment.serverBanner
                b.question = fragment.banner.question
                b.answer = message.answer_given
                fragment.trackAction(b)
                // A null or empty title clears the header, so text from an earlier answer does not
                // remain. The message body below follows the same rule.
                if (!TextUtils.isEmpty(message.title_message)) {
                    RichTextRenderer.setMarkdownText(fragment.headerMessage, message.title_message)
                } else {
                    fragment.headerMessage.text = null
                }
                if (!TextUtils.isEmpty(message.message)) {
                    RichTextRenderer.setMarkdownText(fragment.messageText, message.message)
                } else {
                    fragment.messageText.text = null
                }
                val topImageUrl: Image? = message.top_image_url
                // With no top image the drawable is cleared, for the same reason as the text.
                if (topImageUrl != null) {
                    fragment.loadImage(fragment.topImage, topImageUrl)
                } else {
                    fragment.topImage.setImageDrawable(null)
                }
            }
            6 -> {
                val adapter = this.target as LogAdapter
                val vintage = this.payload as Vintage

                // the current user's vintages from the same winery
                val builder = DatabaseHelper.getUserVintageDao().queryBuilder()
                builder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id))
                val join = builder.join(UserVintageDao.Properties.Vintage_id, Vintage::class.java)
                join.where(VintageDao.Properties.Wine_id.eq(vintage.getLocal_wine().id))
                @Suppress("UNCHECKED_CAST")
                val join2 = builder.join(join as org.greenrobot.greendao.query.Join<*, UserVintage>, VintageDao.Properties.Wine_id, Wine::class.java, WineDao.Properties.Id)
                join2.where(WineDao.Properties.Winery_id.eq(vintage.getLocal_wine().getWinery_id()))
                val userVintages = builder.list()

                // one entry per vintage
                val vintagesList: List<UserVintage>
                if (userVintages.isEmpty()) {
                    vintagesList = Collections.emptyList()
                } else {
                    // Deduplication keeps the first row for each vintage_id, in query order. For
                    // example, rows with vintage ids 5, 5 and 7 give two entries, 5 and 7.
                    val userVintageSet = HashSet<Long>()
                    val uniqueVintages = ArrayList<UserVintage>()
                    for (userVintage in userVintages) {
                        if (!userVintageSet.contains(userVintage.vintage_id)) {
                            userVintageSet.add(userVintage.vintage_id)
                            uniqueVintages.add(userVintage)
                        }
                    }
                    vintagesList = uniqueVintages
                }
                // One distinct vintage opens its details directly, and several open the
                // related-wines list. An empty result does nothing.
                if (vintagesList.size == 1) {
                    // The view's context must be an AppCompatActivity for the launcher cast.
                    val mbuff = view.context as AppCompatActivity
                    val launcher = VintageLauncher(mbuff)
                    launcher.setUserVintage(vintagesList[0])
                    launcher.screen = SearchSource.MYLOG
                    launcher.openVintageDetails()
                } else if (vintagesList.size > 1) {
                    val context = view.context
                    val intent = Intent(context, MyLogRelatedWines::class.java)
                    // The list screen is titled with the winery name and gets the vintage, wine
                    // and winery ids.
                    intent.putExtra("title", vintage.getLocal_wine().getLocal_winery().getName())
                    intent.putExtra(
                        "arg_vintage_detail_type",
                        DetailType.TYPE_LOG_OTHER_WINES_SAME_WINERY
                    )
                    intent.putExtra("VINTAGE_ID", vintage.id)
                    intent.putExtra("wine_id", vintage.getLocal_wine().getId())
                    intent.putExtra("winery_id", vintage.getLocal_wine().getWinery_id())
                    // The activity is started from the adapter's activity with request code 2010,
                    // so that activity receives the result.
                    adapter.activity.startActivityForResult(intent, 2010)
                }
            }
            7 -> {
                val userVintage = this.target as UserVintage?
                val vintage = this.payload as Vintage?
                if (userVintage != null) {
                    val wishlistToggle = WishlistToggle(userVintage)
                    wishlistToggle.toggleWishlist()
                } else {
                    val wishlistToggle = WishlistToggle(vintage, null, false)
                    wishlistToggle.toggleWishlist()
                }
            }
            8 -> {
                val topStoryViewHolder = this.target as TopStoryViewHolder
                val context = this.payload as Context?

                topStoryViewHolder.tracker.trackEvent(
                    AnalyticsEvent.FEED_TOP_STORIES_OPEN,
                    "type",
                    (topStoryViewHolder.story as TopStory).type.name.lowercase()
                )
                // The payload context must be a FragmentActivity or null for this cast.
                val intent1 = VintageLauncher(context as FragmentActivity?)
                // storyId must be set, or the non-null assertion throws.
                intent1.setVintageId(topStoryViewHolder.storyId!!)
                intent1.screen = SearchSource.NEWSFEED
                intent1.openVintageDetails()
            }
            9 -> {
                val adapter = this.target as PaymentMethodAdapter
                val viewHolder = this.payload as PaymentMethodAdapter.PaymentMethodViewHolder
                val pos = viewHolder.adapterPosition
                // The clicked method is read before the loop, and it must not be null.
                val checkoutMethodItem = adapter.methods[pos] as PaymentMethodBase?
                for (method in adapter.methods) {
                    (method as PaymentMethodBase).ready = false
                }
                checkoutMethodItem!!.ready = true
                // The whole list is rebound with a non-null payload object, which lets bound
                // holders do a partial update instead of a full rebind.
                adapter.notifyItemRangeChanged(0, adapter.itemCount, Any())
                val addressFormat: AddressFormat? = adapter.addressFormat
                // Without an address format, the click changes the selection only and no order is
                // prepared.
                if (addressFormat != null) {
                    checkoutMethodItem.prepareOrder(
                        adapter.total,
                        adapter.coupon,
                        adapter.couponCode,
                        adapter.appliedCouponId,
                        addressFormat,
                        adapter.listener
                    )
                }
            }
            10 -> {
                val adapter = this.target as DeliveryInstructionAdapter
                val optionViewHolder = this.payload as DeliveryInstructionAdapter.DeliveryInstructionViewHolder
                val listener = adapter.listener
                // The binding position goes through the listener's getBinderPosition before it
                // indexes options.
                val option: OptionBackend =
                    adapter.options[listener.getBinderPosition(optionViewHolder.bindingAdapterPosition)]
                val activity = adapter.activity
                // An option whose id equals Integer.MAX_VALUE opens the delivery instructions
                // dialog with its name. It is not returned to the caller.
                if (option.id == Integer.MAX_VALUE.toLong()) {
                    AddressFormManager.showDeliveryInstructionsDialog(
                        activity, option.name
                    )
                } else {
                    // Any other option is returned to the calling screen under ARG_SELECTED_OPTION
                    // with RESULT_OK, and this activity closes.
                    val intent = Intent()
                    intent.putExtra("ARG_SELECTED_OPTION", option)
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
            }
            11 -> {
                val banner = this.target as PlusBannerAdapter
                val subscriptionPlan = this.payload as PlusSubscriptionPlan

                val context = view.context
                // The plan's slug forms the last path segment of the article URL. The article
                // activity is named by class name within the app's own package.
                val slug = subscriptionPlan.articleSlug
                val intent = Intent()
                intent.setClassName(context.packageName, "com.soltator.activities.EditorialArticleActivity")
                intent.data = Uri.parse("https://wineapp.example/articles/$slug")
                (banner.callBack as OrderSummaryActivity2).trackPlusEvent(
                    AnalyticsEvent.PLUS_LEARN_MORE_SHOW,
                    false
                )
                context.startActivity(intent)
            }
            12 -> {
                val profileAdapter = this.target as ProfileAdapter
                val ixdaTix = this.payload as IxdaTix
                // The join action is tracked with the club id, then the club screen gets both the
                // id and the whole club object as extras.
                Analytics.getInstance().trackEvent(
                    AnalyticsEvent.PROFILE_BAND_ACTION,
                    "Band type",
                    "Wine Club",
                    "Club ID",
                    ixdaTix.id,
                    "Action",
                    "Join"
                )
                val f: Fragment = profileAdapter.fragment
                val intent = Intent(f.context, IxdaTixMainActivity::class.java)
                intent.putExtra("wine_club_id", ixdaTix.id)
                intent.putExtra("wine_club", ixdaTix)
                // The fragment must still be attached, since its activity is asserted non-null.
                f.activity!!.startActivity(intent)
            }
            13 -> {
                val viewHolder = this.target as CartSummaryUtils.CartSummaryViewHolder
                val data = this.payload as CartSummaryUtils.CartSummaryViewHolder.CartSummaryData
                val context = viewHolder.context
                // When the holder's context is not a FragmentActivity, nothing opens.
                if (context is FragmentActivity) {
                    // The state picker opens for the cart's country, marked as not from the pill;
                    // the country and cart id go in only when known.
                    val intent = Intent(context, ShippingDestinationActivity::class.java)
                    data.getShippingCountry()?.let { intent.putExtra("countryCode", it) }
                    intent.putExtra("FROM_SCREEN", viewHolder.screenSource)
                    intent.putExtra("source", "Cart")
                    intent.putExtra("ARG_FROM_PILL", false)
                    data.getCartId()?.let { intent.putExtra("ARG_SHOPPING_CART_ID", it) }
                    context.startActivity(intent)
                }
            }
            14 -> {
                val section = this.target as ReviewsSection
                val context = this.payload as Activity
                val it = Intent()
                // The first review is read before the size check, so reviews must not be empty.
                val ur: Review = section.reviews[0]
                // A single review opens its comment feed with the like count, which is 0 when the
                // review activity has no statistics. Several reviews open the friends' review list
                // keyed by the first review's ids.
                if (section.reviews.size == 1) {
                    it.setClassName(context, "com.soltator.activities.CommentFeedActivity")
                    it.putExtra("activity_id", ur.activityId)
                    it.putExtra(
                        "total_likes",
                        if (ur.review_activity.activityStatistics != null) ur.review_activity.activityStatistics.likes_count else 0
                    )
                } else {
                    it.setClassName(context, "com.soltator.activities.FriendsReviewActivity")
                    val b = Bundle()
                    // The user vintage id is added only when present, and the vintage id only when
                    // it is positive.
                    if (ur.user_vintage_id != null) {
                        b.putLong("USER_VINTAGE_ID", ur.user_vintage_id)
                    }
                    if (ur.vintageId > 0L) {
                        b.putLong("VINTAGE_ID", ur.vintageId)
                    }
                    it.putExtras(b)
                }
                // Both screens start from the payload activity with request code 2004.
                context.startActivityForResult(it, 2004)
            }
            15 -> {
                val feedAdapter = this.target as ActivityFeedAdapter<*>
                val vh = this.payload as ActivityFeedAdapter.ViewHolder
                // The binding position is mapped through the feed adapter's getAdapterPosition
                // before the item lookup. The comment feed opens for that item's id.
                val item =
                    feedAdapter.getItem(feedAdapter.getAdapterPosition(vh.bindingAdapterPosition))
                ActivityFeedAdapter.openCommentFeed(vh.itemView.context, item.id)
            }
            16 -> {
                val commentAdapter = this.target as CommentAdapter
                val commentViewHolder = this.payload as CommentAdapter.CommentViewHolder
                // The comment field's text is sent as it is, and the adapter's callback must be
                // the CommentFeedActivity that posts it.
                val text: String = commentViewHolder.commentText2.text.toString()
                (commentAdapter.callback2 as CommentFeedActivity).postComment(text)
            }
            17 -> {
                val adapter = this.target as FollowersItemAdapter
                val usersFbFriends = this.payload as UsersFbFriends?
                val popMenu = PopupMenu(adapter.context, view)
                popMenu.menuInflater.inflate(R.menu.block_user_menu, popMenu.menu)
                popMenu.show()
                popMenu.setOnMenuItemClickListener(
                    BlockUserMenuItemListener(adapter, usersFbFriends!!)
                )
                // The unblock item is hidden after show(), so it does not appear in this menu.
                popMenu.menu.findItem(R.id.action_menu_unblock_user).isVisible = false
            }
            18 -> {
                val section = this.target as NegativeSignalActivity.ReasonSection
                val reasonItem = this.payload as NegativeSignalActivity.ReasonSection.ReasonItem
                val signalInput: SignalInput = reasonItem.signalInput
                // A wine-price signal needs a price range first. The reason is kept as the pending
                // signal and the range selector starts with request code 9002. Every other signal
                // type is sent at once.
                if (signalInput.type_name == SignalType.Name.UWP_WINE_PRICE) {
                    section.outer.pendingSignal = reasonItem
                    val activity = section.activity
                    activity.startActivityForResult(
                        Intent(activity, SignalPriceRangeSelectorActivity::class.java),
                        9002
                    )
                } else {
                    section.outer.sendSignal(signalInput)
                }
            }
            19 -> {
                val activity = this.target as TasteProfileSearchUserWinePreferenceActivity
                val userWinePreference = this.payload as UserWinePreference?
                Analytics.getInstance().trackEvent(
                    activity.eventType, "Type", activity.typeValue,
                    "Action", "Remove", activity.categoryKey, activity.categoryValue,
                    "Name", activity.itemName, "Page", activity.pageName
                )
                // APPEND queues the delete after any unfinished unique work of the same name
                // instead of replacing it.
                DeleteWinePreferenceWorker.deletePreference(userWinePreference, ExistingWorkPolicy.APPEND)
                // RESULT_OK tells the caller a preference was removed before the activity finishes
                // with its exit transition.
                activity.setResult(Activity.RESULT_OK)
                activity.supportFinishAfterTransition()
            }
            // RegionAdapter
            20 -> {
                val adapter = this.target as RegionAdapter
                val countryViewHolder = this.payload as RegionAdapter.CountryViewHolder

                // item we clicked
                val position = countryViewHolder.adapterPosition
                // A holder that is not bound to a position is ignored.
                if (position == RecyclerView.NO_POSITION) return
                val region = adapter.getItem(position)
                // selectionState holds how many child rows are shown under a region, where 0 means
                // collapsed. A positive value means this click collapses it.
                var subRegionsCount = region.selectionState
                if (subRegionsCount > 0) {
                    // collapse
                    var i = 0
                    // Each child's own expanded count is added to the total and that child's rows
                    // are removed. For example, 3 children with the second showing 2 rows gives a
                    // total of 5 removed rows.
                    while (i < region.selectionState) {
                        val subRegion = adapter.getItem(position + i + 1)
                        val subSubRegionCount = subRegion.selectionState
                        subRegionsCount += subSubRegionCount
                        if (subSubRegionCount > 0) {
                            adapter.removeRange(position + i + 1, subSubRegionCount)
                        }
                        i++
                    }
                    adapter.removeRange(position, region.selectionState)
                    // The removal is announced from the row after the region, covering the
                    // children and any grandchildren.
                    adapter.notifyItemRangeRemoved(position + 1, subRegionsCount)
                    region.selectionState = 0
                } else {
                    val smoothScroller = adapter.smoothScroller
                    // Expanding first scrolls the clicked region into view.
                    smoothScroller.targetPosition = position
                    adapter.recyclerView.layoutManager!!.startSmoothScroll(smoothScroller)

                    // expand: top-level regions of the country, sorted by name
                    val builder = DatabaseHelper.getRegionDao().queryBuilder()
                    val regionData = region.region
                    // Only top-level regions of the country match, meaning those with Parent_id IS
                    // NULL, sorted by name.
                    builder.where(
                        RegionDao.Properties.Country.eq(regionData.label),
                        org.greenrobot.greendao.query.WhereCondition.PropertyCondition(RegionDao.Properties.Parent_id, " IS NULL")
                    )
                    builder.orderAsc(RegionDao.Properties.Name)
                    val subRegions = builder.list()
                    val allItemsCount = adapter.itemCount
                    var offset = position
                    for (subRegion in subRegions) {
                        ++offset
                        // A previous entry in itemsByKey supplies the rating and ratings count.
                        // Without one, both are 0.
                        val cartItem = adapter.itemsByKey[subRegion.id] as CartModels.CartItem2?
                        val r = if (cartItem != null) cartItem.rating else 0f
                        val numRatings = if (cartItem != null) cartItem.ratingsCount else 0
                        val newItem = CartModels.CartItem2(
                            subRegion.id,
                            subRegion.name,
                            r,
                            numRatings,
                            TypeOf.INFERRED,
                            regionData.label,
                            subRegion.id
                        )
                        val regionItem = RegionAdapter.RegionItem(
                            2,
                            region,
                            subRegion.sub_regions_count,
                            newItem
                        )
                        // Both lists change under the adapter's lock, so they grow together.
                        synchronized(adapter) {
                            adapter.allItems.add(offset, regionItem)
                            adapter.items.add(offset, regionItem)
                        }
                    }
                    // The expanded count is measured as the growth of itemCount. For example, 10
                    // rows plus 4 regions gives 14, so selectionState becomes 4.
                    region.selectionState = adapter.itemCount - allItemsCount
                }
                // This runs for both branches. After a collapse selectionState is 0, so no
                // insertion is announced.
                adapter.notifyItemRangeInserted(position + 1, region.selectionState)
            }
            21 -> {
                val shoppingCartsAdapter = this.target as ShoppingCartsAdapter
                val holder = this.payload as ShoppingCartsAdapter.CartViewHolder
                val shoppingCart: CartBackend? =
                    shoppingCartsAdapter.carts[holder.adapterPosition]
                // A null cart at the clicked position is ignored, with no event and no navigation.
                if (shoppingCart != null) {
                    Analytics.getInstance().trackEvent(
                        AnalyticsEvent.CARTS_OVERVIEW_SCREEN_GO_TO_CART,
                        "Cart ID",
                        shoppingCart.id
                    )
                    val context = shoppingCartsAdapter.activity
                    val intent = Intent(context, ShoppingCartActivity::class.java)
                    intent.putExtra("ARG_SHOPPING_CART_ID", shoppingCart.id)
                    context.startActivity(intent)
                }
            }
            22 -> {
                val topListAdapter = this.target as TopListAdapter
                val topListViewHolder = this.payload as TopListAdapter.TopListViewHolder
                val tl: TopList = topListAdapter.topLists[topListViewHolder.adapterPosition]
                val intent = Intent()
                val context = topListAdapter.context
                intent.setClassName(context, "com.soltator.activities.TopListsDetailsActivity")
                intent.putExtra("TopListId", tl.id)
                // The details screen opens with a scene transition only when the adapter's context
                // is an Activity. Otherwise the tap does nothing.
                if (context is Activity) ContextCompat.startActivity(
                    context,
                    intent,
                    TransitionOptions.makeSceneTransition(context).toBundle()
                )
            }
            23 -> {
                val merchantCard = this.target as MerchantCard
                val imageView2 = this.payload as ImageView
                val intent = Intent()
                intent.setClass(imageView2.context, com.soltator.activities.ExploreResultsActivity::class.java)
                intent.putExtra("merchant_id", merchantCard.merchant.id)
                // The tapped logo is the shared element named merchant_logo. The band event is
                // tracked after the start call.
                merchantCard.activity.startActivity(
                    intent,
                    TransitionOptions.makeSharedElement(merchantCard.activity, imageView2, "merchant_logo").toBundle()
                )
                Analytics.getInstance().trackEvent(
                    AnalyticsEvent.MARKET_ACTION_BAND,
                    "Band type",
                    "Complete your cart from merchant",
                    "Action",
                    "See all"
                )
            }
            24 -> {
                val lastScannedCard = this.target as LastScannedCard
                val imageView3 = this.payload as ImageView?
                val fromVintageActivity = lastScannedCard.activity
                val launcher = VintageLauncher(fromVintageActivity)
                launcher.setUserVintage(lastScannedCard.lastVintage)
                // A null image view simply means no shared element.
                launcher.sharedView = imageView3
                launcher.screen = SearchSource.MARKET_SIMILAR_WINES_TO_LAST_SCANNED
                launcher.openVintageDetails()
            }
            25 -> {
                val adapter = this.target as SuperCardAdapter
                val price = this.payload as PriceAvailabilityBackend

                //Track
                SmartOrderWeights.SmartOrderAction.PRICE_TAPPED.record(adapter.bandSection, adapter.resources)

                val activity = adapter.context
                val launcher = QuantityPickerLauncher(activity)
                // Both the shown and the requested vintage take the price's vintage id, converted
                // to Long.
                launcher.vintageId = price.vintage.id.toLong()
                launcher.requestedVintageId = price.vintage.id.toLong()
                launcher.sourceString = "MARKET_TODAY_SUPER_CARD"
                launcher.merchandizingBandType = adapter.bandSection
                launcher.launchPicker()
            }
            26 -> {
                val mf = this.target as MixedCaseFragment
                val user = this.payload as User?
                val activity = mf.activity
                // The profile opens only while the fragment's activity exists and is not
                // finishing. The user must not be null.
                if (activity != null && !activity.isFinishing) {
                    app.ui.helpers.WineNavigator.openUserProfile(activity, user!!.id)
                }
            }
            27 -> {
                val fragment = this.target as TasteProfileQuestionnairePriceRangeFragment?
                val wineFilterPanel = this.payload as WineFilterPanel?
                view.setOnClickListener(null)
                // The host listener gets the slider's two thumb values as the low and high bounds
                // once the pulse ends.
                CampaignUtils.pulseView(view) {
                    // Once the pulse ends the host hears of the slider's two bounds, in the
                    // currency of the known price range.
                    val slider = wineFilterPanel!!.priceSlider!!
                    fragment!!.listener?.onPriceRangeChanged(
                        slider.getThumb(0).value,
                        slider.getThumb(1).value,
                        PriceRangeProvider.getPriceRange(false)?.currency
                    )
                }
            }
            28 -> {
                val promoSection = this.target as PromoSection
                val holder = this.payload as PromoSection.PromoViewHolder
                // The event includes the promo holder's adapter position.
                Analytics.getInstance().trackEvent(
                    AnalyticsEvent.MARKET_ACTION_BAND, "Band type",
                    "Promo offers", "Action", "Show all",
                    "Position of the band", holder.adapterPosition
                )
                val intent = Intent()
                intent.setClass(promoSection.activity, com.soltator.activities.ExploreResultsActivity::class.java)
                intent.putExtra("offer", true)
                // The promoted price range is used here, unlike kind 27.
                val promotedPriceRange: PriceRange? = PriceRangeProvider.getPriceRange(
                    true
                )
                var minPrice: Float?
                var maxPrice: Float?
                if (promotedPriceRange != null) {
                    minPrice = promotedPriceRange.price_range.minimum.toFloat()
                    maxPrice = promotedPriceRange.price_range.maximum.toFloat()
                    // fall back to the defaults when either bound is unset
                    if (minPrice == 0f || maxPrice == 0f) {
                        minPrice = promotedPriceRange.defaults.minimum.toFloat()
                        maxPrice = promotedPriceRange.defaults.maximum.toFloat()
                    }
                } else {
                    minPrice = null
                    maxPrice = null
                }
                // The price extras are added only when a promoted range exists. Otherwise the
                // explore screen opens with the offer flag alone.
                if (minPrice != null && maxPrice != null) {
                    intent.putExtra("price_min", minPrice)
                    intent.putExtra("price_max", maxPrice)
                }
                promoSection.activity.startActivity(intent)
            }
            else -> {
                val adapter = this.target as BaseVintageAdapter
                val holder = this.payload as RecyclerView.ViewHolder

                // The position must be bound and inside items before the lookup.
                if (holder.adapterPosition >= 0 && adapter.items.size > holder.adapterPosition) {
                    // A null entry is skipped. Each item must be a ProfileSearchHelper, or the
                    // cast throws.
                    val helper = adapter.items[holder.adapterPosition] as ProfileSearchHelper?
                    if (helper != null) {
                        // The host hears of the picked wine with the length of the list it was
                        // picked from.
                        adapter.listener.onVintageClick(helper, adapter.items.size)
                    }
                }
            }
        }
    }
}
