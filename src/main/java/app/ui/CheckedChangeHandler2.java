/*
 * One checked-change listener serving two screens, with the type field choosing the branch. Type 0
 * drives the add-price form. Any other type flips the "natural" flag on the explorer search and
 * broadcasts the change. The target object must match the branch, or the cast throws
 * ClassCastException.
 */
package app.ui;

import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.soltator.activities.AddPriceActivity;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.fragments.FilterSpecialFragment;
import com.soltator.fragments.FilterTypeFragment;

import analytics.Analytics;
import app.ui2.ExploreUrlBuilder;
import org.greenrobot.eventbus.EventBus;
import android.view.View;

public final class CheckedChangeHandler2 implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 selects the AddPriceActivity branch, and any other value selects the filter branch.
     */
    public final int type;
    public final Object target;

    public CheckedChangeHandler2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Object obj = this.target;
        switch (this.type) {
            case 0:
                AddPriceActivity addPriceActivity = (AddPriceActivity) obj;
                // Any toggle enables the add action, and the expiration row with its divider
                // follows the checked state.
                addPriceActivity.updateAddEnabled(true);
                if (isChecked) {
                    ((RelativeLayout) addPriceActivity.binding.expirationLayout).setVisibility(View.VISIBLE);
                    addPriceActivity.binding.divider6.setVisibility(View.VISIBLE);
                    return;
                }
                ((RelativeLayout) addPriceActivity.binding.expirationLayout).setVisibility(View.GONE);
                addPriceActivity.binding.divider6.setVisibility(View.GONE);
                return;
            default:
                FilterTypeFragment filterFragment = (FilterSpecialFragment) obj;
                // The host's search object is changed in place, so every holder of that same
                // instance sees the new natural flag.
                WineExplorerSearch search = filterFragment.host.getSearch();
                search.setNatural(isChecked);
                // Posts the updated search on the default EventBus so that subscribers can react
                // to the new criteria.
                EventBus.getDefault().post(new ExploreUrlBuilder.SearchChangedEvent(search));
                // Analytics are sent only when the filter is switched on. Switching it off still
                // posts the event but tracks nothing.
                if (isChecked) {
                    Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.EXPLORER_SEARCH_RESULTS_BUTTON_FILTER, "Filter", "Natural");
                    return;
                }
                return;
        }
    }
}
