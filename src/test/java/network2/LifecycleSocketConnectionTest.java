/*
 * Drives a real FragmentActivity through Robolectric's ActivityController and wraps it in a
 * LifecycleSocketConnection whose registry runs on the trampoline scheduler. A TestSubscriber
 * records every emitted state. Pausing and then resuming must add exactly one stop with a reason
 * and one new start.
 */
package network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.tinder.scarlet.Lifecycle;
import com.tinder.scarlet.lifecycle.LifecycleRegistry;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.TestSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The socket follows the screen: paused closes it normally (1000), resumed opens it again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LifecycleSocketConnectionTest {
    @Test
    public void pauseStopsTheSocketWithNormalClosureAndResumeStartsIt() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The trampoline scheduler runs emissions on the calling thread, so each state is recorded
        // before the controller call returns and no waiting is needed.
        LifecycleRegistry registry = new LifecycleRegistry(0L, Schedulers.trampoline());
        LifecycleSocketConnection connection = new LifecycleSocketConnection(controller.get(), registry);
        TestSubscriber<Lifecycle.State> states = new TestSubscriber<>();
        connection.subscribe(states);

        // Registered on a resumed screen, the observer is brought up to date at once: started.
        states.assertValues(Lifecycle.State.Started.INSTANCE);

        controller.pause();
        controller.resume();

        // Pause and resume add exactly one state each, so any extra emission from an intermediate
        // lifecycle step fails this count.
        states.assertValueCount(3);
        Lifecycle.State stopped = states.values().get(1);
        assertTrue(stopped instanceof Lifecycle.State.Stopped.WithReason);
        assertEquals(1000, ((Lifecycle.State.Stopped.WithReason) stopped).getShutdownReason().getCode());
        assertEquals(Lifecycle.State.Started.INSTANCE, states.values().get(2));
    }
}
