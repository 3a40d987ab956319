/*
 * Turns Android pause and resume events into Scarlet lifecycle states on the connection's
 * registry. Pause stops the socket with close code 1000, the WebSocket normal closure, and resume
 * starts it again; every other event is ignored.
 */
package network2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import com.tinder.scarlet.ShutdownReason;

public final class PauseResumeObserver implements LifecycleEventObserver {
    public final LifecycleSocketConnection connection;

    public PauseResumeObserver(LifecycleSocketConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            final com.tinder.scarlet.Lifecycle.State.Stopped.WithReason pause = new com.tinder.scarlet.Lifecycle.State.Stopped.WithReason(new ShutdownReason(1000, "App is paused"));
            this.connection.bus.onNext(pause);
        } else if (event == Lifecycle.Event.ON_RESUME) {
            final com.tinder.scarlet.Lifecycle.State.Started resume = com.tinder.scarlet.Lifecycle.State.Started.INSTANCE;
            this.connection.bus.onNext(resume);
        }
    }
}
