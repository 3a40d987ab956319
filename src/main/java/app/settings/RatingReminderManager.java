/*
 * Coordinates rating reminders. Each RatingReminderEvent adds its item id to a string set in
 * preferences and starts a RatingReminderAlarmThread for that id. Each change of the reminder
 * option in the "wine_list" settings file starts a thread with no id to reschedule. The
 * constructor subscribes the instance to the default EventBus and to that settings file, so it
 * receives both from construction on.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.holders.RatingReminderEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

public final class RatingReminderManager implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static RatingReminderManager instance;
    public final Context context;
    public final SharedPreferences preferences;

    public RatingReminderManager(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
        EventBus.getDefault().register(this);
        // The option is chosen on the settings screen, which keeps its values in "wine_list".
        settings().registerOnSharedPreferenceChangeListener(this);
    }

    /** The settings screen's file, where the reminder's option is stored. */
    public SharedPreferences settings() {
        return context.getSharedPreferences("wine_list", Context.MODE_PRIVATE);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(RatingReminderEvent idParam) {
        HashSet hashSet = new HashSet();
        SharedPreferences sharedPreferences = this.preferences;
        Set stringSet = sharedPreferences.getStringSet("PREF_KEY_SET_USER_VINTAGE_ID", hashSet);
        HashSet hashSet2 = new HashSet(stringSet);
        hashSet2.add(Long.toString(idParam.itemId));
        // apply updates the in-memory preferences at once, so the thread started below already
        // sees the new id in the set.
        sharedPreferences.edit().putStringSet("PREF_KEY_SET_USER_VINTAGE_ID", new HashSet(hashSet2)).apply();
        Long l = idParam.itemId;
        new RatingReminderAlarmThread(this, l).start();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other keys in the settings file are ignored. The thread reads the new option value
        // itself.
        if ("pref_key_rating_reminder".equals(key)) {
            RatingReminderOption.values()[sharedPreferences.getInt(key, RatingReminderOption.TWENTYFOUR_HOURS.ordinal())].toString();
            new RatingReminderAlarmThread(this, null).start();
        }
    }
}
