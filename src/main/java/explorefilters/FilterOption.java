package explorefilters;

import com.soltator.databasemanager.othermodels.WineType;

/**
 * One wine type offered as a filter, with whether the user has it selected.
 */
public final class FilterOption {
    public final WineType wineType;
    public boolean selected;

    public FilterOption(WineType wineType, boolean selected) {
        this.wineType = wineType;
        this.selected = selected;
    }
}
