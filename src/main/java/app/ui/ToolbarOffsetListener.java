/*
 * Fades a white toolbar title and subtitle in and the logo out as the app bar collapses, using the
 * same log curve as ImageFadeOffsetListener.
 */
package app.ui;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.activities.WinerySponsorshipActivity;

public final class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final ImageView logo;
    public final Toolbar toolbar;

    public ToolbarOffsetListener(Toolbar toolbar, ImageView imageView) {
        this.toolbar = toolbar;
        this.logo = imageView;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int i2 = WinerySponsorshipActivity.INITIAL_STATE;
        // At three-quarters collapsed: 191-53=138, 138/75=1.84, ln≈0.61, times 255 gives 155.
        // Title alpha is 155 and logo alpha 100. Up to about half collapsed the result is floored
        // at 0.
        int max = Math.max((int) (Math.log((Math.round(Math.abs((float) verticalOffset / appBarLayout.getTotalScrollRange()) * 255.0f) - 53) / 75.0f) * 255.0d), 0);
        Toolbar toolbar = this.toolbar;
        toolbar.setTitleTextColor(Color.argb(max, 255, 255, 255));
        toolbar.setSubtitleTextColor(Color.argb(max, 255, 255, 255));
        this.logo.setImageAlpha(255 - max);
    }
}
