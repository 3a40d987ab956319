/*
 * Handles a menu item click for one of four activities, picked by menuBaseAction, and returns true
 * so the click counts as handled. Action 0 saves an empty tweak override map and refreshes its
 * list, and 1 logs a FAQ analytics event and opens a support form. Action 2 and every other value
 * finish a grape or style browser with RESULT_OK.
 */
package app.ui

import android.app.Activity
import android.view.MenuItem
import analytics.Analytics
import analytics.Analytics.Event.WINE_CLUB_SIGNUP_ACTION
import app.chat.launch.SalesforceCaseHelper
import com.soltator.activities.BaseActivity
import com.soltator.activities.OverrideTweaksActivity
import com.soltator.checkout.activities.IxdaTixOrderSummaryActivity
import com.soltator.elbevik.activities.GrapeBrowserActivity
import com.soltator.elbevik.activities.StyleBrowserActivity
import java.util.HashMap

class MenuItemClickListener(val activity: BaseActivity, val menuBaseAction: Int):
    MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // Each branch casts activity to the type it expects, so menuBaseAction must match the
        // activity passed in, or the cast throws ClassCastException.
        when (menuBaseAction) {
            0 -> {
                val overrideTweaksActivity = activity as OverrideTweaksActivity
                val overrideExTweak = OverrideTweaksActivity.DEFAULT_TAB_INDEX
                overrideTweaksActivity.tweaksUseCase.saveOverrides(HashMap())
                overrideTweaksActivity.overrideTweaksAdapter.run {
                    // Every row from 0 to itemCount is marked changed, so the whole list rebinds
                    // after the save.
                    notifyItemRangeChanged(0, itemCount)
                }
            }
            1 -> {
                val ixdaTixOrderSummaryActivity = activity as IxdaTixOrderSummaryActivity
                val str = IxdaTixOrderSummaryActivity.zeroConstant
                // The event carries three key-value pairs: Club ID with the order's ixdaTixId,
                // then Type and Action.
                Analytics.getInstance().trackEvent(
                    WINE_CLUB_SIGNUP_ACTION, "Club ID",
                    ixdaTixOrderSummaryActivity.ixdaTixId, "Type", "Price and payment",
                    "Action", "FAQ"
                )
                SalesforceCaseHelper.openSupportForm(
                    ixdaTixOrderSummaryActivity,
                    2,
                    2
                )
            }
            2 -> {
                val grapeBrowserActivity = activity as GrapeBrowserActivity
                val initalValue = GrapeBrowserActivity.UNSET_POSITION
                grapeBrowserActivity.run {
                   // setResult comes before finish, so the caller receives RESULT_OK.
                   setResult(Activity.RESULT_OK)
                    finish()
                    supportFinishAfterTransition()
                }
            }
            else -> {
                // Any value other than 0, 1 or 2 lands here and is treated as a
                // StyleBrowserActivity.
                val styleBrowserActivity = activity as StyleBrowserActivity
                val initalValue = StyleBrowserActivity.DEFAULT_POSITION
                styleBrowserActivity.run {
                    setResult(Activity.RESULT_OK)
                    finish()
                    supportFinishAfterTransition()
                }
            }
        }
        return true
    }

}
