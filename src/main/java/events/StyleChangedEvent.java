package events;

import java.util.List;

/**
 * A wine style was picked in the filter at the given index, with its child styles.
 */
public final class StyleChangedEvent {
    public final int index;
    public final List<?> childStyles;

    public StyleChangedEvent(int index, List<?> childStyles) {
        this.index = index;
        this.childStyles = childStyles;
    }
}
