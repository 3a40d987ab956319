package app.dispatch4;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * Builds chat notifications for one channel. A null channel id is kept as given: below API 26
 * notifications have no channel.
 */
public final class LearnMoreClickListener implements DispatchSource {
    public final Context context;
    public final String channelId;

    public LearnMoreClickListener(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    @Override
    public NotificationCompat.Builder newBuilder() {
        return new NotificationCompat.Builder(context, channelId);
    }
}
