package app.adapters;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import app.ui.helpers.WineNavigator;

/**
 * A tap on a row of the user's wine list: a wine matched to a vintage opens the vintage page,
 * any other (a scan still without a match) opens its label scan, with the bottle image as the
 * shared element.
 */
public final class WineItemClickListener implements View.OnClickListener {
    public final WineListAdapter adapter;
    public final WineViewHolder holder;

    public WineItemClickListener(WineListAdapter adapter, WineViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        UserVintage userVintage = WineListAdapter.loadVintage(holder);
        if (userVintage == null) {
            return;
        }
        if (userVintage.getVintage_id() != null) {
            Intent intent = new Intent(adapter.activity, VintageDetailsActivity.class);
            intent.putExtra("VINTAGE_ID", userVintage.getVintage_id());
            intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
            adapter.activity.startActivity(intent);
        } else {
            WineNavigator.openLabelScan(adapter.activity, userVintage.getLabelScan(), userVintage, holder.wineImage, null);
        }
    }
}
