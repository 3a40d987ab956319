package app.ui2;

import android.text.TextUtils;

import com.soltator.checkout.R;
import com.soltator.checkout.activities.AddressFinderActivity;

import app.analytics.AnalyticsTracker;
import auth.AuthHelper;
import app.checkout3.ShippingAddressResultCallback;

/**
 * Delivers either an address lookup result or an e-mail login result.
 */
public final class AddressFinderTask implements Runnable {

    /**
     * <code>true</code> if the operation succeeded, <code>false</code> otherwise
     */
    public final boolean success;

    /**
     * The callback to respond with
     */
    public final Object callback;

    /**
     * The message to respond with
     */
    public final String message;

    /**
     * The code sent with the message
     */
    public final String code;

    /**
     * 0 for an address lookup result, 1 for an e-mail login.
     */
    public final int mode;

    /**
     * Used for finding address based on postal code.
     */
    public AddressFinderTask(final boolean success, final CartManager.CartRefreshListener callback, final String message, final String code) {
        // The two constructors differ only in parameter order; mode decides which cast run
        // performs.
        mode = 0;

        this.success = success;
        this.callback = callback;
        this.message = message;
        this.code = code;
    }

    /**
     * Used for authentication.
     */
    public AddressFinderTask(final String message, final String code, final boolean success, final AnalyticsTracker callback) {
        mode = 1;

        this.message = message;
        this.code = code;
        this.success = success;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ShippingAddressResultCallback handler = (ShippingAddressResultCallback) callback;
                AddressFinderActivity activity = handler.activity;
                // The cart now ships to the located address: the results give way to its fields,
                // and loading is turned off in both branches.
                if (success) {
                    activity.setResultsVisible(false);
                    activity.setLastShippingCountry(handler.backend.shipping_country);
                    AddressFinderActivity.fillAddressFields(activity, handler.address);
                    activity.setLoading(false);
                } else {
                    activity.setLoading(false);
                    // A null or empty message falls back to the generic error string.
                    DialogHelper.showSnackbarMessage(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.error) : message);
                }
            } return;

            case 1: {
                AuthHelper.loginWithEmail(message, code, success, (AnalyticsTracker) callback);
            } break;

            // The constructors set only modes 0 and 1.
            default: break;
        }
    }
}
