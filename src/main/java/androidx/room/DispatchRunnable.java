package androidx.room;

import android.content.Context;

import com.soltator.firebase.FcmListenerService;

import java.util.Map;

/**
 * Runs one small task picked by type. Type 4 shows a local notification: target is the Context,
 * first the message text and second the String map of the other payload keys.
 */
public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object first;
    public final Object second;

    public DispatchRunnable(int type, Object target, Object first, Object second) {
        this.type = type;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (type) {
            case 4:
                // Shown through the same path as a received push message.
                FcmListenerService.showNotification((Context) target, (String) first, (Map<String, String>) second);
                break;
            default:
                break;
        }
    }
}
