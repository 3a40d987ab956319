/*
 * Routes a click from one shared listener class to one of fifteen actions, chosen by the integer
 * type given at construction, and casts the stored target to the class that action needs. Each
 * numbered case expects one host type. Any other number falls to the last branch, which expects a
 * SearchHolder, and a mismatched target throws ClassCastException when clicked. Most cases start
 * another screen: some use a class reference, and others use a class name string in the app's own
 * package. The subscription cases reach the hosting IxdaTixSubscriptionManagementActivity2 through
 * a binder's or adapter's listener. Case 3 checks the network, logs analytics, shows progress,
 * then enqueues an unskip request with a callback.
 */
package app.elbevik.ui

import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import analytics.Analytics
import app.checkout4.AddressFormManager
import app.clubs.binders.DeliverToBinder
import app.clubs.binders.MixedCaseAdapter
import app.clubs.binders.YourBoxBinder
import app.cart.CartTopBand
import app.discover.SearchHolder
import app.learn.WineBandAdapter
import app.settings.SettingsFragment2
import app.ui2.DialogHelper
import app.ui2.SearchSource
import app.viewmodels.BaseVintageAdapter
import com.soltator.CoreApplication
import com.soltator.activities.CapturePostPhotoActivity
import com.soltator.elbevik.R
import com.soltator.elbevik.activities.GrapePageDetailActivity
import com.soltator.elbevik.activities.StylePageDetailActivity
import com.soltator.elbevik.activities.UpsellingActivity
import com.soltator.elbevik.activities.IxdaTixPreviewBaseActivity
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2
import com.soltator.elbevik.fragments.TasteProfileQuestionnaireAlternativeStyleFragment
import com.soltator.elbevik.fragments.TasteProfileQuestionnaireCompleteFragment
import com.soltator.elbevik.fragments.TasteProfileQuestionnairePreferredStyleFragment
import com.soltator.views.designcomponents.CustomGenericBottomSheetDialogFragment
import com.soltator.wine_adventure.activities.MerchandizingPritaroActivity
import com.soltator.wine_adventure.activities.QuizActivity
import preferences.ChoiceLevel
import preferences.FortificationLevel
import com.soltator.views.databinding.DiscoverSectionSearchItemBinding

// Handles the click selected by type on the wrapped target.
class ActionClickListener2(val target: Any, val type: Int) : View.OnClickListener {

    /**
     * v may be null; cases 5, 7 and 11 pass it on unchanged, and the other cases do not use it.
     */
    override fun onClick(v: View?) {
        // For example, type 3 with a YourBoxBinder target runs the unskip flow, while 14 or -1
        // falls to the final branch and needs a SearchHolder target.
        when (type) {
            0 -> { // IxdaTixPreviewBaseActivity
                IxdaTixPreviewBaseActivity.SLIDES.let {
                    (target as IxdaTixPreviewBaseActivity).onActionButtonClick()
                }
            }
            1 -> { // DeliverToBinder
                (target as DeliverToBinder).let {
                    // The binder must already hold its activity and subscriptionInfo; the third
                    // argument is fixed to false for this click.
                    AddressFormManager.openBillingAddressForSubscription(it.activity, it.subscriptionInfo, false)
                }
            }
            // The adapter's listener is cast to IxdaTixSubscriptionManagementActivity2, so this
            // case works only when that activity is the listener.
            2 -> { // MixedCaseAdapter
                (target as MixedCaseAdapter).let {
                    (it.listener as IxdaTixSubscriptionManagementActivity2).openOrderHistory()
                }
            }
            // Like case 2, this needs the binder's listener to be
            // IxdaTixSubscriptionManagementActivity2, since all later steps use that activity's
            // state.
            3 -> { // YourBoxBinder
                ((target as YourBoxBinder).listener as IxdaTixSubscriptionManagementActivity2).let {
                    // The unskip request is sent only when app.ui.AppUtils.isNetworkConnected() returns
                    // true and a next box exists. Otherwise a no-internet snackbar is shown and
                    // nothing is sent.
                    if (app.ui.AppUtils.isNetworkConnected() && it.subscriptionInfo.boxNext != null) {
                        // The callback is built around the activity before the request exists, so
                        // that response handling can reach the activity's views and state.
                        val r1 = DeleteRequestCallback(it)
                        // Missing statuses are tracked as null through the safe calls; boxNext is
                        // read directly because the condition above has already checked it.
                        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION, "Club ID", it.ixdaTix.id,
                            "Subscription status", it.subscriptionInfo.status?.trackingName,
                            "Previous box status", it.subscriptionInfo.boxPrevious?.status?.trackingName,
                            "Next box status", it.subscriptionInfo.boxNext.status?.trackingName,
                            "Type", "Subscription management",
                            "Action", "Revoke skipping")
                        // The progress bar is shown before the request is enqueued, so it is
                        // visible for the whole asynchronous call.
                        it.progressBar.show()
                        // The unskip targets the next box by id, the same box whose status was
                        // tracked just above.
                        it.restInterface.unSkipBox(it.subscriptionInfo.boxNext.id)
                            .enqueue(r1)
                    } else {
                        // This snackbar covers both failed conditions, including a working network
                        // with no next box.
                        DialogHelper.showSnackbar(it, R.string.no_internet_connection)
                    }
                }
            }
            4 -> { // CartTopBand
                (target as CartTopBand).let {
                    val type = CartTopBand.DEFAULT_FLAGS
                    // The event depends on the host screen: inside UpsellingActivity the upsell
                    // event is logged, and in any other activity the single-cart event is logged.
                    val event = if (it.activity is UpsellingActivity) {
                        Analytics.AnalyticsEvent.CART_BUTTON_CONTINUE_SHOPPING_UPSELL
                    } else {
                        Analytics.AnalyticsEvent.CART_BUTTON_CONTINUE_SHOPPING_SINGLE_CART
                    }

                    Analytics.getInstance().trackEvent(event, "Cart ID", it.cartBackend.id)

                    val intent = Intent()
                    // The target is named by a string, so a renamed or missing activity only fails
                    // at launch time with ActivityNotFoundException.
                    intent.setClassName(CoreApplication.instance.getPackageName(), "com.soltator.activities.ExploreResultsActivity")
                    // The cart's merchant id travels under the key merchant_id.
                    intent.putExtra("merchant_id", it.cartBackend.merchant_id)

                    it.activity.startActivity(intent)
                }
            }
            5 -> { //TasteProfileQuestionnaireAlternativeStyleFragment
                (target as TasteProfileQuestionnaireAlternativeStyleFragment).let {
                    val level = TasteProfileQuestionnaireAlternativeStyleFragment.DEFAULT_INDEX
                    // The clicked view is paired with the fixed level ChoiceLevel.SOMETIMES.
                    it.setupChoiceClicks(v, ChoiceLevel.SOMETIMES)
                }
            }
            6 -> { //TasteProfileQuestionnaireCompleteFragment
                (target as TasteProfileQuestionnaireCompleteFragment).let {
                    // The fragment's listener decides what completion means; this case only
                    // forwards the click.
                    it.listener.onProfileComplete()
                }
            }
            7 -> { //TasteProfileQuestionnairePreferredStyleFragment
                (target as TasteProfileQuestionnairePreferredStyleFragment).let {
                    val s = TasteProfileQuestionnairePreferredStyleFragment.UNSET
                    // The clicked view is paired with the fixed level
                    // FortificationLevel.FORTIFIED.
                    it.setupStyleOptions(v, FortificationLevel.FORTIFIED)
                }
            }
            // Uses the adapter's grape or wineStyle, whichever is set, for both the analytics
            // event and the detail screen.
            8 -> {
                val u = target as WineBandAdapter
                // Both values are read once into locals, so the analytics call and the intent
                // choice see the same pair.
                val wineStyle = u.wineStyle
                val grape = u.grape

                u.let {
                    var intent: Intent? = null
                    // With a grape, Type is "Grape" and Object ID is the grape's id. With only a
                    // style, Type is "Regional Style". With neither, both values are null, and the
                    // event is still tracked.
                    Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.SEARCH_BUTTON_LEARN, "Type", if (grape != null) "Grape" else if (wineStyle != null) "Regional Style" else null, "Object ID", if (grape != null) grape.getId() else if (wineStyle != null) wineStyle.getId() else null)

                    val c2 = it.activity
                    // Grape wins when both are set, matching the order used in the analytics call.
                    if (grape != null) {
                        intent = Intent(c2, GrapePageDetailActivity::class.java)
                        intent.putExtra("object_id", grape.getId())
                    } else if (wineStyle != null) {
                        intent = Intent(c2, StylePageDetailActivity::class.java)
                        intent.putExtra("object_id", wineStyle.getId())
                        // The style page opens with its description collapsed and receives the
                        // adapter's simple class name as its source.
                        intent.putExtra("IS_DESCRIPTION_EXPANDED", false)
                        intent.putExtra("from", WineBandAdapter::class.java.simpleName)
                    }

                    // When neither grape nor style is set, only the analytics event happens.
                    if (intent != null) {
                        c2.startActivity(intent)
                    }
                }
            }
            9 -> { //SettingsFragment2
                (target as SettingsFragment2).let {
                    val maxTextLength = SettingsFragment2.SHORT_TEXT_MAX_LENGTH

                    // Opens photo capture tagged with the settings source and a 3:1 crop ratio.
                    val intent = Intent(it.activity, CapturePostPhotoActivity::class.java)
                    intent.putExtra("FROM_SCREEN", SearchSource.SETTINGS)
                    intent.putExtra("CROP_ASPECT_RATIO_X", 3F)
                    intent.putExtra("CROP_ASPECT_RATIO_Y", 1F)

                    // The fragment's own startActivityForResult routes the result back to the
                    // fragment, where request code 9009 identifies this capture.
                    it.startActivityForResult(intent, 9009)
                }
            }
            10 -> { // BaseVintageAdapter
                (target as BaseVintageAdapter).let {
                    // Forwards to the adapter listener's onLoadMore.
                    it.listener.onLoadMore()
                }
            }
            11 -> { // CustomGenericBottomSheetDialogFragment
                // The static helper receives both the fragment and the clicked view, which may be
                // null.
                CustomGenericBottomSheetDialogFragment.onCtaClicked(target as CustomGenericBottomSheetDialogFragment, v)
            }
            12 -> { // MerchandizingPritaroActivity
                (target as MerchandizingPritaroActivity).let {
                    MerchandizingPritaroActivity.sharedBitmap

                    val intent = Intent()
                    // The editorial screen is named by string and receives the campaign under the
                    // key "merchandizing campaign".
                    intent.setClassName(it.baseContext.packageName, "com.soltator.activities.EditorialArticleActivity")
                    intent.putExtra("merchandizing campaign", it.campaign)
                    // Fade-in and fade-out animations replace the default transition.
                    val options = ActivityOptionsCompat.makeCustomAnimation(it.baseContext, android.R.anim.fade_in, android.R.anim.fade_out)
                    // Request code 667 lets the activity's result handler recognize this return.
                    it.startActivityForResult(intent, 667, options.toBundle())
                    // The status value 2 is stored right after the launch; apply() writes it to
                    // disk in the background.
                    it.preferences.edit().putInt("MERCHANDIZING_CAMPAIGN_PRITARO_STATUS", 2).apply()
                }
            }
            13 -> {//QuizActivity
                (target as QuizActivity).let {
                    val p = QuizActivity.initialPosition
                    // This closes the quiz and runs any shared-element return transition before
                    // finishing.
                    it.supportFinishAfterTransition()
                }

            }
            else -> { // SearchHolder
                (target as SearchHolder).let {
                    val c1 = SearchHolder.Companion.layoutId

                    val searchIntent = Intent()
                    // The holder's binding must be a DiscoverSectionSearchItemBinding, and its
                    // root view supplies the context for both the package name and the launch.
                    val searchBinding = it.binding as DiscoverSectionSearchItemBinding
                    searchIntent.setClassName(searchBinding.root.context.packageName, "com.soltator.activities.SearchWineActivity")
                    // The search screen receives "WineExplorerFragment" as the caller under
                    // "from".
                    searchIntent.putExtra("from", "WineExplorerFragment")
                    searchBinding.root.context.startActivity(searchIntent)
                }
            }
        }
    }

}
