/*
 * Builds a CheckoutPriceBackend by copying id, amount and currency from the price stored under
 * priceId in the wrapper's prices map, returning null when the wrapper is null, the id is absent
 * or the stored price is null.
 */
package app.ui2;

import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

public final class CheckoutPriceLookup {

    public static CheckoutPriceBackend findCheckoutPrice(long priceId, PriceAvailabilityHelper.ExploreResultWrapper exploreResultWrapper) {
        CheckoutPriceBackend generateCheckoutPriceBackend = null;
        // The containsKey check guards the lookup, and the null test below still covers a key
        // mapped to null.
        if (exploreResultWrapper != null && exploreResultWrapper.prices.containsKey(priceId)) {
            PriceAvailabilityResponse.Price price = exploreResultWrapper.prices.get(priceId, null);
            if (price != null) {
                generateCheckoutPriceBackend = new CheckoutPriceBackend();
                generateCheckoutPriceBackend.id = price.id;
                generateCheckoutPriceBackend.amount = price.amount;
                generateCheckoutPriceBackend.currency = price.currency;
            }
        }
        return generateCheckoutPriceBackend;
    }
}
