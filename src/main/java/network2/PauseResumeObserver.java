package network2;

import androidx.lifecycle.e0;
import androidx.lifecycle.g0_2;
import androidx.lifecycle.v_2;

/**
 * Turns the owner's ON_PAUSE and ON_RESUME into pause and resume events on the connection's bus;
 * other lifecycle events are ignored.
 */
public final class PauseResumeObserver implements e0 {
    public final LifecycleSocketConnection connection;

    public PauseResumeObserver(LifecycleSocketConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onStateChanged(g0_2 owner, v_2.b_2 event) {
        if (event == v_2.b_2.ON_PAUSE) {
            // Code 1000 is the WebSocket normal-closure code, sent along with the reason text.
            final al.c_2.a_2.c_3.b_2 pause = new al.c_2.a_2.c_3.b_2(new al.i_2(1000, "App is paused"));
            this.connection.bus.a.b(pause);
        } else if (event == v_2.b_2.ON_RESUME) {
            final al.c_2.a_2.b_2 resume = al.c_2.a_2.b_2.a;
            this.connection.bus.a.b(resume);
        }
    }
}
