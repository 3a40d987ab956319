/*
 * Adapts a host screen to a one-argument Kotlin function whose behaviour is fixed by the type code
 * given at construction. Type 0 treats the argument as a ProductTitle, fills the billing screen's
 * card fields from it and records a scan-completed analytics event naming the scanner class. Any
 * other code ignores the argument and calls StringDistance.showProgress on the profile screen with
 * false. Both branches return null.
 */
package app.checkout3;

import com.soltator.activities.BaseActivity;
import com.soltator.profile.UserProfileActivity;

import analytics.Analytics;

import app.address.ProductTitle;

import a8.StringDistance;

public final class ActivityFunction implements kotlin.jvm.functions.Function1<Object, Object> {

    /**
     * Selects the branch in invoke, and the activity must be of that branch's screen class or the
     * cast throws ClassCastException.
     */
    public final int type;

    public final BaseActivity activity;

    public ActivityFunction(BaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object object) {
        Object result;

        switch (this.type) {
            case 0:
                final ProductTitle info = (ProductTitle) object;
                BillingAddressActivity2 billingActivity = (BillingAddressActivity2) this.activity;
                billingActivity.fillCardFields(info);
                billingActivity.eventTracker.track(Analytics.AnalyticsEvent.SOLTATOR_CHECKOUT_SCAN_CREDIT_CARD_COMPLETED, "scanner", billingActivity.cardScanner.getClass().getSimpleName());
                result = null;
                break;
            default:
                handleProfileError(object);
                return null;
        }

        return result;
    }

    private void handleProfileError(Object it) {
        UserProfileActivity profileActivity = (UserProfileActivity) this.activity;

        StringDistance.showProgress(profileActivity, false);
    }
}
