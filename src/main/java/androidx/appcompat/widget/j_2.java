package androidx.appcompat.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.soltator.databasemanager.vivinomodels.Winery;

import soltator.database.DatabaseHelper;

/**
 * Shared helpers of the app: a connectivity check, string lookup, language code, storing a winery
 * from the server and packing two floats into one long (x in the high 32 bits, y in the low 32
 * bits).
 */
public final class j_2 {
    private j_2() {
    }

    /** True when the device has a connected network. */
    public static boolean L(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The string resource resId. */
    public static String F(Context context, int resId) {
        return context.getString(resId);
    }

    /** The language code of a locale code, see {@link LanguageCodeUtils#convertLanguageCode}. */
    public static String s(String code) {
        return LanguageCodeUtils.convertLanguageCode(code);
    }

    /** Packs x and y into one long, x in the high half. */
    public static long b(float x, float y) {
        long xBits = Float.floatToRawIntBits(x);
        long yBits = Float.floatToRawIntBits(y);
        return (xBits << 32) | (yBits & 0xFFFFFFFFL);
    }

    /**
     * Stores a winery as the server sent it in the local database, replacing the row with the
     * same id. A winery without an id is not stored.
     */
    public static void U(Winery winery) {
        if (winery == null || winery.getId() == null) {
            return;
        }
        DatabaseHelper.getWineryDao().insertOrReplace(winery);
    }
}
