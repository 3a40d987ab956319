/*
 * Keeps a Notification model's device-delivery flag in step with its toggle preference. It then
 * queues a worker job that reports the change with the preference key, the previous device value,
 * the group and type ids, and both current delivery flags.
 */
package app.settings;

import androidx.preference.Preference;

import com.soltator.jsonModels.Notification;
import com.soltator.workers.SendNotificationsSettingsWorker;

import java.io.Serializable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class DeviceNotificationChangeListener implements Preference.OnPreferenceChangeListener {
    public final Notification notification;

    public DeviceNotificationChangeListener(Notification notification) {
        this.notification = notification;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        Notification notification = this.notification;
        try {
            // If newValue is not a Boolean, or the group or type id is null, an exception is
            // thrown here or below. It is sent to Crashlytics and false is returned, so the
            // preference rejects the change.
            boolean value = ((Boolean) newValue).booleanValue();
            // This is read before the setter. For an off-to-on toggle, the job gets old value
            // false and current device flag true.
            boolean deliverDevice = notification.isDeliverDevice();
            notification.setDeliverDevice(value);
            SendNotificationsSettingsWorker.enqueueSettingsChange(preference.getKey(), deliverDevice, notification.getGroupId().intValue(), notification.getTypeId().intValue(), notification.isDeliverEmail(), notification.isDeliverDevice());
            return true;
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }
}
