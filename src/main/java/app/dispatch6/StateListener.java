package app.dispatch6;

import com.google.android.datatransport.runtime.TransportContext;

/**
 * Schedules upload work for a transport context; the initializer schedules every context that has
 * stored events with attempt 1.
 */
public interface StateListener {
    void onPageChanged(TransportContext store, int page);

    void onPageUpdated(TransportContext store, int page,boolean loadStart);
}
