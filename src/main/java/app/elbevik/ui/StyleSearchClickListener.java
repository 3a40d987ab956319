/*
 * Click handler for the user preference screen, picked by kind: 0 is the add button, which logs
 * two analytics events and opens the style search screen for a result; any other value switches to
 * the styles tab. Both paths read the same activity's pager and chip group, so its binding must
 * already be set up.
 */
package app.elbevik.ui;

import android.content.Intent;
import android.view.View;

import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.UserPreferenceActivity;
import com.soltator.elbevik.activities.UserPreferenceStyleSearchActivity;

import java.io.Serializable;

import app.orders.ProfileTabsAdapter;
import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

/**
 * Click listener for the add button and the styles tab.
 */
public final class StyleSearchClickListener implements View.OnClickListener {
    public final UserPreferenceActivity activity;
    public final int kind;

    public StyleSearchClickListener(UserPreferenceActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        UserPreferenceActivity userPreferenceActivity = this.activity;
        switch (kind) {
            case 0: // Click on search button
                // Track tab action (adding a style)
                Serializable[] serializableArray = new Serializable[]{
                        "Action", "Add", "Tab", UserPreferenceActivity.tabName(userPreferenceActivity.chipGroup.getCheckedChipId()),
                        "Subtab", ((ProfileTabsAdapter) userPreferenceActivity.binding.pager.getAdapter()).titleAt(userPreferenceActivity.binding.pager.getCurrentItem())
                };
                // Parameters alternate key and value; Tab comes from the checked chip id and
                // Subtab from the title of the pager's current page.
                Analytics.getInstance().track(AnalyticsEvent.PROFILE_TASTE_ACTION, serializableArray);

                // Track show page (search screen after pressing search button)
                Serializable[] actionParams = {"Tab", UserPreferenceActivity.tabName(userPreferenceActivity.chipGroup.getCheckedChipId()),
                        "Page", "Search"};
                Analytics.getInstance().track(AnalyticsEvent.PROFILE_TASTE_SHOW, actionParams);

                // Show the search screen after pressing the search button
                Intent intent = new Intent(userPreferenceActivity, UserPreferenceStyleSearchActivity.class);
                // The object type comes from the current tab adapter, and new entries start in the
                // INTERESTED group.
                intent.putExtra("object_type", ((ProfileTabsAdapter) userPreferenceActivity.binding.pager.getAdapter()).objectType);
                intent.putExtra("wine_preference_group", WinePreferenceGroup.INTERESTED);
                // Request code 10 identifies this launch when its result returns to the activity's
                // onActivityResult.
                userPreferenceActivity.startActivityForResult(intent, 10);
                return;
            default: // Click on styles tab
                // The switch is tracked before the adapter is swapped and the button relabelled.
                UserPreferenceActivity.trackTabSwitch(R.id.styles);
                userPreferenceActivity.setTabAdapter(userPreferenceActivity.stylesAdapter);
                userPreferenceActivity.binding.fab.setText(R.string.add_a_style);
        }
    }
}
