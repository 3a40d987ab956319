// Stand-in for the Salesforce Service SDK common library (com.salesforce.service:service-common), not served by any registry.
package com.salesforce.android.service.common.utilities.internal.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells its listener when the device goes on or off line, while registered; c() unregisters it. */
public final class ConnectivityTracker extends BroadcastReceiver {

    public interface Listener {
        void onConnectivityChanged(boolean connected);
    }

    public final Context a;
    public final Listener b;
    public boolean connected;

    ConnectivityTracker(Context context, Listener listener) {
        this.a = context;
        this.b = listener;
        this.connected = isConnected(context);
    }

    static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean now = isConnected(a);
        if (now != connected) {
            connected = now;
            b.onConnectivityChanged(now);
        }
    }

    public void c() {
        a.unregisterReceiver(this);
    }

    /** Builder: a(context, listener) registers a tracker for connectivity changes. */
    public static final class b_2 {
        @SuppressWarnings("deprecation")
        public ConnectivityTracker a(Context context, Listener listener) {
            ConnectivityTracker tracker = new ConnectivityTracker(context, listener);
            context.registerReceiver(tracker, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            return tracker;
        }
    }
}
