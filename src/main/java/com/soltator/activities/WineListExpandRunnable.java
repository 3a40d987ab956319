/*
 * Toggles the review panel of a WineListResultActivity through its handle and marks it not
 * expanded. It does this only while the activity's selected match is still the vintage this
 * runnable was created for. The next and previous buttons are disabled during the change. Their
 * earlier enabled states are kept in this runnable's fields and restored in onExpandEnd, which
 * also centres the selected match in the wine list.
 */
package com.soltator.activities;

import android.view.View;
import android.widget.Button;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.MenuScanMatch;
import com.soltator.views.ExpandablePanel;

import soltator.web.app.R;

public final class WineListExpandRunnable implements Runnable {
    /**
     * These fields hold the enabled state the next and previous buttons had before this run
     * disabled them. onExpandEnd writes them back.
     */
    public boolean wasFirstEnabled;
    public boolean wasSecondEnabled;
    public final WineListResultActivity activity;
    public final long vintageId;

    public WineListExpandRunnable(WineListResultActivity wineListResultActivity, long vintageId) {
        this.activity = wineListResultActivity;
        this.vintageId = vintageId;
    }

    @Override
    public final void run() {
        MenuScanMatch<Vintage> menuScanMatch = this.activity.selectedMatch;
        // The id check skips the work when the selection changed after the runnable was created,
        // for example when it was made for vintage 42 but vintage 17 is now selected.
        if (menuScanMatch != null && menuScanMatch.getVintage() != null && this.vintageId == this.activity.selectedMatch.getVintage().getId()) {
            ((Button) this.activity.findViewById(R.id.reviewexpand_handle)).performClick();
            this.activity.reviewExpandablePanel.requestLayout();
            this.activity.reviewExpandablePanel.invalidate();
            this.activity.reviewExpandablePanel.setExpanded(false);
            this.wasFirstEnabled = this.activity.nextButton.isEnabled();
            this.wasSecondEnabled = this.activity.previousButton.isEnabled();
            this.activity.setNextEnabled(false);
            this.activity.setPreviousEnabled(false);
            // Of the listener's callbacks, only onExpandEnd acts, so the buttons stay disabled
            // until the panel reports that its expansion has ended.
            this.activity.reviewExpandablePanel.setOnExpandListener(new ExpandablePanel.OnExpandListener() {
                @Override
                public final void onCollapse(View view, View view2) {
                }

                @Override
                public final void onExpand(View view, View view2) {
                }

                @Override
                public final void onExpandEnd(View view, View view2) {
                    int requestCode = WineListResultActivity.REQUEST_CODE;
                    WineListExpandRunnable.this.activity.setNextEnabled(WineListExpandRunnable.this.wasFirstEnabled);
                    WineListExpandRunnable.this.activity.setPreviousEnabled(WineListExpandRunnable.this.wasSecondEnabled);
                    WineListExpandRunnable.this.activity.wineListView.centerSelectedItemOnScreen(WineListExpandRunnable.this.activity.selectedMatch);
                }

                @Override
                public final void onExpanding(double d) {
                }
            });
        }
    }
}
