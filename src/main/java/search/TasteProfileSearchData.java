package search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The styles, regions and grapes picked on the taste profile search screen, handed back to the
 * screen that opened it as a Serializable result extra. The lists are copied, so later changes on
 * the search screen do not reach the result.
 */
public final class TasteProfileSearchData implements Serializable {
    private static final long serialVersionUID = 1L;

    public final ArrayList<Long> styleIds;
    public final ArrayList<Long> regionIds;
    public final ArrayList<Long> grapeIds;

    public TasteProfileSearchData(List<Long> styleIds, List<Long> regionIds, List<Long> grapeIds) {
        this.styleIds = styleIds != null ? new ArrayList<>(styleIds) : new ArrayList<Long>();
        this.regionIds = regionIds != null ? new ArrayList<>(regionIds) : new ArrayList<Long>();
        this.grapeIds = grapeIds != null ? new ArrayList<>(grapeIds) : new ArrayList<Long>();
    }
}
