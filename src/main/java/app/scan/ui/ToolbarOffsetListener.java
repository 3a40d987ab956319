/*
 * Fades the collapsing toolbar's title and subtitle from transparent to white as the app bar
 * scrolls up, and records in the activity whether the bar is fully expanded.
 */
package app.scan.ui;

import android.graphics.Color;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.winedetails.NonVintageLabelActivity;

public final class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final NonVintageLabelActivity activity;


    public ToolbarOffsetListener(NonVintageLabelActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int defaultCode = NonVintageLabelActivity.defaultCode;
        NonVintageLabelActivity nonVintageLabelActivity = this.activity;

        // Fade the toolbar titles in as the app bar collapses
        int round;
        double totalScrollRange = appBarLayout.getTotalScrollRange();
        // The formula equals 255 times the scrolled fraction. With a range of 400 and an offset of
        // -100 it gives 63.75, which rounds to 64. A fully collapsed bar, or a zero scroll range,
        // ends at 255.
        round = Math.round(65025.0f / ((float) totalScrollRange) / 255.0f * (-verticalOffset));
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            round = 255;
        }
        if (round >= 255) {
            round = 255;
        }


        nonVintageLabelActivity.viewBinding.toolbar.setTitleTextColor(Color.argb(round, 255, 255, 255));
        nonVintageLabelActivity.viewBinding.toolbar.setSubtitleTextColor(Color.argb(round, 255, 255, 255));
        // The bar counts as expanded only at offset 0; any scroll at all marks it as not expanded.
        nonVintageLabelActivity.appBarExpanded = verticalOffset == 0;
    }
}
