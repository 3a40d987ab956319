package ga;

import android.content.BroadcastReceiver;

/** Base type of the app's own broadcast receivers, which ReceiverRegistrar registers. */
public abstract class AppBroadcastReceiver extends BroadcastReceiver {
}
