/*
 * A single click listener that carries out one of many screen actions, picked by an integer code
 * given at construction. The `target` is cast to the type that code expects, and the branch then
 * reads that object's state to finish or dismiss a screen, launch another activity, log analytics,
 * or write purchase records. Code 1 does the most work. It resolves the merchant as a local place,
 * creates or updates a user vintage for each bought wine, inserts a cellar entry, queues a worker
 * and starts a refresh task. Any code outside 0–28 runs the preference-suggestions branch.
 */
package app.checkout3

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import app.holders.IdParamO
import app.checkout4.AddressFormManager
import app.checkout4.ClubDiscountHelper
import app.checkout4.MerchantSection
import app.checkout4.PaymentAddressSection
import app.campaign.CampaignUtils
import app.fragments.CartDetailFragment
import app.fragments.callbacks.ActivityFeedFragment
import app.fragments.callbacks.SearchAllFragment
import app.friends.adapters.FollowersItemAdapter
import app.friends.adapters.MultiCallbackAdapter
import app.market.band.MerchantCard
import app.market.band.PreferenceSuggestionsBinder
import app.ui.AppHelpers
import app.ui.listeners.DeleteDialog
import app.ui.listeners.ReviewDialog
import app.ui2.CartManager
import app.ui2.DateFormats
import app.ui2.GuestRegistrationGate
import app.ui2.PlaceSaver
import activityfeed.HeaderAdapter
import activityfeed.RegisterNowAdapter
import analytics.Analytics
import analytics.Analytics.Event.FRIENDS_STORIES_NEW
import analytics.Analytics.Event.MARKET_ACTION_BAND
import analytics.Analytics.Event.PROFILE_BAND_ACTION
import analytics.Analytics.Event.WINE_CLUB_MANAGEMENT_ACTION
import analytics.Analytics.Event.WINE_CLUB_MANAGEMENT_SHOW
import analytics.Analytics.Event.WINE_CLUB_SIGNUP_ACTION
import labelscan.LabelScanManager
import app.clubs.binders.DeliverToBinder
import app.clubs.binders.TasteProfileBand
import app.clubs.binders.YourBoxBinder
import org.greenrobot.eventbus.EventBus
import soltator.database.DatabaseHelper
import com.soltator.CoreApplication
import com.soltator.activities.MoodImageDetailsActivity
import com.soltator.activities.SearchWineActivity
import com.soltator.activities.ShowProfileImageActivity
import com.soltator.checkout.activities.IcePackInfoActivity
import com.soltator.checkout.activities.OrderConfirmationActivity
import com.soltator.databasemanager.othermodels.CellarHistoryType
import com.soltator.databasemanager.vivinomodels.Place
import com.soltator.databasemanager.vivinomodels.PlaceDao
import com.soltator.databasemanager.vivinomodels.UserCellar
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.UserVintageDao
import com.soltator.dialogfragments.BlockUserDialogFragment
import com.soltator.dialogfragments.TermsAndConditionsDialogFragment
import com.soltator.fragments.ContinueAccountBaseSlide
import com.soltator.fragments.ProfileAdapter
import com.soltator.fragments.ProfileFragment2
import com.soltator.fragments.StoryCaptureCameraFragment
import com.soltator.fragments.UserScanFragment
import com.soltator.fragments.WineObjectTypeDetailsFragment
import com.soltator.fragments.sisu.MagicLinkFragment
import com.soltator.fragments.sisu.UserSignInFragment
import com.soltator.fragments.takeover.SurveyFragment
import com.soltator.jsonModels.BoxStatus
import com.soltator.elbevik.activities.ReasonActivityWithBottomSheetBehaviour
import com.soltator.elbevik.activities.ReferralCodeActivity
import com.soltator.elbevik.activities.ReportSubmittedActivityWithBottomSheetBehaviour
import com.soltator.elbevik.activities.ShoppingCartActivity
import com.soltator.elbevik.activities.TasteProfileQuestionnaireActivity
import com.soltator.elbevik.activities.TasteProfileSearchActivity
import com.soltator.elbevik.activities.UserPreferenceActivity
import com.soltator.elbevik.activities.IxdaTixManagementPreviewActivity
import com.soltator.elbevik.activities.IxdaTixPreviewBaseActivity
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2
import com.soltator.workers.AddCellarRecordWorker
import tasks.VintageRefreshTask
import java.util.Date
import executors.TaskExecutor

/**
 * `action` picks the `when` branch and `target` must be an instance of the type that branch casts
 * to. A mismatched pair is not caught when the listener is built; it throws ClassCastException on
 * the first click. The listener holds a strong reference to `target` for as long as a view keeps
 * it.
 */
class ClickDispatcher(val target: Any, val action: Int) : View.OnClickListener {

    /**
     * No branch reads the clicked `view`; every input comes from `target` or from static helpers.
     */
    override fun onClick(view: View) {
        // Codes 0 to 28 have their own branches. Every other value, negative ones included, falls
        // to `else`.
        when (action) {

            0 -> {
                val this_ = target as IcePackInfoActivity
                // Finishing after the transition lets a shared-element return animation play
                // before the activity closes.
                this_.supportFinishAfterTransition()
            }

            // Runs on the order confirmation screen and turns the confirmed cart into local cellar
            // history, one entry per distinct vintage.
            1 -> {
                val this_ = target as OrderConfirmationActivity
                val currentCartBackend = this_.cart
                val currentCartMerchantName = currentCartBackend.merchant.name
                // The merchant is matched by exact name with a limit of one. When there is no
                // match, `unique()` yields null, which the next block handles.
                val currentCartMerchant = DatabaseHelper.getPlaceDao().queryBuilder().where(PlaceDao.Properties.Name.eq(currentCartMerchantName)).limit(1).unique()
                var place: Place? = currentCartMerchant
                // With no stored place, an online place is created from the merchant's terms URL.
                // When `tos_url` is null, a web search URL built from the merchant name is used
                // instead. The place is then reloaded by the id that `addOnlinePlace` returns.
                if (place == null) {
                    val url: String? = currentCartBackend.merchant.tos_url
                    val tos_url: String = url ?: "https://www.google.com/search?$currentCartMerchantName"
                    val oid = PlaceSaver.addOnlinePlace(this_, currentCartMerchantName, tos_url)
                    place = DatabaseHelper.getPlaceDao().load(oid)
                }
                // Maps vintage id to bottle count and skips items without a vintage. A repeated
                // vintage id overwrites the earlier entry: items for vintage 7 with 2 and then 3
                // bottles leave {7=3}.
                val bottles = HashMap<Long, Int?>()
                this_.cart.items.forEach {
                    val vintage = it.vintage
                    if (vintage != null) {
                        bottles[vintage.id] = it.bottle_count
                    }
                }
                // Iterating the map keys gives exactly one pass per distinct vintage, however many
                // cart lines referred to it.
                bottles.keys.forEach {
                    val merchant_vintage_id = it
                    // Looks for a user vintage that belongs to the current user and this vintage,
                    // and takes the first match if there are several.
                    val uv = DatabaseHelper.getUserVintageDao().queryBuilder()
                            .where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id),
                                    UserVintageDao.Properties.Vintage_id.eq(merchant_vintage_id))
                            .list()?.firstOrNull()
                    var userVintage: UserVintage? = uv
                    // With no existing row, a new user vintage is built for the current user and
                    // given the label that the label scan manager maps to the loaded vintage. The
                    // event is posted after `insertOrReplace`, so it carries whatever `local_id`
                    // the object holds once stored.
                    if (uv == null) {
                        val vintage = DatabaseHelper.getVintageDao().load(merchant_vintage_id)
                        userVintage = UserVintage().apply {
                            user_id = CoreApplication.getCurrentUserId()
                            vintage_id = merchant_vintage_id
                            created_at = Date()
                            local_label_id = LabelScanManager.labelFor(vintage).local_id
                        }
                        DatabaseHelper.getUserVintageDao().insertOrReplace(userVintage)
                        EventBus.getDefault().post(IdParamO(userVintage.local_id))
                    }
                    // Non-null at this point, because it is either the row that was found or the
                    // one just created.
                    val u = userVintage!!
                    if (place != null) {
                        // The scan location is set to the merchant place. `update()` writes it,
                        // and `refresh()` then reloads the entity from the database. This step is
                        // skipped when no place could be resolved.
                        u.setScan_location_id(place.local_id)
                        u.update()
                        u.refresh()
                    }
                    // The cellar entry is an add for this vintage id. A null bottle count becomes
                    // 0, so an item with no count still records an entry of zero bottles.
                    val userCellar = UserCellar().also {
                        it.local_cellar_id = u.vintage_id
                        it.type = CellarHistoryType.add
                        it.created_at = Date()
                        it.count = bottles[merchant_vintage_id] ?: 0
                    }
                    // The insert comes before the enqueue, so the record passed to the worker has
                    // already been written locally.
                    DatabaseHelper.getUserCellarDao().insert(userCellar)
                    AddCellarRecordWorker.enqueue(userCellar, u, false)
                    // Each vintage id is submitted to its own newly created single-thread
                    // executor, which reloads the bought vintage from the backend.
                    TaskExecutor.runOnce { VintageRefreshTask(merchant_vintage_id).execute() }
                }
                // Runs once, after all vintages are processed. INVISIBLE keeps the point price's
                // layout space, so the dollar price takes its place without shifting the row.
                val dollarPriceView = this_.binding.dollarPrice
                dollarPriceView.visibility = View.VISIBLE
                val pointPriceView = this_.binding.pointPrice
                pointPriceView.visibility = View.INVISIBLE
            }

            // Opens the merchant's impressum URL with a generic view intent, started from the
            // section's own context.
            2 -> {
                val this_ = target as MerchantSection
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(this_.cartBackend.merchant.impressum_url)
                this_.context.startActivity(intent)
            }
            3 -> {
                val this_ = target as PaymentAddressSection
                // The tracking call runs before the delivery address screen starts. The section's
                // title, subtitle, both cart ids, payment info and order id are passed through
                // unchanged.
                AddressFormManager.trackNextFromBackend("Review order", "Shipping info", this_.cart)
                this_.apply { AddressFormManager.startDeliveryAddressActivity(activity, title, subtitle, cart?.id, cartId, paymentInfo, null, orderId, false) }
            }

            4 -> {
                val this_ = target as BlockUserDialogFragment
                // The listener is told first and the dialog is dismissed afterwards. A null
                // listener is skipped, and the dialog still closes.
                this_.listener?.close()
                this_.dismiss()
            }

            5 -> {
                val this_ = target as TermsAndConditionsDialogFragment
                // Same pattern: the account-change callback runs only if a listener is set, and
                // dismissal happens either way.
                this_.listener?.onChangeAccount()
                this_.dismiss()
            }
            // Only closes the dialog; nothing is reported back.
            6 -> {
                (target as ReviewDialog).dismiss()
            }

            7 -> {
                (target as DeleteDialog).dismiss()
            }
            8 -> {
                val fragment = target as ContinueAccountBaseSlide
                // Delegates to the slide's callback, which must already be set when the click
                // happens.
                fragment.callback.onEmailClicked()
            }
            9 -> {
                val this_ = target as ActivityFeedFragment
                // Hides the new-posts banner and scrolls the feed back to the top, so the fresh
                // items are shown.
                this_.newPostsView.visibility = View.GONE
                this_.feedView.smoothScrollToPosition(0)
            }
            10 -> {
                val this_ = target as ProfileAdapter.ProfileViewHolder
                val adapter = this_.profileAdapter
                val user = adapter.user
                // The taste profile opens only when all three conditions hold: the profile belongs
                // to the current user and the stardust badge is visible. Someone else's profile,
                // or your own with stardust hidden, goes to the background-image branch. The
                // avatar is shared into the next screen as "shared_profile_image".
                if (user != null && CoreApplication.getCurrentUserId() == user.id.toLong() && this_.stardust.visibility == View.VISIBLE) {
                    Analytics.getInstance().track(PROFILE_BAND_ACTION, "Band type", "Taste Profile", "Entry point", "Avatar", "Action", "Open Taste Profile")
                    val intent = Intent(adapter.fragment.activity, UserPreferenceActivity::class.java)
                    val option = ActivityOptions.makeSceneTransitionAnimation(adapter.fragment.activity, this_.profileImage, "shared_profile_image").toBundle()
                    adapter.fragment.startActivity(intent, option)
                } else {
                    // The adapter's presenter is assumed to be a ProfileFragment2. A null or empty
                    // background URL makes the click do nothing.
                    val image = (adapter.presenter as ProfileFragment2).getBackgroundUrl()
                    if (!TextUtils.isEmpty(image)) {
                        val intent = Intent(adapter.fragment.activity, ShowProfileImageActivity::class.java)
                        intent.putExtra("image_url", image)
                        // Pairs the profile image with the transition name "EXTRA_IMAGE" so the
                        // viewer can animate from the avatar.
                        val pairs = arrayListOf<Pair<View, String>>(Pair(this_.profileImage, "EXTRA_IMAGE"))
                        val transitionOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(adapter.fragment.activity!!, *pairs.toTypedArray())
                        ContextCompat.startActivity(adapter.fragment.activity!!, intent, transitionOptions.toBundle())
                    }
                }
            }
            11 -> {
                val this_ = target as SearchAllFragment
                // Opens wine search with the fragment's last query as the starting text. The
                // `from` extra is set to the search activity's own class name.
                val intent = Intent(this_.activity, SearchWineActivity::class.java)
                intent.putExtra("from", SearchWineActivity::class.java.name)
                intent.putExtra("Initial_query", this_.lastQuery)
                this_.startActivity(intent)
            }
            12 -> {
                val this_ = target as StoryCaptureCameraFragment
                // Closes the hosting activity with its transition. The `!!` requires the fragment
                // to be attached.
                this_.activity!!.supportFinishAfterTransition()
            }
            13 -> {
                val this_ = target as UserScanFragment
                val activity = this_.activity!!
                val data = Intent()
                data.putExtra("action_request", MoodImageDetailsActivity.ActionRequest.SEE_REVIEW)
                // The result is set before finishing, so the caller receives RESULT_OK along with
                // the SEE_REVIEW request when this activity closes.
                activity.setResult(Activity.RESULT_OK, data)
                activity.supportFinishAfterTransition()
            }
            14 -> {
                val this_ = target as WineObjectTypeDetailsFragment
                this_.openTasteProfile()
            }
            15 -> {
                val this_ = target as MagicLinkFragment
                // The safe call means a detached fragment simply ignores the click.
                this_.activity?.onBackPressed()
            }
            16 -> {
                val this_ = target as UserSignInFragment
                val activity = this_.activity
                // The keyboard is hidden for the email field before going back, so it does not
                // stay open over the previous screen.
                DateFormats.hideKeyboard(activity, this_.binding.customViewEmail.binding.editText)
                this_.activity?.onBackPressed()
            }
            17 -> {
                val this_ = target as SurveyFragment
                // Closes the survey's activity. The fragment must be attached.
                this_.activity!!.supportFinishAfterTransition()
            }

            18 -> {
                val this_ = target as HeaderAdapter
                // Logs the stories event, then opens the user's wines screen from the adapter's
                // activity.
                Analytics.getInstance().track(FRIENDS_STORIES_NEW, "Type", "Rate")
                val intent = Intent()
                intent.setClass(this_.activity!!, com.soltator.activities.MyWinesActivity::class.java)
                val activity = this_.activity
                activity.startActivity(intent)
            }
            19 -> {
                val this_ = target as RegisterNowAdapter
                // The guest sign-in flow is used only when the account setting is exactly "on". A
                // null value, or any other value, leads to the regular registration screen.
                val enhancedToggle = "on".equals(this_.accountService.getString("unverified_users_alert"))
                val activity = this_.activity
                if (enhancedToggle) {
                    val intent = Intent()
                    intent.putExtra("IS_ANONYMOUS_USER_SISU", true)
                    intent.setClass(activity, com.soltator.activities.GuestUserSiSuActivity::class.java)
                    activity.startActivity(intent)
                } else {
                    val intent = Intent()
                    intent.setClass(activity, com.soltator.activities.RegisterActivity::class.java)
                    activity.startActivity(intent)
                }
            }
            20 -> {
                val this_ = target as FollowersItemAdapter
                val context = this_.context
                // Wraps the adapter in a callback and hands it to the guest registration gate,
                // which decides whether verification is needed before continuing.
                val callback = MultiCallbackAdapter(this_)
                GuestRegistrationGate.ensureVerified(context, callback)
            }
            21 -> {
                val this_ = target as CartDetailFragment
                // Shows the confirmation dialog; the cart itself is not changed here.
                this_.showClearCartDialog()
            }
            22 -> {
                val this_ = target as ReferralCodeActivity
                // The email form is shown first, and the referral action is logged afterwards.
                this_.showEmailForm()

                Analytics.getInstance().track(MARKET_ACTION_BAND, "Band type", "Referral program", "Action", "Different email")
            }
            23 -> {
                (target as ReportSubmittedActivityWithBottomSheetBehaviour).supportFinishAfterTransition()
            }
            24 -> {
                (target as IxdaTixPreviewBaseActivity).onActionButtonClick()
            }

            25 -> {
                val binder = target as DeliverToBinder
                val activity = binder.listener as IxdaTixSubscriptionManagementActivity2

                // Choices left from an earlier run are cleared, so the cancel flow starts with no
                // reason, sub-reason or feedback selected.
                activity.selectedReason = null
                activity.selectedSubReason = null
                activity.optionalFeedback = null

                val reasonType = ReasonActivityWithBottomSheetBehaviour.ReasonType.CANCEL
                activity.reasonType = reasonType

                // The analytics properties are club id, subscription status, and the statuses of
                // the previous and next boxes. A missing status is passed as null.
                Analytics.getInstance().track(WINE_CLUB_MANAGEMENT_SHOW,
                        "Club ID", activity.ixdaTix.id,
                        "Subscription status", activity.subscriptionInfo.status?.trackingName,
                        "Previous box status", activity.subscriptionInfo.boxPrevious?.status?.trackingName,
                        "Next box status", activity.subscriptionInfo.boxNext?.status?.trackingName,
                        "Type", "Cancellation reasons"
                )
                val intent = Intent(activity, ReasonActivityWithBottomSheetBehaviour::class.java)
                intent.putExtra("WINE_CLUB_REASON_TYPE", reasonType)
                // The chosen reason comes back to the management activity under request code 9006.
                activity.startActivityForResult(intent, 9006)
            }
            26 -> {
                val binder = target as YourBoxBinder
                val subscriptionInfo = binder.subscriptionInfo
                val activity = binder.listener as IxdaTixSubscriptionManagementActivity2
                val ixdaTix = binder.ixdaTix
                Analytics.getInstance().track(WINE_CLUB_MANAGEMENT_ACTION,
                        "Club ID", ixdaTix.id,
                        "Subscription status", subscriptionInfo.status?.trackingName,
                        "Previous box status", subscriptionInfo.boxPrevious?.status?.trackingName,
                        "Next box status", subscriptionInfo.boxNext?.status?.trackingName,
                        "Type", "Subscription management",
                        "Action", "See your new selection")
                val intent = Intent(activity, IxdaTixManagementPreviewActivity::class.java)
                intent.putExtra("wine_club_id", ixdaTix.id)
                intent.putExtra("wine_club_subscription_info", subscriptionInfo)

                // The null check runs before the comparison. The issue-flow flag is added only
                // when the previous box is in the PREVIEW_ERROR state.
                if (subscriptionInfo.boxPrevious?.status!= null && BoxStatus.PREVIEW_ERROR.equals(subscriptionInfo.boxPrevious?.status)) {
                    intent.putExtra("FROM_WINE_CLUB_PRV_ORDER_ISSUE_FLOW", true)
                }

                // The index of the subscriber's current club option is sent along, so the preview
                // can mark it as selected.
                val indexOfSelectedOption = ClubDiscountHelper.indexOfSelectedOption(ixdaTix, subscriptionInfo)
                intent.putExtra("selected_wine_club_option_index", indexOfSelectedOption)
                // The shipping state is read from the address map by the key "state", and null is
                // passed if that key is missing.
                intent.putExtra("pref_key_state", subscriptionInfo.shippingAddress["state"])
                activity.activityResultLauncher.launch(intent)
            }
            27 -> {
                val binder = target as TasteProfileBand
                // The binder's `vintageId` is the value later reported as the Club ID.
                val ixdaTixId = binder.vintageId

                val activity = binder.activity
                // The onboarding campaign decides which screen opens: the questionnaire (with the
                // "taste profile" extra set to false) when it applies, and taste profile search
                // otherwise.
                val isTasteProfileQuestionnaire = CampaignUtils.shouldShowOnboardingCampaign()

                if (isTasteProfileQuestionnaire) {
                    val intent = Intent(activity, TasteProfileQuestionnaireActivity::class.java)
                    intent.putExtra("taste profile", false)
                    activity.startActivity(intent)
                } else {
                    val intent = Intent(activity, TasteProfileSearchActivity::class.java)
                    activity.startActivity(intent)
                }

                // The signup action is logged after the activity starts, whichever branch ran.
                Analytics.getInstance().track(WINE_CLUB_SIGNUP_ACTION,
                        "Club ID", ixdaTixId,
                        "Type", "Signup",
                        "Page", "FAQ - What\u2019s my taste profile",
                        "Action", "Shop onboarding")
            }

            28 -> {
                val this_ = target as MerchantCard
                val activity = this_.activity
                val shoppingCartActivityIntent = Intent(activity, ShoppingCartActivity::class.java)
                // The merchant's cart id is looked up and passed to the shopping cart screen as
                // its only extra.
                val shoppingCartId = CartManager.findCartByMerchant(this_.merchantId)
                shoppingCartActivityIntent.putExtra("ARG_SHOPPING_CART_ID", shoppingCartId)
                activity.startActivity(shoppingCartActivityIntent)
            }
            else -> {
                // Catches every code not listed above. It logs the preference-suggestions action
                // and opens the user preference screen.
                val this_ = target as PreferenceSuggestionsBinder
                val analytics = Analytics.getInstance()
                analytics.track(MARKET_ACTION_BAND, "Band type", "Preference suggestions", "Action", "Go to taste profile")
                this_.activity.startActivity(Intent(this_.activity, UserPreferenceActivity::class.java))
            }
        }
    }
}
