package holders;

import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted when an explore-vintages search finished: the style, grape and country filters it ran
 * with, the vintages found (null when too few matched) and the screen class that asked.
 */
public final class ExploreVintagesResult {
    public final ArrayList<Object> styleIds;
    public final ArrayList<Object> grapeIds;
    public final ArrayList<Object> countryCodes;
    public final List<Vintage> vintages;
    public final Class resultClass;

    public ExploreVintagesResult(ArrayList<Object> styleIds, ArrayList<Object> grapeIds, ArrayList<Object> countryCodes,
            List<Vintage> vintages, Class resultClass) {
        this.styleIds = styleIds;
        this.grapeIds = grapeIds;
        this.countryCodes = countryCodes;
        this.vintages = vintages;
        this.resultClass = resultClass;
    }
}
