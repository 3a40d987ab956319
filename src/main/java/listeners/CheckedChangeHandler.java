package listeners;

import android.widget.CompoundButton;

import org.greenrobot.eventbus.EventBus;

import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.fragments.FilterSpecialFragment;

import app.ui2.ExploreUrlBuilder;

/**
 * Switch listener picked by kind. Kind 1 is the natural-wines switch of a FilterSpecialFragment.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    public CheckedChangeHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 1: {
                FilterSpecialFragment fragment = (FilterSpecialFragment) target;
                // Without a host or search there is nothing to update.
                if (fragment.host == null) {
                    return;
                }
                WineExplorerSearch search = fragment.host.getSearch();
                if (search == null) {
                    return;
                }
                search.setNatural(isChecked);
                // Posted after the search is updated, so subscribers see the new natural state.
                EventBus.getDefault().post(new ExploreUrlBuilder.SearchChangedEvent(search));
                break;
            }
            default:
                break;
        }
    }
}
