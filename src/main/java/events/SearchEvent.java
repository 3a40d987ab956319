package events;

import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.List;

/**
 * The result of a search lookup queued by the screen of class targetClass: the ids of the grapes,
 * styles and countries it matched, and the vintages found (null when the lookup failed).
 */
public final class SearchEvent {
    public final Class<?> targetClass;
    public final List<Long> grapeIds;
    public final List<Long> styleIds;
    public final List<String> countryCodes;
    public final List<Vintage> vintages;

    public SearchEvent(Class<?> targetClass, List<Long> grapeIds, List<Long> styleIds, List<String> countryCodes, List<Vintage> vintages) {
        this.targetClass = targetClass;
        this.grapeIds = grapeIds;
        this.styleIds = styleIds;
        this.countryCodes = countryCodes;
        this.vintages = vintages;
    }
}
