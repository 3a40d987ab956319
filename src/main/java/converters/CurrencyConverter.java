/*
 * Stores a Currency column as its ISO 4217 code, such as EUR, and rebuilds the Currency through
 * Currency.getInstance.
 */
package converters;

import java.util.Currency;

import org.greenrobot.greendao.converter.PropertyConverter;

/** Stores a Currency as text; NULL stays null both ways. */
public class CurrencyConverter implements PropertyConverter<Currency, String> {

    public Currency fromDatabaseValue(String value) {
        // A stored code that is not a known currency makes getInstance throw
        // IllegalArgumentException.
        return value == null ? null : Currency.getInstance(value);
    }

    @Override
    public Currency convertToEntityProperty(String databaseValue) {
        return fromDatabaseValue(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(Currency value) {
        return value == null ? null : value.getCurrencyCode();
    }
}
