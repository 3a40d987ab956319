/*
 * Reschedules the rating-reminder alarm for RatingReminderManager off the calling thread. It reads
 * the chosen RatingReminderOption from the settings file and lets a positive remote config value
 * replace that option's delay. It cancels any existing alarm for RatingReminderAlarmReceiver. When
 * the delay is zero, it clears the stored vintage ids. Otherwise it sets a new alarm. A non-null
 * vintageId builds a fresh pending intent that carries the id and a one-wine or several-wines
 * flag. A null one re-arms the existing pending intent.
 */
package app.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;

import com.soltator.settings.RatingReminderAlarmReceiver;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import app.ui2.AppConfigManager;

public final class RatingReminderAlarmThread extends Thread {
    public final Long vintageId;
    public final RatingReminderManager manager;

    public RatingReminderAlarmThread(RatingReminderManager manager, Long vintageId) {
        this.manager = manager;
        this.vintageId = vintageId;
    }

    @Override
    public final void run() {
        RatingReminderManager manager = this.manager;
        Intent intentAlarmReceiver = new Intent(manager.context, RatingReminderAlarmReceiver.class);
        Long vintageId = this.vintageId;
        if (vintageId != null) {
            intentAlarmReceiver.putExtra("LOCAL_USER_VINTAGE_ID", vintageId);
        }
        AlarmManager alarmManager = (AlarmManager) manager.context.getSystemService("alarm");
        if (alarmManager == null) {
            return;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(manager.context, 0, intentAlarmReceiver, 603979776);
        // The stored int is an ordinal and must be 0 to 5. The default 5 selects TWENTYFOUR_HOURS,
        // 86,400,000 ms.
        RatingReminderOption option = RatingReminderOption.values()[manager.settings().getInt("pref_key_rating_reminder", 5)];
        manager.getClass();
        AppConfigManager app_config_manager = AppConfigManager.getInstance();
        app_config_manager.getClass();
        long remoteFrequencySeconds = app_config_manager.getLong("rating_reminder_frequency");
        long delay = option.delayMillis;
        // A positive remote value, in seconds, overrides any option except NEVER: 3600 gives
        // 3,600,000 ms.
        if (remoteFrequencySeconds > 0 && delay != 0) {
            delay = TimeUnit.MILLISECONDS.convert(remoteFrequencySeconds, TimeUnit.SECONDS);
        }
        if (pendingIntent != null) {
            // The existing pending intent is itself cancelled only when reminders are off or a new
            // one replaces it. With a null vintageId it is kept, so it can be re-armed below.
            if (delay == 0 || vintageId != null) {
                pendingIntent.cancel();
            }
            alarmManager.cancel(pendingIntent);
        }
        if (delay == 0) {
            manager.preferences.edit().remove("PREF_KEY_SET_USER_VINTAGE_ID").apply();
            return;
        }
        Intent intent = new Intent(manager.context, RatingReminderAlarmReceiver.class);
        if (vintageId != null) {
            intent.putExtra("LOCAL_USER_VINTAGE_ID", vintageId);
        }
        // The id set already holds the id that RatingReminderManager just added. So the first id
        // gives one entry and ARG_IS_ONE_WINE, and a second different id gives two entries and
        // ARG_ARE_SEVERAL_WINES.
        if (new HashSet(manager.preferences.getStringSet("PREF_KEY_SET_USER_VINTAGE_ID", new HashSet())).size() > 1) {
            intent.putExtra("ARG_ARE_SEVERAL_WINES", true);
        } else {
            intent.putExtra("ARG_IS_ONE_WINE", true);
        }
        if (vintageId != null) {
            pendingIntent = PendingIntent.getBroadcast(manager.context, 0, intent, 201326592);
        }
        // With a null vintageId and no existing pending intent, nothing is scheduled. The trigger
        // is elapsedRealtime plus the delay; for TWO_HOURS that adds 7,200,000 ms.
        if (pendingIntent != null) {
            alarmManager.set(3, SystemClock.elapsedRealtime() + delay, pendingIntent);
        }
    }
}
