/*
 * Picks a currency by trying sources in order. It takes the price range's currency first, then the
 * stored currency-code preference, then the stored country's currency if the local currency table
 * lists it, then euro for the "we" code, and finally US dollars. Failed lookups are reported to
 * Crashlytics, and the next fallback is tried.
 */
package app.ui2;

import android.content.SharedPreferences;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.DbCurrencyDao;
import com.soltator.restmanager.vivinomodels.PriceRange;

import java.util.Currency;
import java.util.Locale;

import soltator.database.DatabaseHelper;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import pricing.PriceRangeProvider;

public final class CurrencyResolver {

    /**
     * Find the currently relevant currency internal.
     *
     * @return Resolved currency, null if unknown.
     */
    public static Currency resolveCurrency() {
        final PriceRange priceRange = PriceRangeProvider.getPriceRange(false);
        // A null range, or a range without a currency, moves on to the preferences.
        final Currency shownCurrency = priceRange != null ? priceRange.currency : null;
        if (shownCurrency != null) {
            return shownCurrency;
        }

        Currency currency = null;
        final SharedPreferences preferences = CoreApplication.instance.getPreferences();

        String currencyKey = "pref_key_currency";
        if (preferences.contains(currencyKey)) {
            currency = Currency.getInstance(preferences.getString(currencyKey, null));
            if (currency != null) {
                return currency;
            }
        }

        final String country = "pref_key_country";
        String countryCode = CoreApplication.instance.getPreferences().getString(country, null);
        if (countryCode != null) {
            try {
                // An invalid country code throws and is caught here, so currency stays null and
                // the later fallbacks run.
                currency = Currency.getInstance(new Locale("", countryCode));
            } catch (IllegalArgumentException | NullPointerException exception) {
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        }

        // A currency found for the country is returned only if a DbCurrency row has the same code.
        // For example, "se" gives SEK, which is returned only if SEK is stored. Otherwise control
        // skips the else-if and drops to the USD default.
        if (currency != null) {
            String code = currency.getCurrencyCode();
            QueryBuilder builder = DatabaseHelper.getDaoSession().getDbCurrencyDao().queryBuilder();
            builder.where(DbCurrencyDao.Properties.Code.eq(code), new WhereCondition[0]);
            // fallback if country not found in db
            if (builder.unique() != null) {
                return currency;
            }
        }

        // special case for the "we" country code
        else if ("we".equals(countryCode)) {
            try {
                return Currency.getInstance("EUR");
            } catch (IllegalArgumentException | NullPointerException exception) {
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        }

        // USD is the final default. Null is returned only if this lookup also fails.
        try {
            return Currency.getInstance("USD");
        } catch (IllegalArgumentException | NullPointerException exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }

        return null;
    }
}
