package app.dispatch4;

import androidx.core.app.NotificationCompat;

/**
 * Where the chat notifier gets a fresh notification builder for each notification it posts.
 */
public interface DispatchSource {

    NotificationCompat.Builder newBuilder();
}
