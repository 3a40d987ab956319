package helpers;

import java.util.Date;

/** Holds the time at which the app first read this holder (its class was loaded). */
public final class DateHolder {

    public static final Date date = new Date();

    private DateHolder() {
    }
}
