/*
 * Keeps telemetry events as text lines. log queues each event and drops the oldest ones beyond
 * config.maxEvents, and once start has chosen the file it also flushes the queue there. start then
 * hands the client to each listener registered through onComplete, in the order they were added.
 * shutdown writes what is queued and clears the started flag, so events logged afterwards wait in
 * memory until start runs again.
 */
package telemetry;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayDeque;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;

/**
 * Records telemetry events, one line each, in a log file of the app's cache once started. Events
 * logged before start() wait in memory; at most the config's maxEvents are kept.
 */
public final class TelemetryClient {

    public interface StartListener {
        void onStarted(TelemetryClient client);
    }

    static final ServiceLogger LOG = ServiceLogging.getLogger(TelemetryClient.class);

    public final TelemetryConfig config;
    final ArrayDeque<String> pending = new ArrayDeque<>();
    final ArrayDeque<StartListener> startListeners = new ArrayDeque<>();
    File logFile;
    boolean started;

    TelemetryClient(Builder builder) {
        // Without a config the defaults apply, which keep 500 events.
        this.config = builder.config != null ? builder.config : new TelemetryConfig.Builder().build();
    }

    public TelemetryClient start(Context context) {
        File dir = new File(context.getCacheDir(), "telemetry");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            LOG.log(4, "Cannot create telemetry folder {}", dir);
        }
        logFile = new File(dir, "events.log");
        started = true;
        // The events queued before start are written before any listener runs.
        flush();
        while (!startListeners.isEmpty()) {
            startListeners.removeFirst().onStarted(this);
        }
        return this;
    }

    /** Tells the listener once the client is started (at once when it already is). */
    public void onComplete(StartListener listener) {
        if (started) {
            listener.onStarted(this);
        } else {
            startListeners.add(listener);
        }
    }

    public void log(Object event) {
        pending.add(String.valueOf(event));
        // With maxEvents 500, a 501st event in the queue drops the oldest one. Once the client is
        // started each event is flushed right away, so the cap matters mostly before start.
        while (pending.size() > config.maxEvents) {
            pending.removeFirst();
        }
        if (started) {
            flush();
        }
    }

    void flush() {
        if (logFile == null || pending.isEmpty()) {
            return;
        }
        // The file is opened in append mode, so lines from earlier runs stay. Each event leaves
        // the queue just before it is written.
        try (FileWriter writer = new FileWriter(logFile, true)) {
            while (!pending.isEmpty()) {
                writer.write(pending.removeFirst());
                writer.write('\n');
            }
        } catch (IOException e) {
            LOG.log(4, "Cannot write telemetry events: {}", e);
        }
    }

    public void shutdown() {
        flush();
        started = false;
        // Drops whatever the flush could not write.
        pending.clear();
    }

    public static final class Builder {
        public TelemetryConfig config;

        public TelemetryClient build() {
            return new TelemetryClient(this);
        }
    }
}
