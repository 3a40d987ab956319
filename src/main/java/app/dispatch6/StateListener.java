package app.dispatch6;

import app.events.EventStore;

/**
 * CallbackDispatcher.execute reports every stored page through onPageChanged with page 1.
 */
public interface StateListener {
    void onPageChanged(EventStore store, int page);

    void onPageUpdated(EventStore store, int page,boolean loadStart);
}
