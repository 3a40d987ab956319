// Stand-in for Google Play Instant (com.google.android.instantapps:instantapps, which Stripe uses), not served here.
package com.google.android.instantapps;

import android.content.Context;
import android.os.Build;

/** Whether the app runs as an instant app, as the platform's package manager tells it. */
public final class InstantApps {
    private InstantApps() {
    }

    public static boolean isInstantApp(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getPackageManager().isInstantApp();
    }
}
