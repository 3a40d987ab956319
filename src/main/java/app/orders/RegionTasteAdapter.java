/*
 * Supplies tab titles and subtitles for region tabs, picking strings by the tab's ordinal. Ordinal
 * 2 gives the liked strings, 3 the not-for-you strings, and every other ordinal the tried strings,
 * whose subtitle is filled from region stats.
 */
package app.orders;

import android.content.Context;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.R;

import app.campaign.GrapeStatsHelper;

public final class RegionTasteAdapter extends ProfileTabsAdapter {
    public final Context context;

    public RegionTasteAdapter(FragmentActivity activity) {
        super(activity, ObjectTypeId.REGION);
        // Strings come from the activity's base context, kept for the adapter's lifetime.
        this.context = activity.getBaseContext();
    }

    @Override // app.orders.ProfileTabsAdapter
    public final String getTabTitle(ProfileTabsAdapter.Tab tab) {
        int ordinal = tab.ordinal();
        Context context = this.context;
        if (ordinal != 2) {
            if (ordinal != 3) {
                return context.getString(R.string.regions_you_tried);
            }
            return context.getString(R.string.not_for_you);
        }
        return context.getString(R.string.regions_you_like);
    }

    @Override // app.orders.ProfileTabsAdapter
    public final String getTabTag(ProfileTabsAdapter.Tab tab) {
        int ordinal = tab.ordinal();
        Context context = this.context;
        if (ordinal == 2) {
            return context.getString(R.string.you_like_sub);
        }
        if (ordinal == 3) {
            return context.getString(R.string.regions_not_for_you_sub);
        }
        // Only the tried tab reads the stats. The pair's first and second values become the
        // subtitle's two format arguments.
        Pair regionStats = GrapeStatsHelper.getRegionStats(CoreApplication.getInstance());
        return context.getString(R.string.regions_you_tried_sub, regionStats.first, regionStats.second);
    }
}
