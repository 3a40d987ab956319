/*
 * Handles a tap on a recently scanned wine card. It logs an analytics event and opens the scanned
 * wine, passing the card's image as the shared view for the transition. Scans with a vintage id
 * open vintage details through VintageLauncher with the recent-scans source, and scans without one
 * open their label scan through WineNavigator.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;

import com.soltator.SingleClickListener;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import app.ui2.SearchSource;
import app.ui2.VintageLauncher;

import app.ui.helpers.WineNavigator;

public final class RecentScanClickListener extends SingleClickListener {
    public final RecentlyScannedBandAdapter.ScannedWineAdapter.ScannedWineViewHolder holder;
    public final RecentlyScannedBandAdapter.ScannedWineAdapter section;

    public RecentScanClickListener(RecentlyScannedBandAdapter.ScannedWineAdapter section, RecentlyScannedBandAdapter.ScannedWineAdapter.ScannedWineViewHolder holder) {
        this.section = section;
        this.holder = holder;
    }

    @Override
    public final void onSingleClick(View view) {
        // The position is read at tap time; a negative value means the holder is no longer bound
        // to an item, and the tap is ignored.
        int position = this.holder.getBindingAdapterPosition();
        if (position >= 0) {
            this.section.outer.eventTracker.trackEvent(Analytics.AnalyticsEvent.PROFILE_BAND_ACTION, "Band type", "Recently scanned", "Action", "Open wine");
            // The section's items must be UserVintage objects, or this cast fails.
            UserVintage userVintage = (UserVintage) this.section.items.get(position);
            FragmentActivity activity = this.section.outer.activity;
            SearchSource searchSource = SearchSource.PROFILE_RECENT_SCANS;
            Long vintage_id = userVintage.getVintage_id();
            ImageView wineImage = this.holder.wineImage;
            if (vintage_id != null) {
                VintageLauncher vintageLauncher = new VintageLauncher(activity);
                vintageLauncher.sharedView = wineImage;
                vintageLauncher.setUserVintage(userVintage);
                vintageLauncher.screen = searchSource;
                vintageLauncher.openVintageDetails();
            } else {
                com.soltator.databasemanager.vivinomodels.LabelScan labelScan = userVintage.getLabelScan();
                WineNavigator.openLabelScan(activity, labelScan, userVintage, wineImage, null);
            }
        }
    }
}
