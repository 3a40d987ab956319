package app.notification;

/**
 * Supplies the notification channels (see ChannelRepository).
 */
public interface ChannelProvider {
}
