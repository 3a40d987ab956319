package app.notification;

/**
 * A source of the app's notifications: holds what posting them needs (see NotificationHelper).
 */
public interface NotificationSource {
}
