/*
 * Chooses a notification-channel implementation by SDK level when constructed: Android O (API 26)
 * and above wrap a real NotificationChannel, while older versions get LegacyChannel. Both getters
 * only forward to that delegate, so the choice is fixed for the object's life.
 */
package app.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.os.Build;

public final class NotificationChannelFactory implements NotificationChannelSource {

    public final NotificationChannelSource delegate;

    public NotificationChannelFactory(final String id, final String name, final int importance) {
        // Below O, the id, name and importance are not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            delegate = new PlatformChannel(id, name, importance);
        } else {
            delegate = new LegacyChannel();
        }
    }

    @Override
    public final NotificationChannel getChannel() {
        return delegate.getChannel();
    }

    @Override
    public final String getId() {
        return delegate.getId();
    }

    @TargetApi(26)
    public static final class PlatformChannel implements NotificationChannelSource {

        public final NotificationChannel channel;

        public PlatformChannel(final String id, final String name, final int importance) {
            final NotificationChannel channel;
            channel = new NotificationChannel(id, name, importance);
            this.channel = channel;
        }

        @Override
        public final NotificationChannel getChannel() {
            return channel;
        }

        @Override
        public final String getId() {
            return channel.getId();
        }

    }

    public static final class LegacyChannel implements NotificationChannelSource {

        @Override
        public final NotificationChannel getChannel() {
            // Callers must check the SDK level before asking for a channel on pre-O devices.
            throw new IllegalStateException(
                "Notification Channels are not supported by this version of Android.");
        }

        @Override
        public final String getId() {
            // Legacy channels report an empty id.
            return "";
        }

    }

}
