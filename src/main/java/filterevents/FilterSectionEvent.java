package filterevents;

import on.FilterCategory;

/**
 * Posted when an item in one filter section was picked: the section, the picked item's position
 * in it, and the section to move on to.
 */
public final class FilterSectionEvent {
    public final FilterCategory section;
    public final int position;
    public final FilterCategory nextSection;

    public FilterSectionEvent(FilterCategory section, int position, FilterCategory nextSection) {
        this.section = section;
        this.position = position;
        this.nextSection = nextSection;
    }
}
