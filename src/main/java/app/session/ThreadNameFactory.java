/*
 * Creates threads with the default factory and names each one with the prefix plus a counter
 * value.
 */
package app.session;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class ThreadNameFactory implements ThreadFactory {
    public final AtomicLong counter;
    public final String prefix = "twitter-worker";

    public ThreadNameFactory(AtomicLong counter) {
        this.counter = counter;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread newThread = Executors.defaultThreadFactory().newThread(runnable);
        // getAndIncrement returns the old value, so a counter at 0 names threads twitter-worker0,
        // twitter-worker1 and so on; sharing one counter keeps the names unique.
        newThread.setName(prefix + counter.getAndIncrement());
        return newThread;
    }
}
