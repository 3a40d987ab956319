package app.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import analytics.Analytics;

import com.soltator.activities.StoreHomeActivity;

import org.jetbrains.annotations.NotNull;

/**
 * Detects a shake from accelerometer events using a sliding window of recent samples. A shake is
 * declared when the window spans at least 250ms and about three quarters of its samples exceed the
 * threshold.
 */
public final class ShakeDetector implements SensorEventListener {
    public final Host
        host;
    public Sensor
        sensor;
    public final
    SampleWindow
        window;

    /** Marker for the receiver of detected shakes. */
    public interface Host {
    }

    // Our shake detection criteria.
    /**
     * The squared acceleration a sample must exceed to count as shaking.
     * <p>
     * The value 13^2 corresponds to an acceleration of 13m/s^2.
     */
    private static final
    float
        SHAKE_THRESHOLD_SQ = 13 * 13;
    /** Samples must span at least 250ms. */
    private static final
    long
        SHAKE_WINDOW_NANOS = 250000000L;
    /** Samples older than this are dropped while at least four are kept. */
    private static final
    long
        WINDOW_LATENCY_NANOS = 500000000L;

    /**
     * The host must be a StoreHomeActivity because onSensorChanged casts it back to that type.
     */
    public ShakeDetector(
        @NotNull final
        StoreHomeActivity
            host
    ) {
        this.window = new SampleWindow();
        this.host = host;
    }

    @Override
    public void
    onAccuracyChanged(
        final Sensor
            sensor,
        final int
            accuracy
    ) {}

    @Override
    public void
    onSensorChanged(
        @NotNull final
        SensorEvent
            event
    ) {
        final
        boolean
            shake;
        // Squared magnitude is compared with the squared threshold, so no square root is needed.
        // For example, (9, 9, 0) gives 162, which is under 169, so the sample is not shaking.
        shake = event.values[0] * event.values[0] + event.values[1] * event.values[1] + event.values[2] * event.values[2] > SHAKE_THRESHOLD_SQ;

        final
        long
            now;
        now = event.timestamp;

        // Remove samples that fell out of the window.
        {
            final
            long
                expiry;
            expiry = now - WINDOW_LATENCY_NANOS;
            // At least four samples are always kept, even when they are older than 500ms, so slow
            // event streams still have enough to judge. The difference form of the comparison
            // stays correct even if timestamps wrap.
            while (true) {
                if (
                    window.size < 4 ||
                    window.first == null ||
                    expiry - window.first.timeNanos <= 0
                ) break;
                window.removeFirst();
            }
        }

        // Append a new sample.
        {
            final
            Sample
                sample;
            // Samples are recycled through the pool so that steady sensor events do not allocate a
            // new object each time.
            sample = window.pool.create_sample();
            sample.timeNanos = now;
            sample.flagged = shake;
            sample.next = null;
            if (window.last != null) window.last.next = sample;
            window.last = sample;
            if (window.first == null) window.first = sample;
            window.size++;
            if (sample.flagged) window.shakeCount++;
        }

        // About three quarters of the samples must be shaking.
        final
        boolean
            declare_shake;
        // (size >> 1) + (size >> 2) is a floored three quarters. With 10 samples, 5 + 2 = 7 must
        // be flagged.
        declare_shake = window.last != null &&
                        window.first != null &&
                        window.last.timeNanos - window.first.timeNanos >= SHAKE_WINDOW_NANOS &&
                        window.shakeCount >= (window.size >> 1) + (window.size >> 2);

        if (!declare_shake) return;

        // Trigger a shake.
        window.clear();
        final
        StoreHomeActivity
            activity;
        activity = (StoreHomeActivity) host;
        // Errors from analytics or the animation stay inside the sensor callback.
        try {
            activity.analytics.trackEvent(Analytics.Event.STORE_HOME_PAGE_EASTER_EGG, "easter egg", "shake");
            activity.easterEggAnimator.start();
        } catch (Exception e) {
            // Failures of the easter egg are ignored.
        }
    }

    /**
     * A singly linked queue of samples, oldest first. size and shakeCount are kept in step by
     * every append and removal.
     */
    public static final
    class SampleWindow {
        public final
        SamplePool
            pool;
        public Sample
            first;
        public Sample
            last;
        public int
            shakeCount;
        public int
            size;

        SampleWindow() {
            this.pool = new SamplePool();
        }

        /**
         * Only call this on a non-empty window. The removed sample goes back to the pool.
         */
        void removeFirst() {
            final Sample removed;
            removed = this.first;
            shakeCount -= removed.flagged ? 1 : 0;
            size--;
            if ((first = removed.next) == null) last = null;
            removed.next = pool.head;
            pool.head = removed;
        }

        void clear() {
            // Move all recycled events into our window pool and clear pointers.
            while (first != null) {
                final Sample next;
                next = first.next;
                first.next = pool.head;
                pool.head = first;
                first = next;
            }
            last = null;
            size = shakeCount = 0;
        }
    }

    /**
     * A free list of recycled samples, linked through their next field.
     */
    public static final
    class SamplePool {
        public Sample
            head;

        /** Returns a recycled sample from the pool, or a new one. */
        @NotNull
        Sample create_sample() {
            final
            Sample
                sample;
            if (head != null) {
                sample = head;
                head = sample.next;
            } else {
                sample = new Sample();
            }
            return sample;
        }
    }

    public static final
    class Sample {
        public Sample
            next;
        public boolean
            flagged;
        public long
            timeNanos;
    }
}
