package pricing;

import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.Range;
import com.soltator.views.TextUtils;

import java.util.Currency;
import java.util.Locale;

/**
 * Prices of the price range screens: formats a price for a range (the range's top shows as "€50+",
 * as it stands for that price and above) and maps prices to and from the positions of a price
 * slider whose bounds are the range's bounds.
 *
 * The slider is not linear: positions follow the square root of the price's share of the range, so
 * that the low prices, where most bottles are, get more of the slider. For a range 0..100, the
 * middle position 50 stands for 25.
 */
public final class LabelScanManager {

    private LabelScanManager() {
    }

    /**
     * The price in the currency, without decimals when it is whole; "+" is added when range is
     * given and the price is at or above its top.
     */
    public static String formatPrice(float price, Currency currency, Locale locale, PriceRange range) {
        String text = TextUtils.avgPriceFormatter(price, currency, locale);
        Range bounds = range == null ? null : range.price_range;
        if (bounds != null && bounds.maximum > bounds.minimum && price >= bounds.maximum) {
            text += "+";
        }
        return text;
    }

    public static String formatPrice(int price, Currency currency, Locale locale, PriceRange range) {
        return formatPrice((float) price, currency, locale, range);
    }

    /** As formatPrice(float, Currency, ...), for a currency given by its code (null: none). */
    public static String formatPrice(float price, String currencyCode, Locale locale, PriceRange range) {
        Currency currency = null;
        if (currencyCode != null) {
            try {
                currency = Currency.getInstance(currencyCode.toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                currency = null;
            }
        }
        return formatPrice(price, currency, locale, range);
    }

    /** The slider position that stands for price, within the range's bounds. */
    public static int priceToSliderValue(PriceRange range, float price) {
        Range bounds = range == null ? null : range.price_range;
        if (bounds == null || bounds.maximum <= bounds.minimum) {
            return Math.round(price);
        }
        float span = bounds.maximum - bounds.minimum;
        float share = clamp((price - bounds.minimum) / span);
        return Math.round(bounds.minimum + span * (float) Math.sqrt(share));
    }

    /** The price that the slider position stands for. */
    public static float sliderValueToPrice(PriceRange range, float value) {
        Range bounds = range == null ? null : range.price_range;
        if (bounds == null || bounds.maximum <= bounds.minimum) {
            return value;
        }
        float span = bounds.maximum - bounds.minimum;
        float share = clamp((value - bounds.minimum) / span);
        return bounds.minimum + span * share * share;
    }

    public static float priceAt(PriceRange range, int value) {
        return sliderValueToPrice(range, value);
    }

    private static float clamp(float share) {
        if (!(share > 0f)) {
            return 0f;
        }
        return Math.min(share, 1f);
    }
}
