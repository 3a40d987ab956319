package app.eventstore;

import android.database.Cursor;

import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;

public final class UploadStateReader implements EventStore.ResultMapper {
    public final long nowMs;

    public UploadStateReader(long nowMs) {
        this.nowMs = nowMs;
    }

    @Override
    public final Object apply(Object input) {
        Cursor cursor = (Cursor)input;
        cursor.moveToNext();
        long lastUploadMs = cursor.getLong(0);
        return new TimeWindow(lastUploadMs, this.nowMs);
    }
}
