package util;

import java.util.Date;

/**
 * Date checks.
 */
public final class DateUtils2 {

    /**
     * True when the date lies after the current time.
     */
    public static boolean isInFuture(Date date) {
        return date.getTime() > System.currentTimeMillis();
    }
}
