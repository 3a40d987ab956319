/*
 * Opens the screen for an adventure tapped in an AdventureAdapter row. On click it resolves the
 * row's current position and takes that UserAdventure from the adapter's list. It then starts one
 * of two activities depending on the adventure's type and applies a zoom transition. The work is
 * done in onSingleClick, the SingleClickListener override.
 */
package adventure.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.activities.WineAdventureActivity;
import com.soltator.wine_adventure.activities.WineAdventureCompareActivity;
import com.soltator.SingleClickListener;

public final class AdventureClickListener extends SingleClickListener {

    public final AdventureAdapter adapter;
    public final AdventureAdapter.AdventureViewHolder holder;

    public AdventureClickListener(AdventureAdapter adapter,
                                  AdventureAdapter.AdventureViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onSingleClick(View view) {
        int position = holder.getAdapterPosition();
        // getAdapterPosition returns NO_POSITION (-1) while the holder is being removed, or after
        // the data changed but before layout has run. In that case the click is ignored rather
        // than indexing the list with -1.
        if (position < 0) {
            return;
        }
        UserAdventure adventure = adapter.adventures.get(position);
        Activity activity = adapter.activity;

        Intent intent;
        // The constant is on the left of equals, so a null type falls through to the else branch
        // instead of throwing. Preview adventures pass the whole UserAdventure to the compare
        // screen; every other type passes only the adventure id.
        if (Adventure.Type.PREVIEW.equals(adventure.adventure.type)) {
            intent = new Intent(activity, WineAdventureCompareActivity.class);
            intent.putExtra("ARG_WINE_USER_ADVENTURE",
                    adventure);
        } else {
            intent = new Intent(activity, WineAdventureActivity.class);
            intent.putExtra("ARG_ADVENTURE_ID",
                    adventure.adventure.id);
        }

        activity.startActivity(intent);
        // This must follow startActivity, because overridePendingTransition applies to the
        // transition that was just started.
        activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

}
