/*
 * Handles menu item clicks for two screens, chosen by selector. Selector 0 closes the style
 * browser with RESULT_OK, running its exit transition first. Any other value logs a FAQ action for
 * the subscription's club and then opens a support form. The activity is stored as the shared base
 * type and cast only when the item is clicked.
 */
package app.elbevik.ui;

import android.app.Activity;
import android.view.MenuItem;

import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;
import app.chat.launch.SalesforceCaseHelper;

public final class BaseActivityMenuClickListener implements MenuItem.OnMenuItemClickListener {
    /**
     * Selector 0 expects a StyleBrowserActivity2; any other value expects a
     * IxdaTixSubscriptionManagementActivity2. A mismatch throws ClassCastException when the menu
     * item is clicked.
     */
    public final int selector;
    /**
     * Stored as the shared base type; onMenuItemClick casts it to whichever subclass the selector
     * requires.
     */
    public final BaseActivity activity;

    public BaseActivityMenuClickListener(BaseActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int sel = this.selector;
        BaseActivity baseActivity = this.activity;
        switch (sel) {
            case 0: {
                StyleBrowserActivity2 styleBrowserActivity = (StyleBrowserActivity2) baseActivity;
                // It is set before the activity closes so the caller receives it.
                styleBrowserActivity.setResult(Activity.RESULT_OK);
                styleBrowserActivity.supportFinishAfterTransition();
                return true;
            }
            default: {
                IxdaTixSubscriptionManagementActivity2 managementActivity = (IxdaTixSubscriptionManagementActivity2) baseActivity;
                final int zero = IxdaTixSubscriptionManagementActivity2.ZERO;
                managementActivity.getClass();
                // The event records the club id with type Subscription management and action FAQ,
                // and it is tracked before the support form opens.
                Analytics.getInstance().trackEvent(AnalyticsEvent.WINE_CLUB_MANAGEMENT_ACTION,
                        "Club ID", managementActivity.clubId,
                        "Type", "Subscription management",
                        "Action", "FAQ");
                SalesforceCaseHelper.openSupportForm(managementActivity, 2, 2);
                return true;
            }
        }
    }
}
