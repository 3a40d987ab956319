/*
 * Tests ConfettiLauncher by counting the pieces added to a FrameLayout subclass used as the
 * container. Calling b() on the object returned by createConfetti adds 60 pieces at once and 60
 * more after WAVE_GAP_MS of main-looper time. A second case calls complete() and checks that the
 * total after the gap is 60.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The confetti the wine adventure screens drop: one wave at once, further waves later. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfettiLauncherTest {
    /** Counts the pieces dropped into it; each piece leaves again once it has landed. */
    static final class CountingContainer extends FrameLayout {
        /**
         * Counts calls to the one-argument addView only, so pieces added through another overload
         * would not be counted.
         */
        int added;

        CountingContainer(Activity activity) {
            super(activity);
        }

        @Override
        public void addView(android.view.View child) {
            // The count is raised before delegating and never lowered, so it is the total number
            // ever added, even after pieces have left.
            added++;
            super.addView(child);
        }
    }

    @Test
    public void secondWaveFallsAfterTheGap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountingContainer container = new CountingContainer(activity);
        activity.setContentView(container);

        new ConfettiLauncher().createConfetti(activity, container, 2).b();
        // The first wave of 60 is in place right after b(), before any looper time passes.
        assertEquals(60, container.added);

        // Advancing the main looper's clock by the gap releases the second wave, for 120 in all.
        ShadowLooper.idleMainLooper(ConfettiLauncher.WAVE_GAP_MS, TimeUnit.MILLISECONDS);
        assertEquals(120, container.added);
    }

    @Test
    public void completingTheAnimationDropsTheConfetti() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountingContainer container = new CountingContainer(activity);
        activity.setContentView(container);

        new ConfettiLauncher().createConfetti(activity, container, 0).complete();
        ShadowLooper.idleMainLooper(ConfettiLauncher.WAVE_GAP_MS, TimeUnit.MILLISECONDS);
        // Only the total after the gap is checked: 60, which is one wave.
        assertEquals(60, container.added);
    }
}
