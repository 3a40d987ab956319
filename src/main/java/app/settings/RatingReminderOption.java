/*
 * Lists the rating-reminder choices, each with a title string, an optional summary string, a
 * preference key and the delay before the reminder in milliseconds.
 */
package app.settings;

import java.util.concurrent.TimeUnit;

import soltator.web.app.R;

/**
 * The settings store ordinals, and RatingReminderAlarmThread indexes values() with them.
 * Reordering or inserting constants therefore changes the meaning of saved values and of the
 * default ordinal 5.
 */
public enum RatingReminderOption {
    NEVER(R.string.never, Integer.valueOf(R.string.dont_send_me_the_reminder), "pref_key_rating_reminder_never", 0),
    ONE_HOUR(R.string.after_1_hour, null, "pref_key_rating_reminder_1_hour", TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS)),
    TWO_HOURS(R.string.after_2_hours, null, "pref_key_rating_reminder_2_hours", TimeUnit.MILLISECONDS.convert(2, TimeUnit.HOURS)),
    SIX_HOURS(R.string.after_6_hours, null, "pref_key_rating_reminder_6_hours", TimeUnit.MILLISECONDS.convert(6, TimeUnit.HOURS)),
    TWELVE_HOURS(R.string.after_12_hours, null, "pref_key_rating_reminder_12_hours", TimeUnit.MILLISECONDS.convert(12, TimeUnit.HOURS)),
    TWENTYFOUR_HOURS(R.string.after_24_hours, null, "pref_key_rating_reminder_24_hours", TimeUnit.MILLISECONDS.convert(24, TimeUnit.HOURS));
    
    /**
     * Zero, used only by NEVER, makes the alarm thread cancel the reminder and clear the stored
     * ids. ONE_HOUR is 3,600,000.
     */
    public final long delayMillis;
    public final String preferenceKey;
    /**
     * Null for every constant except NEVER.
     */
    public final Integer summaryRes;
    public final int titleRes;

    RatingReminderOption(int titleRes, Integer summaryRes, String preferenceKey, long delayMillis) {
        this.titleRes = titleRes;
        this.summaryRes = summaryRes;
        this.preferenceKey = preferenceKey;
        this.delayMillis = delayMillis;
    }

}
