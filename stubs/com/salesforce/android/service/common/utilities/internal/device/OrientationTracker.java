// Stand-in for the Salesforce Service SDK common library (com.salesforce.service:service-common), not served by any registry.
package com.salesforce.android.service.common.utilities.internal.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

/** Tells its listener when the screen turns between portrait and landscape, while registered. */
public final class OrientationTracker extends BroadcastReceiver {

    public interface Listener {
        void onOrientationChanged(int orientation);
    }

    public final Context a;
    public final Listener b;
    public int c;

    OrientationTracker(Context context, Listener listener) {
        this.a = context;
        this.b = listener;
        this.c = context.getResources().getConfiguration().orientation;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int orientation = a.getResources().getConfiguration().orientation;
        if (orientation != c && orientation != Configuration.ORIENTATION_UNDEFINED) {
            c = orientation;
            b.onOrientationChanged(orientation);
        }
    }

    /** Builder: a is the context, b the listener; a() registers the tracker. */
    public static final class a_2 {
        public Context a;
        public Listener b;

        public OrientationTracker a() {
            OrientationTracker tracker = new OrientationTracker(a, b);
            a.registerReceiver(tracker, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
            return tracker;
        }
    }
}
