package app.eventstore;

import android.database.Cursor;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

/**
 * Records each (count, source) row as dropped. Index 0 means MESSAGE_TOO_OLD and any other index
 * MAX_RETRIES_REACHED. An empty cursor records nothing, and the result is always null.
 */
public final class DroppedEventMarker implements EventStore.ResultMapper {
    public final int reason;
    public final EventStore store;

    public DroppedEventMarker(EventStore store, int index) {
        this.reason = index;
        this.store = store;
    }

    @Override
    public final Object apply(Object cursor) {
        EventStore store = this.store;
        switch (this.reason) {
            case 0:
                Cursor cursor2 = (Cursor) cursor;
                while (cursor2.moveToNext()) {
                    int count = cursor2.getInt(0);
                    String source = cursor2.getString(1);
                    store.markDropped(count, LogEventDropped.Reason.MESSAGE_TOO_OLD, source);
                }
                return null;
            default:
                Cursor cursor3 = (Cursor) cursor;
                while (cursor3.moveToNext()) {
                    int count = cursor3.getInt(0);
                    String source = cursor3.getString(1);
                    store.markDropped(count, LogEventDropped.Reason.MAX_RETRIES_REACHED, source);
                }
                return null;
        }
    }
}
