package app.ui2;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Small text helpers: colours for HTML markup, lists, ordinals and ISO 8601 dates. */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The colour {@code colorRes} as "#RRGGBB", for a {@code <font color=...>} tag. */
    public static String getHexString(Context context, @ColorRes int colorRes) {
        int color = ContextCompat.getColor(context, colorRes);
        return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
    }

    /** The items that are not null, joined with ", " (e.g. ids for a query, parts of a line). */
    public static String joinWithoutNulls(Collection<?> items) {
        StringBuilder out = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                if (item == null) {
                    continue;
                }
                if (out.length() > 0) {
                    out.append(", ");
                }
                out.append(item);
            }
        }
        return out.toString();
    }

    /** {@code number} with its English ordinal suffix: 1st, 2nd, 3rd, 4th, 11th, 12th, 13th, 21st. */
    public static String getOrdinalSuffix(int number) {
        int lastTwo = Math.abs(number) % 100;
        String suffix;
        if (lastTwo >= 11 && lastTwo <= 13) {
            suffix = "th";
        } else {
            switch (lastTwo % 10) {
                case 1:
                    suffix = "st";
                    break;
                case 2:
                    suffix = "nd";
                    break;
                case 3:
                    suffix = "rd";
                    break;
                default:
                    suffix = "th";
                    break;
            }
        }
        return number + suffix;
    }

    /** {@code date} in ISO 8601 form in UTC, e.g. "2021-03-04T05:06:07Z"; null stays null. */
    public static String getISO8601Date(Date date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
