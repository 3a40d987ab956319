/*
 * Turns each app bar scroll offset into an alpha from 0 to 255 and applies it to the toolbar text,
 * so titles appear as the bar collapses. On the results screen, the header's own title and
 * subtitle get the opposite alpha, and the listener records whether the bar is fully expanded. On
 * the details screen, the toolbar background fades in together with the text once the bar is less
 * than 400 pixels from fully collapsed.
 */
package app.ui;

import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.BaseActivity;
import com.soltator.activities.ExploreResultsActivity;

/**
 * Fades toolbar text as the app bar collapses. Mode 0 expects an ExploreResultsActivity and any
 * other mode an VintageDetailsActivity; a wrong type makes the cast throw.
 */
public final class AppBarOffsetListener2 implements AppBarLayout.OnOffsetChangedListener {
    public final int mode;
    public final BaseActivity activity;

    public AppBarOffsetListener2(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (this.mode == 0) {
            ExploreResultsActivity exploreResultsActivity = (ExploreResultsActivity) this.activity;
            int defaultFlag = ExploreResultsActivity.DEFAULT_FLAG;
            exploreResultsActivity.getClass();
            // 65025/range/255 reduces to 255/range, so this is the collapsed fraction scaled to
            // 255. With a range of 500 and an offset of -250 it is 0.51*250 = 127.5, which rounds
            // to 128.
            int alpha = Math.round(65025.0f / appBarLayout.getTotalScrollRange() / 255.0f * -verticalOffset);
            // At full collapse the alpha is forced to 255 even if rounding fell short.
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                alpha = 255;
            }
            if (alpha >= 255) {
                alpha = 255;
            }
            // Below 128 the text stays invisible. From 128 to 249 the curve 255*ln((a-53)/75)
            // gives 0 at 128, about 171 at 200 and about 244 at 249. Values of 250 and above are
            // left as they are.
            if (alpha < 128) {
                alpha = 0;
            } else if (alpha < 250) {
                alpha -= 53;
                alpha = (int) (Math.log(alpha / 75.0f) * 255.0d);
            }
            ((Toolbar) exploreResultsActivity.binding.toolbar).setTitleTextColor(Color.argb(alpha, 255, 255, 255));
            ((Toolbar) exploreResultsActivity.binding.toolbar).setSubtitleTextColor(Color.argb(alpha, 255, 255, 255));
            TextView headerTitle = exploreResultsActivity.binding.titleView;
            // The header text gets the opposite alpha, so when the toolbar title is at 255 the
            // header title is at 0.
            int inverseAlpha = 255 - alpha;
            headerTitle.setTextColor(Color.argb(inverseAlpha, 255, 255, 255));
            exploreResultsActivity.binding.subtitleView.setTextColor(Color.argb(inverseAlpha, 255, 255, 255));
            // Only an offset of exactly 0 counts as expanded.
            exploreResultsActivity.appBarExpanded = verticalOffset == 0;
            return;
        }
        VintageDetailsActivity activityConstants = (VintageDetailsActivity) this.activity;
        int defaultInt = VintageDetailsActivity.DEFAULT_INT;
        activityConstants.getClass();
        // This is the remaining scroll distance: 0 when fully collapsed and the full range when
        // fully expanded.
        int totalScrollRange = appBarLayout.getTotalScrollRange() + verticalOffset;
        if (totalScrollRange < 400) {
            // The same log curve is used here. Remaining 100 gives 300/400*255 = 191, then
            // 255*ln(138/75) = 155. Fully collapsed gives 252. Remaining 300 gives 64, and
            // ln(11/75) is negative, so max clamps it to 0. Below 53, the log of a negative number
            // is NaN, which the int cast turns into 0.
            int max = Math.max((int) (Math.log((Math.round(Math.abs((totalScrollRange - 400) / 400.0f) * 255.0f) - 53)
                    / 75.0f) * 255.0d), 0);
            activityConstants.binding.toolbarBackground.setAlpha(max / 255.0f);
            activityConstants.binding.toolbar.setTitleTextColor(Color.argb(max, 255, 255, 255));
            activityConstants.binding.toolbar.setSubtitleTextColor(Color.argb(max, 255, 255, 255));
            return;
        }
        // At 400 pixels or more from collapsed, the background and the text are fully transparent.
        activityConstants.binding.toolbarBackground.setAlpha(0.0f);
        activityConstants.binding.toolbar.setTitleTextColor(Color.argb(0, 255, 255, 255));
        activityConstants.binding.toolbar.setSubtitleTextColor(Color.argb(0, 255, 255, 255));
    }
}
