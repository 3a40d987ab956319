package pritaro;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.wine_adventure.activities.MerchandizingPritaroActivity;

/**
 * Closes the campaign card once the user has pushed it down to within threshold pixels of fully
 * collapsed.
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final MerchandizingPritaroActivity activity;
    public final int threshold;

    public AppBarOffsetListener(MerchandizingPritaroActivity activity, int threshold) {
        this.activity = activity;
        this.threshold = threshold;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        if (range > 0 && range + verticalOffset <= threshold) {
            activity.dismiss(false, true);
        }
    }
}
