/*
 * Supplies tab titles and subtitles for grape tabs, picking strings by the tab's ordinal. Ordinal
 * 2 maps to the liked strings, 3 to the not-for-you strings, and every other ordinal to the tried
 * strings.
 */
package app.orders;

import android.content.Context;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.R;

import app.campaign.GrapeStatsHelper;

public final class GrapeTasteAdapter extends ProfileTabsAdapter {
    public final Context context;

    public GrapeTasteAdapter(FragmentActivity activity) {
        super(activity, ObjectTypeId.GRAPE);
        // Strings are read from the activity's base context, kept for the adapter's lifetime.
        this.context = activity.getBaseContext();
    }

    @Override // app.orders.ProfileTabsAdapter
    public final String getTabTitle(ProfileTabsAdapter.Tab tab) {
        int ordinal = tab.ordinal();
        Context context = this.context;
        if (ordinal != 2) {
            if (ordinal != 3) {
                return context.getString(R.string.grapes_you_tried);
            }
            return context.getString(R.string.not_for_you);
        }
        return context.getString(R.string.grapes_you_like);
    }

    @Override // app.orders.ProfileTabsAdapter
    public final String getTabTag(ProfileTabsAdapter.Tab tab) {
        int ordinal = tab.ordinal();
        Context context = this.context;
        if (ordinal == 2) {
            return context.getString(R.string.you_like_sub);
        }
        if (ordinal == 3) {
            return context.getString(R.string.grapes_not_for_you_sub);
        }
        // Only the tried tab needs the stats pair. Its first and second values fill the two format
        // arguments of the subtitle string.
        Pair grapeStats = GrapeStatsHelper.getGrapeStats(CoreApplication.getInstance());
        return context.getString(R.string.grapes_you_tried_sub, grapeStats.first, grapeStats.second);
    }
}
