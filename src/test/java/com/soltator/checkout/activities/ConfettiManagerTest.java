/*
 * Checks that ConfettiManager.init() places 60 pieces as children of the given container, each
 * above its top edge and within its width, and that generate() leaves the container empty once 5
 * seconds of main-looper time have run. A Robolectric activity hosts the container, and the test
 * gives it explicit bounds before creating the manager.
 */
package com.soltator.checkout.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Confetti pieces appear above the container and are gone once they have fallen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfettiManagerTest {
    @Test
    public void piecesFallThroughTheContainerAndAreRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The container is never measured, so it has no size until this call; the x checks below
        // compare against this 1080 px width.
        container.layout(0, 0, 1080, 1920);

        ConfettiManager manager = new ConfettiManager(activity, container);
        manager.init();
        // Pieces exist as soon as init() returns, before generate() is called.
        assertEquals(60, container.getChildCount());
        for (int i = 0; i < container.getChildCount(); i++) {
            View piece = container.getChildAt(i);
            // A negative y means the piece starts above the container's top edge, out of sight.
            assertTrue(piece.getY() < 0);
            assertTrue(piece.getX() >= 0 && piece.getX() < 1080);
        }

        manager.generate();
        // Advances the paused main looper by 5 seconds so all animation and removal callbacks
        // posted by generate() run synchronously.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, container.getChildCount());
    }
}
