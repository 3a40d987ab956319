/*
 * An atomic flag that lets exactly one tryAcquire succeed after creation or after each reset, even
 * across threads.
 */
package app.ui2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OneShotFlag {
    public final AtomicBoolean flag = new AtomicBoolean(true);

    public final void reset() {
        flag.set(true);
    }

    public final boolean tryAcquire() {
        return flag.compareAndSet(true, false);
    }
}
