package app.ui2;

import android.location.Location;

/**
 * Receives location results and the host's lifecycle, retry and refresh events.
 */
public interface LocationCallbacks {
    void onCoordinates(double d, double d2);

    void onDismiss2();

    void onLocation(Location location);

    void onPause2();

    void onResume2();

    void onRetry();

    void onStart2();

    void onStop2();

    void onRefresh();

    /** Told about the items of a location list; the shared callback only declares it. */
    interface ItemListener {
    }
}
