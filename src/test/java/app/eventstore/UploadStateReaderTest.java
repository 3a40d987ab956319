/*
 * Feeds UploadStateReader a one-row cursor holding the last metrics upload time and checks the
 * TimeWindow it returns: the stored time is the start, and the time given to the constructor is
 * the end.
 */
package app.eventstore;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.MatrixCursor;

import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The event store's upload-window step runs the datatransport library's own code by reflection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadStateReaderTest {
    @Test
    public void theWindowRunsFromTheLastMetricsUploadUntilNow() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"last_metrics_upload_ms"});
        cursor.addRow(new Object[]{1_000L});

        // The window runs from 1000 ms, read from the cursor, to 5000 ms, taken from the
        // constructor.
        TimeWindow window = (TimeWindow) new UploadStateReader(5_000L).apply(cursor);

        assertEquals(1_000L, window.getStartMs());
        assertEquals(5_000L, window.getEndMs());
    }
}
