/*
 * Writes one telemetry line per app state change it is told of: an activity shown or hidden (by
 * its simple class name), a new orientation value, or connectivity turning on or off. Every line
 * gets the instance id appended and goes to the current logger. While logger is null, the line is
 * dropped.
 */
package com.salesforce.android.knowledge.ui.internal.logging;

import android.app.Activity;

import com.salesforce.android.service.common.utilities.internal.connectivity.ConnectivityTracker;
import com.salesforce.android.service.common.utilities.internal.device.OrientationTracker;

import monitor.ActivityMonitor;

/**
 * Logs the app's state changes while the knowledge UI runs: screens shown and hidden, orientation
 * and connectivity. The logger is null when stopped.
 */
public final class LifecycleLogger implements ActivityMonitor.Listener, OrientationTracker.Listener, ConnectivityTracker.Listener {
    public TelemetryLogger logger;
    public final ActivityMonitor activityMonitor;
    public final String instanceId;
    public OrientationTracker orientationTracker;
    public ConnectivityTracker connectivityTracker;

    public LifecycleLogger(ActivityMonitor activityMonitor, String instanceId) {
        this.activityMonitor = activityMonitor;
        this.instanceId = instanceId;
    }

    void log(String line) {
        // Reading the field once means the null check and the call use the same logger, even if
        // the field changes in between.
        TelemetryLogger logger = this.logger;
        if (logger != null) {
            logger.log(line + " instance=" + instanceId);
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
