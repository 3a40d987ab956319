package app.eventstore;

import android.database.Cursor;

public final class UploadStateReader implements EventStore.ResultMapper {
    public final long nowMs;

    public UploadStateReader(long nowMs) {
        this.nowMs = nowMs;
    }

    /** The store's time-window step: from the last metrics upload until nowMs. */
    @Override
    public final Object apply(Object input) {
        return EventStore.runStoreStep(null, "lambda$getTimeWindow$21", new Class<?>[]{long.class, Cursor.class}, this.nowMs, input);
    }
}
