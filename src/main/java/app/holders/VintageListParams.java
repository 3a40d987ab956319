/*
 * Carries a wine id and its vintages, plus three optional lists. Only the five-argument
 * constructor sets vintageIds, flags and extraIds.
 */
package app.holders;

import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.ArrayList;
import java.util.List;

public final class VintageListParams {
    public final List<Vintage> vintages;
    public final long wineId;
    /**
     * These three fields are not final, so they can be reassigned after construction, and they
     * stay null after the two-argument constructor.
     */
    public List<Long> vintageIds;
    public List<Integer> flags;
    public List<Long> extraIds;

    public VintageListParams(final long wineId, final ArrayList<Vintage> vintages) {
        this.vintages = vintages;
        this.wineId = wineId;
    }

    public VintageListParams(final long wineId,
            final ArrayList<Vintage> vintages,
            final List<Long> vintageIds,
            final List<Integer> flags,
            final List<Long> extraIds) {
        this.vintages = vintages;
        this.wineId = wineId;
        this.vintageIds = vintageIds;
        this.flags = flags;
        this.extraIds = extraIds;
    }
}
