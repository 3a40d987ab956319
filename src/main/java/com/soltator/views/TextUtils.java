package com.soltator.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import java.text.DateFormat;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import on.DisplayFormat;

/**
 * Text helpers shared by the screens: ratings, prices, relative times and search-word bolding.
 */
public class TextUtils {

    private static final Pattern NUMBERS = Pattern.compile("\\d+");

    /** A rating with one decimal, e.g. 4.2 becomes "4.2" (with the locale's decimal sign). */
    public static String getRatingString(double rating) {
        return String.format(Locale.getDefault(), "%.1f", rating);
    }

    /** A rating with one decimal; an absent rating gives an empty string. */
    public static String getRatingString(Number rating) {
        return rating == null ? "" : getRatingString(rating.doubleValue());
    }

    /**
     * An average price in {@code currencyCode}, formatted for {@code locale}. Whole amounts show no
     * decimals ("€12"), others show the currency's decimals ("€12.50").
     */
    public static String avgPriceFormatter(double amount, String currencyCode, Locale locale) {
        NumberFormat format = currencyFormat(currencyCode, locale);
        if (amount == Math.rint(amount)) {
            format.setMinimumFractionDigits(0);
            format.setMaximumFractionDigits(0);
        }
        return format.format(amount);
    }

    /** As {@link #avgPriceFormatter(double, String, Locale)}, for the country with that code. */
    public static String avgPriceFormatter(double amount, String currencyCode, String countryCode) {
        return avgPriceFormatter(amount, currencyCode, localeOfCountry(countryCode));
    }

    /** As {@link #avgPriceFormatter(double, String, Locale)}, for a currency given as such. */
    public static String avgPriceFormatter(double amount, Currency currency, Locale locale) {
        return avgPriceFormatter(amount, currency == null ? null : currency.getCurrencyCode(), locale);
    }

    /** A price in {@code currencyCode} that always shows the currency's decimals ("€12.00"). */
    public static String avgPriceFormatterWithZeroes(double amount, String currencyCode, Locale locale) {
        return currencyFormat(currencyCode, locale).format(amount);
    }

    /** As {@link #avgPriceFormatterWithZeroes(double, String, Locale)}, for a currency given as such. */
    public static String avgPriceFormatterWithZeroes(double amount, Currency currency, Locale locale) {
        return avgPriceFormatterWithZeroes(amount, currency == null ? null : currency.getCurrencyCode(), locale);
    }

    /** As {@link #avgPriceFormatterWithZeroes(double, String, Locale)}, for the country with that code. */
    public static String avgPriceFormatterWithZeroes(double amount, String currencyCode, String countryCode) {
        return avgPriceFormatterWithZeroes(amount, currencyCode, localeOfCountry(countryCode));
    }

    /** As {@link #avgPriceFormatter(double, String, String)}, for a currency given as such. */
    public static String avgPriceFormatter(double amount, Currency currency, String countryCode) {
        return avgPriceFormatter(amount, currency == null ? null : currency.getCurrencyCode(), countryCode);
    }

    /** As {@link #avgPriceFormatterWithZeroes(double, String, String)}, for a currency given as such. */
    public static String avgPriceFormatterWithZeroes(double amount, Currency currency, String countryCode) {
        return avgPriceFormatterWithZeroes(amount, currency == null ? null : currency.getCurrencyCode(), countryCode);
    }

    private static Locale localeOfCountry(String countryCode) {
        if (countryCode == null || countryCode.isEmpty()) {
            return Locale.getDefault();
        }
        return new Locale(Locale.getDefault().getLanguage(), countryCode.toUpperCase(Locale.US));
    }

    private static NumberFormat currencyFormat(String currencyCode, Locale locale) {
        NumberFormat format = NumberFormat.getCurrencyInstance(locale == null ? Locale.getDefault() : locale);
        if (currencyCode != null) {
            try {
                Currency currency = Currency.getInstance(currencyCode.toUpperCase(Locale.US));
                format.setCurrency(currency);
                format.setMinimumFractionDigits(Math.max(0, currency.getDefaultFractionDigits()));
                format.setMaximumFractionDigits(Math.max(0, currency.getDefaultFractionDigits()));
            } catch (IllegalArgumentException ignored) {
                // An unknown code keeps the locale's own currency.
            }
        }
        return format;
    }

    /** How long ago {@code date} was, e.g. "3 days ago". */
    public static String getTime(Date date, Locale locale, Context context) {
        return getTime(date, locale, context, DisplayFormat.DEFAULT);
    }

    /**
     * {@code date} for a list row: FULL gives the date itself ("March 3, 2021"), SHORT an
     * abbreviated relative time ("3 min. ago"), DEFAULT a relative time ("3 minutes ago").
     */
    public static String getTime(Date date, Locale locale, Context context, DisplayFormat format) {
        if (date == null) {
            return "";
        }
        if (format == DisplayFormat.FULL) {
            return DateFormat.getDateInstance(DateFormat.LONG, locale == null ? Locale.getDefault() : locale)
                    .format(date);
        }
        int flags = format == DisplayFormat.SHORT ? DateUtils.FORMAT_ABBREV_RELATIVE : 0;
        return relative(date.getTime(), System.currentTimeMillis(), flags);
    }

    /** As {@link #getTime(Date, Locale, Context, DisplayFormat)}, for an ISO 8601 time ("2021-03-04T05:06:07Z"). */
    public static String getTime(String isoTime, Locale locale, Context context, DisplayFormat format) {
        return getTime(parseIso8601(isoTime), locale, context, format);
    }

    /** As {@link #getTime(Date, Locale, Context)}, for an ISO 8601 time. */
    public static String getTime(String isoTime, Locale locale, Context context) {
        return getTime(parseIso8601(isoTime), locale, context, DisplayFormat.DEFAULT);
    }

    private static Date parseIso8601(String isoTime) {
        if (isoTime == null) {
            return null;
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss"};
        for (String pattern : patterns) {
            try {
                java.text.SimpleDateFormat parser = new java.text.SimpleDateFormat(pattern, Locale.US);
                parser.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                return parser.parse(isoTime);
            } catch (java.text.ParseException ignored) {
                // Tries the next form.
            }
        }
        return null;
    }

    /** How long before {@code now} (the server's clock) {@code date} was. */
    public static String getTime(Date date, Date now, Context context) {
        if (date == null) {
            return "";
        }
        long nowMillis = now == null ? System.currentTimeMillis() : now.getTime();
        return relative(date.getTime(), nowMillis, 0);
    }

    private static String relative(long time, long now, int flags) {
        // A time slightly ahead of "now" (clock skew) reads as just now rather than "in 1 minute".
        long when = Math.min(time, now);
        return DateUtils.getRelativeTimeSpanString(when, now, DateUtils.MINUTE_IN_MILLIS, flags).toString();
    }

    /** Text with HTML markup (bold, colour) turned into styled text. */
    public static Spanned getFormattedText(String html) {
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * {@code text} with every occurrence of the search words in bold, matched without regard to
     * case or accents; with {@code boldNumbers} every number in it is bold too.
     */
    public static Spannable addFilterBolding(Context context, String text, String[] filterWords, boolean boldNumbers) {
        return addFilterBolding(context, text, filterWords, boldNumbers, 0);
    }

    /** As {@link #addFilterBolding(Context, String, String[], boolean)}, the matches also coloured. */
    public static Spannable addFilterBolding(Context context, String text, String[] filterWords, boolean boldNumbers,
                                             @ColorRes int colorRes) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        String folded = fold(spannable.toString());
        int color = colorRes != 0 ? ContextCompat.getColor(context, colorRes) : 0;
        if (filterWords != null) {
            for (String word : filterWords) {
                if (word == null || word.trim().isEmpty()) {
                    continue;
                }
                String needle = fold(word.trim());
                int from = 0;
                int at;
                while ((at = folded.indexOf(needle, from)) >= 0) {
                    mark(spannable, at, at + needle.length(), color);
                    from = at + needle.length();
                }
            }
        }
        if (boldNumbers) {
            Matcher matcher = NUMBERS.matcher(spannable);
            while (matcher.find()) {
                mark(spannable, matcher.start(), matcher.end(), 0);
            }
        }
        return spannable;
    }

    /**
     * A filter chip's title with the search words in bold: in ruby on an unselected chip, in the
     * chip's own text colour on a selected one (its dark background carries the bright text).
     */
    public static Spannable addFilterColor(Context context, String text, String[] filterWords, boolean selected) {
        return addFilterBolding(context, text, filterWords, false, selected ? 0 : soltator.web.app.R.color.ruby);
    }

    private static void mark(SpannableString spannable, int start, int end, int color) {
        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (color != 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Lower case without accents, one char for one char so that indexes match the original. */
    private static String fold(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            String c = Normalizer.normalize(String.valueOf(s.charAt(i)), Normalizer.Form.NFD);
            out.append(Character.toLowerCase(c.charAt(0)));
        }
        return out.toString();
    }

    /**
     * The address as display lines: name, the street lines, "zip city", state and country. Empty
     * or missing parts are left out, so an address with only a city gives just the city.
     */
    public static String getFormattedAddress(com.soltator.databasemanager.othermodels.Address address) {
        if (address == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        String zipCity = joinNonEmpty(" ", address.zip, address.city);
        for (String line : new String[]{address.name, address.street, address.street2, zipCity, address.state, address.country}) {
            if (line != null && !line.trim().isEmpty()) {
                if (out.length() > 0) {
                    out.append('\n');
                }
                out.append(line.trim());
            }
        }
        return out.toString();
    }

    private static String joinNonEmpty(String separator, String first, String second) {
        boolean hasFirst = first != null && !first.trim().isEmpty();
        boolean hasSecond = second != null && !second.trim().isEmpty();
        if (hasFirst && hasSecond) {
            return first.trim() + separator + second.trim();
        }
        return hasFirst ? first.trim() : hasSecond ? second.trim() : null;
    }
}
