/*
 * Tab header adapter for wine styles: titles and subtitles for each profile tab come from string
 * resources chosen by the tab's ordinal, and a static check reports whether the current user has
 * any style that passes the top-rank test.
 */
package app.orders;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.R;

import soltator.database.DatabaseHelper;

import app.campaign.GrapeStatsHelper;

public final class StyleAchievementsHeader extends ProfileTabsAdapter {

    public final Context context;

    public StyleAchievementsHeader(FragmentActivity activity) {
        super(activity, ObjectTypeId.STYLE);
        context = activity.getBaseContext();
    }

    /**
     * Counts the current user's styles whose ranking is at most 10 or whose level is 4; the LEFT
     * JOIN keeps styles with no ranking row so the level test can still match them. longForQuery
     * returns the single count, and any count above 0 gives true.
     */
    public static boolean hasTopRankedStyles() {
        String sql = "SELECT count(*) FROM USER_WINE_STYLE UWS " +
                "JOIN WINE_STYLE WS ON WS.ID = UWS.STYLE_ID " +
                "LEFT JOIN RANKING R ON UWS.RANKING_COUNTRY_ID = R._id " +
                "WHERE (R.CURRENT_RANK <= 10 OR UWS.LEVEL_ID = 4) AND UWS.USER_ID = " +
                CoreApplication.getCurrentUserId();
        return DatabaseUtils.longForQuery(DatabaseHelper.getInstance().database, sql, null) > 0L;
    }

    @Override public final String getTabTitle(Tab currentTab) {
        switch (currentTab.ordinal()) {
            case 1:
                return context.getString(R.string.styles_you_tried);
            case 2:
                return context.getString(R.string.styles_you_like);
            case 3:
                return context.getString(R.string.not_for_you);
        }
        // Any ordinal other than 1, 2 or 3 falls back to the achievements title, as getTabTag does
        // for its subtitle.
        return context.getString(R.string.your_achievements);
    }

    @Override public final String getTabTag(Tab currentTab) {
        switch (currentTab.ordinal()) {
            case 1:
                // The pair's two values fill the two placeholders of styles_you_tried_sub; the
                // stats are fetched on each call for this tab.
                Pair counts = GrapeStatsHelper.getStyleStats(CoreApplication.getCurrentUserId());
                return context.getString(R.string.styles_you_tried_sub, counts.first, counts.second);
            case 2:
                return context.getString(R.string.you_like_sub);
            case 3:
                return context.getString(R.string.styles_not_for_you_sub);
        }
        return context.getString(R.string.your_achievements_sub);
    }
}
