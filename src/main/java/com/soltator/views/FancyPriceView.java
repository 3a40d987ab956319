package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

/**
 * Shows a price in its currency, e.g. on a buy button: "€12" for a whole amount, "€12.50"
 * otherwise, or always with the currency's decimals when asked to.
 */
public class FancyPriceView extends AppCompatTextView {

    public FancyPriceView(Context context) {
        super(context);
    }

    public FancyPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FancyPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows {@code amount} in the currency with the ISO code {@code currencyCode}. */
    public void setPrice(double amount, String currencyCode) {
        setPrice(amount, currencyCode, false);
    }

    /**
     * Shows {@code amount} in the currency {@code currencyCode}; with {@code showDecimals} the
     * currency's decimals show even for a whole amount.
     */
    public void setPrice(double amount, String currencyCode, boolean showDecimals) {
        Locale locale = Locale.getDefault();
        setText(showDecimals
                ? TextUtils.avgPriceFormatterWithZeroes(amount, currencyCode, locale)
                : TextUtils.avgPriceFormatter(amount, currencyCode, locale));
    }

    /** Shows {@code amount} in {@code currency}. */
    public void setPrice(double amount, Currency currency) {
        setPrice(amount, currency == null ? null : currency.getCurrencyCode(), false);
    }

    public void setPrice(BigDecimal amount, String currencyCode) {
        setPrice(amount, currencyCode, false);
    }

    public void setPrice(BigDecimal amount, String currencyCode, boolean showDecimals) {
        setPrice(amount == null ? 0d : amount.doubleValue(), currencyCode, showDecimals);
    }

    /** Clears the price and its text. */
    public void reset() {
        setText(null);
    }
}
