/*
 * Opens the full adventure screen for a tapped ProfileAdventureAdapter row and records the tap in
 * analytics. The adventure is read from the adapter's list at the holder's current position.
 * Clicks on a holder with no position, below zero, are ignored.
 */
package adventure.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.activities.WineAdventureActivity;
import com.soltator.SingleClickListener;

import analytics.Analytics;

public final class ProfileAdventureClickListener extends SingleClickListener {

    public final ProfileAdventureAdapter                 adapter;
    public final ProfileAdventureAdapter.ProfileAdventureViewHolder holder;

    public ProfileAdventureClickListener(ProfileAdventureAdapter adapter,
                                  ProfileAdventureAdapter.ProfileAdventureViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onSingleClick(View view) {
        int position = holder.getAdapterPosition();
        if (position < 0) return;
        UserAdventure adventure = adapter.adventures.get(position);
        Context context = adapter.context;

        Intent intent = new Intent(context, WineAdventureActivity.class);
        intent.putExtra("ARG_ADVENTURE_ID",
                adventure.adventure.id);
        // The context is the Activity given to ProfileAdventureAdapter, so starting an activity
        // from it needs no new-task flag.
        context.startActivity(intent);

        // Tracked after startActivity, with the same event and labels as the owner branch of
        // CompareAdventureClickListener.
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.PROFILE_BUTTON_LIST_ITEM,
                "List", "Adventure");
    }

}
