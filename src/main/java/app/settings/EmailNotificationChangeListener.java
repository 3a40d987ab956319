/*
 * Keeps a Notification model's email-delivery flag in step with its toggle preference. It then
 * queues a worker job that reports the change with the preference key, the previous email value,
 * the group and type ids, and both current delivery flags.
 */
package app.settings;

import androidx.preference.Preference;

import com.soltator.jsonModels.Notification;
import com.soltator.workers.SendNotificationsSettingsWorker;

import java.io.Serializable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class EmailNotificationChangeListener implements Preference.OnPreferenceChangeListener {
    public final Notification notification;

    public EmailNotificationChangeListener(Notification notification) {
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
            // This is read before the setter. For an on-to-off toggle, the job gets old value true
            // and current email flag false.
            boolean deliverEmail = notification.isDeliverEmail();
            notification.setDeliverEmail(value);
            SendNotificationsSettingsWorker.enqueueSettingsChange(preference.getKey(), deliverEmail, notification.getGroupId().intValue(), notification.getTypeId().intValue(), notification.isDeliverEmail(), notification.isDeliverDevice());
            return true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return false;
        }
    }
}
