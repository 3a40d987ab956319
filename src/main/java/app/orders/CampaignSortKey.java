/*
 * Turns a merchandizing campaign into an int sort key. TOP, ABOVE_SUPERCARDS, IN_SUPERCARDS and
 * BELOW_SUPERCARDS get bands starting at 10000, 20000, 30000 and 40000, and the location index
 * orders campaigns inside a band.
 */
package app.orders;

import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.jsonModels.MerchandizingConfig;

import java.util.function.ToIntFunction;

public final class CampaignSortKey implements ToIntFunction{
    @Override
    public int applyAsInt(final Object o) {
        // The cast throws ClassCastException for anything that is not a MerchandizingCampaign.
        final MerchandizingConfig.Location location = ((MerchandizingCampaign)o).config.location;
        int n;
        if (MerchandizingConfig.Section.TOP.equals(location.getSection())) {
            n = 10000 + location.index;
        }
        else if (MerchandizingConfig.Section.ABOVE_SUPERCARDS.equals(location.getSection())) {
            n = 20000 + location.index;
        }
        else if (MerchandizingConfig.Section.IN_SUPERCARDS.equals(location.getSection())) {
            // E.g. index 4 gives 30004; an index of 10000 or more reaches the next band's range.
            n = 30000 + location.index;
        }
        else if (MerchandizingConfig.Section.BELOW_SUPERCARDS.equals(location.getSection())) {
            n = 40000 + location.index;
        }
        else {
            n = 0;
        }
        return n;
    }
}
