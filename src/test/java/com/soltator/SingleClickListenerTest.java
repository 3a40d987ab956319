/*
 * Drives a SingleClickListener with a 500 ms interval through performClick while Robolectric's
 * clock is moved by hand, counting calls to onSingleClick.
 */
package com.soltator;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** A second tap within the interval is dropped; one after it goes through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleClickListenerTest {
    @Test
    public void ignoresTapsWithinTheInterval() {
        View view = new View(RuntimeEnvironment.getApplication());
        // A one-element array, since the anonymous listener can only capture effectively final
        // locals.
        int[] clicks = {0};
        view.setOnClickListener(new SingleClickListener(500L) {
            @Override
            public void onSingleClick(View v) {
                clicks[0]++;
            }
        });

        view.performClick();
        // Same clock time as the first tap, so it falls within the interval and is dropped.
        view.performClick();
        assertEquals(1, clicks[0]);

        // 499 ms after the counted tap is still inside 500 ms, so the count stays at 1.
        ShadowSystemClock.advanceBy(Duration.ofMillis(499));
        view.performClick();
        assertEquals(1, clicks[0]);

        // Now 1099 ms after the counted tap and 600 ms after the dropped one; either distance
        // exceeds 500, so this click counts.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        view.performClick();
        assertEquals(2, clicks[0]);
    }
}
