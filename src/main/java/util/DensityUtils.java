package util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.soltator.CoreApplication;

/**
 * Converts density-independent pixels to screen pixels with the display's density, rounding to
 * the nearest pixel; for example 5dp on a 2.0 density screen is 10px.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    /**
     * Whether the user has linked a social account the friends search can read: a Facebook or
     * Twitter user name or a Google account id is stored.
     */
    public static boolean hasLinkedAccount() {
        SharedPreferences preferences = CoreApplication.instance.getPreferences();
        return !TextUtils.isEmpty(preferences.getString("facebook_user_name", null))
                || !TextUtils.isEmpty(preferences.getString("twitter_user_name", null))
                || !TextUtils.isEmpty(preferences.getString("googleplus_user_id", null));
    }

    /** Whether some installed app can handle {@code intent}. */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
