/*
 * Click handler for the user preference screen, picked by kind: 0 scrolls the pager to the
 * achievements tab, any other value switches the screen to the grapes tab, records the switch and
 * relabels the floating button.
 */
package app.elbevik.ui;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.UserPreferenceActivity;

import app.orders.ProfileTabsAdapter;
import app.orders.ProfileTabsAdapter.Tab;

/**
 * Click listener for the various tabs.
 */
public final class PreferenceTabClickListener implements View.OnClickListener {

    public final UserPreferenceActivity activity;
    public final int kind;

    public PreferenceTabClickListener(UserPreferenceActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        UserPreferenceActivity activity = this.activity;
        switch (kind) {
            case 0:
                ViewPager2 viewPager = activity.binding.pager;
                // The pager's adapter must be a ProfileTabsAdapter; the tab's position comes from
                // its indexOf, and true animates the scroll.
                viewPager.setCurrentItem(((ProfileTabsAdapter) viewPager.getAdapter()).indexOf(Tab.ACHIEVEMENTS), true);
                return;
            default:
                // Click on grapes tab
                UserPreferenceActivity.trackTabSwitch(R.id.grapes);
                activity.setTabAdapter(activity.grapesAdapter);
                activity.binding.fab.setText(R.string.add_a_region);
                return;
        }
    }
}
