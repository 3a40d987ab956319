/*
 * Pairs a wine id with its list of user wine styles. The constructor takes the id first, and the
 * list is kept by reference.
 */
package app.holders;

import com.soltator.databasemanager.vivinomodels.UserWineStyle;

import java.util.List;

public final class WineStyleParams {
    public final List<UserWineStyle> wineStyles;
    public final long wineId;

    public WineStyleParams(final long wineId, final List<UserWineStyle> wineStyles) {
        this.wineStyles = wineStyles;
        this.wineId = wineId;
    }
}
