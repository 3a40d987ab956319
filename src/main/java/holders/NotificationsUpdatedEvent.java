package holders;

import com.soltator.jsonModels.Notification;

import java.util.List;

/**
 * Posted when the user's notifications changed: either the unread count (-1 when it is not
 * known) after a refresh, or the notification settings the server sent back after an update.
 */
public final class NotificationsUpdatedEvent {
    public final int count;
    public final List<Notification> settings;

    public NotificationsUpdatedEvent(int count) {
        this.count = count;
        this.settings = null;
    }

    public NotificationsUpdatedEvent(List<Notification> settings) {
        this.count = -1;
        this.settings = settings;
    }
}
