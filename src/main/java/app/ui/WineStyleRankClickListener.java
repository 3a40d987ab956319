/*
 * Dispatches taps in the wine style ranking list by the tapped Rank's item_view_type. Type 0 opens
 * the ranked user's profile, 1 loads country rankings and 2 loads friends rankings. Other types
 * and non-Rank items do nothing.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.soltator.activities.WineStyleRankActivity;
import com.soltator.jsonModels.Rank;

import app.ui.helpers.WineNavigator;

public final class WineStyleRankClickListener implements AdapterView.OnItemClickListener {

    public final WineStyleRankActivity activity;

    public WineStyleRankClickListener(WineStyleRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WineStyleRankActivity activity = this.activity;
        try {
            // The item is read from the activity's listView adapter by position, not from parent.
            Object selectedItem = activity.listView.getAdapter().getItem(position);
            if (selectedItem != null && selectedItem instanceof Rank) {
                Rank r = (Rank) selectedItem;
                if (r.item_view_type == 0) {
                    long userId = r.user.getId();
                    // A user id of 0 opens no profile.
                    if (userId != 0) {
                        WineNavigator.openUserProfile(activity, userId);
                    }
                } else if (r.item_view_type == 1) {
                    activity.loadCountryRankings();
                } else if (r.item_view_type == 2) {
                    activity.loadFriendsRankings();
                }
            }
        } catch (Exception e) {
            // Any exception, such as one from a null user, is logged under the activity's tag and
            // the tap is dropped.
            Log.e(activity.logTag, "Exception : ", e);
        }
    }
}
