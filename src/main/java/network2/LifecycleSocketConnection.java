package network2;

import androidx.lifecycle.g0_2;

import app.socket.c_2;
import gl.e_2;
import l10.b_2;

public final class LifecycleSocketConnection implements c_2 {
    public final e_2 bus;

    public LifecycleSocketConnection(g0_2 owner, e_2 bus) {
        this.bus = bus;
        // Registering in the constructor means pause and resume reach the bus from construction
        // on; owner must not be null.
        owner.getLifecycle().a(new PauseResumeObserver(this));
    }

    @Override
    public void c(b_2 event) {
        bus.c(event);
    }
}
