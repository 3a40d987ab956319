package app.util;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/** Delivery-time arithmetic for analytics. */
public final class DateUtils {

    private DateUtils() {
    }

    /** Whole hours from now until {@code date}; 0 for no date, negative for a date past. */
    public static long toHours(Date date) {
        if (date == null) {
            return 0L;
        }
        return TimeUnit.MILLISECONDS.toHours(date.getTime() - System.currentTimeMillis());
    }

    /** Same as {@link #toHours(Date)}. */
    public static long parseDate(Date date) {
        return toHours(date);
    }
}
