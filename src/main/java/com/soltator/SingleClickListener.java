package com.soltator;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets one click through and ignores the clicks that follow it within a
 * short interval, so a double tap does not open a screen or send a request twice.
 */
public abstract class SingleClickListener implements View.OnClickListener {

    /** Default time after a click during which further clicks are ignored. */
    public static final long DEFAULT_INTERVAL_MS = 1000L;

    private final long intervalMs;
    private long lastClickAt = Long.MIN_VALUE;

    public SingleClickListener() {
        this(DEFAULT_INTERVAL_MS);
    }

    public SingleClickListener(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickAt != Long.MIN_VALUE && now - lastClickAt < intervalMs) {
            return;
        }
        lastClickAt = now;
        onSingleClick(v);
    }

    /** Called for a click that is not within the interval of the previous accepted one. */
    public abstract void onSingleClick(View v);
}
