/*
 * Reads the per-device wine list sort type, defaulting to the LATEST_WINES ordinal.
 */
package app.ui2;

import app.filter2.SortOrder;

import com.soltator.CoreApplication;

public final class WineListSortPrefs {

    public static final int getWineListSortType(String deviceId) {
        return CoreApplication.instance.getPreferences().getInt("wine_list_sort_type" + deviceId, SortOrder.LATEST_WINES.ordinal());
    }

}
