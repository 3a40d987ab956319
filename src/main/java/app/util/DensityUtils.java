package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

/** Density conversion without a context, and intent checks. */
public final class DensityUtils {

    private DensityUtils() {
    }

    /** {@code dp} in pixels at the screen's density, rounded. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Whether some installed app can handle {@code intent}. */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
