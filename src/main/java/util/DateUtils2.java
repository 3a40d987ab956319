package util;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Date comparisons against the current time.
 */
public final class DateUtils2 {

    private DateUtils2() {
    }

    /** True when date lies after now. */
    public static boolean isInFuture(Date date) {
        return date != null && date.getTime() > System.currentTimeMillis();
    }

    /**
     * Whole units from start to end, rounded down; for example 36 hours are 1 day. Negative when
     * end is before start.
     */
    public static int daysBetween(Date start, Date end, TimeUnit unit) {
        return (int) unit.convert(end.getTime() - start.getTime(), TimeUnit.MILLISECONDS);
    }
}
