/*
 * Drives collapse-dependent styling from an AppBarLayout's vertical offset for one of three
 * activities, chosen by the mode given at construction. Each offset change recomputes an alpha or
 * a scale from how far the bar has collapsed and applies it to that activity's views, so mode and
 * activity must match or the cast fails. Mode 0 fades toolbar text in, mode 1 fades titles out and
 * shrinks the option views, and any other mode fades in the subscription screen's toolbar text,
 * status bar and toolbar background.
 */
package app.ui;

import android.graphics.Color;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.activities.BaseActivity;
import com.soltator.activities.TopListsDetailsActivity;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Selects the branch in onOffsetChanged: 0 for the top lists screen, 1 for the preference
     * screen, any other value for the subscription screen.
     */
    public final int mode;
    public final BaseActivity activity;

    public AppBarOffsetListener(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        switch (this.mode) {
            case 0: {
                TopListsDetailsActivity topListsActivity = (TopListsDetailsActivity) this.activity;
                // toolbar text fades in as the app bar collapses
                int round = Math.round(65025.0F / appBarLayout.getTotalScrollRange() / 255.0F * -verticalOffset);
                // 65025/range/255 reduces to 255 times the collapsed fraction: with a 400 px
                // range, offset -200 gives 127.5, which rounds to 128. A full collapse is pinned
                // to fully opaque.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    round = 255;
                }
                // Caps the alpha at 255, the top of the range Color.argb takes.
                if (round >= 255) {
                    round = 255;
                }
                ((Toolbar) topListsActivity.binding.toolbar).setTitleTextColor(Color.argb(round, 255, 255, 255));
                ((Toolbar) topListsActivity.binding.toolbar).setSubtitleTextColor(Color.argb(round, 255, 255, 255));
                return;
            }
            case 1: {
                UserPreferenceActivity preferenceActivity = (UserPreferenceActivity) this.activity;
                float f = verticalOffset;
                // Alpha drops by 4/312 for each pixel of collapse: offset -39 gives 0.5 and offset
                // -78 gives 0.
                float alpha = 1.0F - f / -312.0F * 4.0F;
                preferenceActivity.binding.titleText.setAlpha(alpha);
                preferenceActivity.binding.spannableText.setAlpha(alpha);
                // The four taste badges shrink only after 70 px of collapse: offset -226 gives
                // (-156)/(-312) = 0.5, so the scale is 0.5.
                if (verticalOffset < -70) {
                    preferenceActivity.setViewsScale(1.0F - (f + 70.0F) / -312.0F);
                } else {
                    preferenceActivity.setViewsScale(1.0F);
                    // Below the 70 px threshold the option views are also reset to no vertical
                    // shift.
                    preferenceActivity.binding.optionOne.setTranslationY(0.0F);
                    preferenceActivity.binding.optionTwo.setTranslationY(0.0F);
                    preferenceActivity.binding.optionThree.setTranslationY(0.0F);
                    preferenceActivity.binding.optionFour.setTranslationY(0.0F);
                }
                return;
            }
            default: {
                IxdaTixSubscriptionManagementActivity2 subscriptionActivity = (IxdaTixSubscriptionManagementActivity2) this.activity;
                // Same opaque-when-collapsed alpha as mode 0, before the easing below reshapes it.
                int round = Math.round(65025.0F / appBarLayout.getTotalScrollRange() / 255.0F * -verticalOffset);
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    round = 255;
                }
                if (round >= 255) {
                    round = 255;
                }
                // hidden until half collapsed, then eased in logarithmically
                if (round < 128) {
                    round = 0;
                } else if (round < 250) {
                    // Subtracting 53 maps 128 to 75, so the natural log starts at 0 there. For
                    // example, 200 becomes 147, and ln(1.96) × 255 ≈ 171; 249 becomes 196, giving
                    // about 244, just under the unchanged values from 250 to 255.
                    round -= 53;
                    round = (int) (Math.log(round / 75.0F) * 255.0);
                }
                subscriptionActivity.toolbar.setTitleTextColor(Color.argb(round, 255, 255, 255));
                subscriptionActivity.toolbar.setSubtitleTextColor(Color.argb(round, 255, 255, 255));
                // The status bar keeps a fixed red tint whose opacity follows the same eased
                // alpha, and the toolbar background alpha is that value scaled to 0–1.
                subscriptionActivity.getWindow().setStatusBarColor(Color.argb(round, 182, 18, 39));
                subscriptionActivity.toolbarBackground.setAlpha(round / 255.0F);
                return;
            }
        }
    }
}
