/*
 * Lets an action go ahead only for users with a real email: those users get the callback at once.
 * All others are sent to a sign-up screen, and the callback is not invoked. The
 * unverified_users_alert setting picks which screen.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;

import app.market.api.AppComponent;
import app.util.ViewFinder;
import user.util.UserUtils;

public final class GuestRegistrationGate {

    /**
     * Fetched from the app's entry point on first need and then cached for all later calls.
     */
    public static ExperimentSettings settings;

    public static void ensureVerified(Context context, GateCallback callback) {
        if (UserUtils.hasRealEmail()) {
            callback.onSuccess();
        } else {
            if (settings == null) {
                settings = ((AppComponent) ViewFinder.getEntryPoint(context, AppComponent.class)).getSettings();
            }

            Intent intent = new Intent();
            String alertEnabled = settings.getString("unverified_users_alert");

            // Only the exact value "on" selects the guest sign-in screen; any other value,
            // including null, falls back to registration.
            if ("on".equals(alertEnabled)) {
                intent.putExtra("IS_ANONYMOUS_USER_SISU", true);
                intent.setClassName(context, "com.soltator.activities.GuestUserSiSuActivity");
            } else {
                intent.setClassName(context, "com.soltator.activities.RegisterActivity");
            }

            context.startActivity(intent);
        }
    }

    public interface GateCallback {
        void onSuccess();
    }
}
