/*
 * Handles taps on UserAdventureAdapter rows and picks a screen based on whose adventures the list
 * shows. It compares the signed-in user's id from CoreApplication with the adapter's userId. The
 * owner goes to the full adventure screen by id, and the tap is tracked in analytics. Anyone else
 * gets the compare screen, which receives the whole UserAdventure and the owner's id. Clicks on a
 * holder with a position below zero are ignored.
 */
package adventure.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.activities.WineAdventureActivity;
import com.soltator.wine_adventure.activities.WineAdventureCompareActivity;
import com.soltator.SingleClickListener;

import analytics.Analytics;

public final class CompareAdventureClickListener extends SingleClickListener {

    public final UserAdventureAdapter                 adapter;
    public final UserAdventureAdapter.AdventureViewHolder holder;

    public CompareAdventureClickListener(UserAdventureAdapter adapter,
                                  UserAdventureAdapter.AdventureViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onSingleClick(View view) {
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        UserAdventure adventure = adapter.adventures.get(position);
        long userId = CoreApplication.getCurrentUserId();
        long adventureUserId = adapter.userId;
        Activity activity = adapter.activity;

        Intent intent;
        // Example: user 42 viewing a list whose adapter.userId is 42 opens WineAdventureActivity.
        // The same list viewed by user 7 opens WineAdventureCompareActivity with arg_user_id set
        // to 42.
        if (userId == adventureUserId) {
            intent = new Intent(activity, WineAdventureActivity.class);
            intent.putExtra("ARG_ADVENTURE_ID",
                    adventure.adventure.id);
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.PROFILE_BUTTON_LIST_ITEM,
                    "List", "Adventure");
        } else {
            intent = new Intent(activity, WineAdventureCompareActivity.class);
            intent.putExtra("ARG_WINE_USER_ADVENTURE",
                    adventure);
            // This key is lowercase, unlike the other extra keys here, so the receiving screen
            // must read exactly "arg_user_id".
            intent.putExtra("arg_user_id", adventureUserId);

        }
        activity.startActivity(intent);
    }

}
