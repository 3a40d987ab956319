package app.eventstore;

import android.database.Cursor;

/**
 * Records each (count, source) row of the cursor as dropped: index 0 is the store's clean-up step
 * (MESSAGE_TOO_OLD), any other index its failure step (MAX_RETRIES_REACHED). The result is always
 * null.
 */
public final class DroppedEventMarker implements EventStore.ResultMapper {
    public final int reason;
    public final Object store;

    public DroppedEventMarker(Object store, int index) {
        this.reason = index;
        this.store = store;
    }

    @Override
    public final Object apply(Object cursor) {
        switch (this.reason) {
            case 0:
                return EventStore.runStoreStep(this.store, "lambda$cleanUp$11", new Class<?>[]{Cursor.class}, cursor);
            default:
                return EventStore.runStoreStep(this.store, "lambda$recordFailure$3", new Class<?>[]{Cursor.class}, cursor);
        }
    }
}
