package preferences;

import com.soltator.databasemanager.othermodels.WineType;

import soltator.web.app.R;

/**
 * The wine styles the taste questionnaire asks about, each with its wine type and the string
 * that names it.
 */
public enum FortificationLevel {
    RED(WineType.RED, R.string.red),
    WHITE(WineType.WHITE, R.string.white),
    ROSE(WineType.ROSE, R.string.rose),
    SPARKLING(WineType.SPARKLING, R.string.sparkling),
    DESSERT(WineType.DESSERT, R.string.dessert),
    FORTIFIED(WineType.FORTIFIED, R.string.fortified);

    public final WineType wineType;
    public final int nameRes;

    FortificationLevel(WineType wineType, int nameRes) {
        this.wineType = wineType;
        this.nameRes = nameRes;
    }
}
