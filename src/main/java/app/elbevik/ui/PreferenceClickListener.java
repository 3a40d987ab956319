/*
 * Handles two clicks on the user preference screen, chosen by selector. Selector 0 scrolls the
 * pager smoothly to the TRIED tab. Any other value tracks a switch to the regions id, puts the
 * regions adapter into the tab area and relabels the floating button.
 */
package app.elbevik.ui;

import android.view.View;

import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.UserPreferenceActivity;

import app.orders.ProfileTabsAdapter;

public final class PreferenceClickListener implements View.OnClickListener {
    public final int selector;
    public final UserPreferenceActivity activity;

    public PreferenceClickListener(UserPreferenceActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int sel = this.selector;
        UserPreferenceActivity userPreferenceActivity = this.activity;
        switch (sel) {
            case 0: {
                // The position comes from the adapter's indexOf for TRIED, so the pager's adapter
                // must be a ProfileTabsAdapter or the cast throws.
                userPreferenceActivity.binding.pager.setCurrentItem(((ProfileTabsAdapter)
                        userPreferenceActivity.binding.pager.getAdapter()).indexOf(ProfileTabsAdapter.Tab.TRIED), true);
                break;
            }
            default: {
                boolean introEnabled = UserPreferenceActivity.sIntroEnabled;
                final int id_regions = R.id.regions;
                userPreferenceActivity.getClass();
                // Tab tracking is keyed by the R.id.regions id, and it is recorded before the
                // adapter and the button text change.
                UserPreferenceActivity.trackTabSwitch(id_regions);
                userPreferenceActivity.setTabAdapter(userPreferenceActivity.regionsAdapter);
                userPreferenceActivity.binding.fab.setText(R.string.add_a_grape);
                break;
            }
        }
    }
}
