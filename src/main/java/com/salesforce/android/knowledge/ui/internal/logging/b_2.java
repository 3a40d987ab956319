package com.salesforce.android.knowledge.ui.internal.logging;

import android.app.Activity;

import com.salesforce.android.service.common.utilities.internal.connectivity.ConnectivityTracker;
import com.salesforce.android.service.common.utilities.internal.device.OrientationTracker;

import monitor.ActivityMonitor;

/**
 * Logs the app's state changes while the knowledge UI runs: screens shown and hidden, orientation
 * and connectivity. a is the logger (null when stopped), c the activity monitor, d and p the
 * orientation and connectivity trackers.
 */
public final class b_2 implements ActivityMonitor.Listener, OrientationTracker.Listener, ConnectivityTracker.Listener {
    public e_2 a;
    public final ActivityMonitor c;
    public final String instanceId;
    public OrientationTracker d;
    public ConnectivityTracker p;

    public b_2(ActivityMonitor activityMonitor, String instanceId) {
        this.c = activityMonitor;
        this.instanceId = instanceId;
    }

    void log(String line) {
        e_2 logger = a;
        if (logger != null) {
            logger.c(line + " instance=" + instanceId);
        }
    }

    @Override
    public void onActivityShown(Activity activity) {
        log("activity_shown name=" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityHidden(Activity activity) {
        log("activity_hidden name=" + activity.getClass().getSimpleName());
    }

    @Override
    public void onOrientationChanged(int orientation) {
        log("orientation value=" + orientation);
    }

    @Override
    public void onConnectivityChanged(boolean connected) {
        log("connectivity connected=" + connected);
    }
}
