/*
 * Builds an index of a wine's per-vintage merchant price and availability entries, keyed by
 * vintage id. The constructor walks the vintages list and skips any entry whose availability or
 * availability vintage is null. It copies the parent's market onto each kept entry, which changes
 * the caller's objects, and stores that entry under the vintage id. A null parent or a null
 * vintages list leaves the map empty.
 */
package app.holders;

import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.WineIndexCheckoutPricesAndAvailability;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;

import java.util.HashMap;
import java.util.List;

public final class VintageAvailabilityMap {
    public final String wineId;
    /**
     * Filled only by the constructor, though the map stays mutable through the public field.
     */
    public final HashMap<Long, MerchantCheckoutPricesAndAvailability> vintagesById = new HashMap<>();

    public VintageAvailabilityMap(final String wineId,
            final WineIndexCheckoutPricesAndAvailability wineIndexCheckoutPricesAndAvailability) {
        this.wineId = wineId;
        if (wineIndexCheckoutPricesAndAvailability != null) {
            final List<MerchantCheckoutPricesAndAvailability> vintages =
                    wineIndexCheckoutPricesAndAvailability.vintages;
            if (vintages != null) {
                for (MerchantCheckoutPricesAndAvailability merchantPrice : vintages) {
                    final PriceAvailabilityBackend availability = merchantPrice.availability;
                    if (availability != null) {
                        final PriceAvailabilityBackend.MyVintage vintage = availability.vintage;
                        if (vintage != null) {
                            // The market is written onto the entry before it is stored, so every
                            // mapped entry carries its parent's market.
                            merchantPrice.market = wineIndexCheckoutPricesAndAvailability.market;
                            // Two entries with the same vintage id keep the later one, since put
                            // replaces the earlier value.
                            vintagesById.put(vintage.id, merchantPrice);
                        }
                    }
                }
            }
        }
    }
}
