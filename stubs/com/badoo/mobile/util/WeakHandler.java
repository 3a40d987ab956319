// Stand-in for badoo android-weak-handler (com.badoo.mobile:android-weak-handler), not served by any registry.
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A Handler wrapper that keeps the posted runnables itself and gives the Handler only weak references to
 * them: once the WeakHandler (and the object holding it) is gone, pending runnables are dropped instead of
 * keeping an Activity alive.
 */
public class WeakHandler {
    private final Handler handler;
    /** The only strong references to the posted runnables. */
    private final List<Entry> pending = new ArrayList<>();

    public WeakHandler() {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public WeakHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public final boolean post(Runnable r) {
        return handler.post(wrap(r));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrap(r), delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        synchronized (pending) {
            for (Iterator<Entry> it = pending.iterator(); it.hasNext(); ) {
                Entry entry = it.next();
                if (entry.runnable == r) {
                    it.remove();
                    handler.removeCallbacks(entry.wrapper);
                }
            }
        }
    }

    /** A null token removes every pending runnable and message. */
    public final void removeCallbacksAndMessages(Object token) {
        if (token == null) {
            synchronized (pending) {
                pending.clear();
            }
            handler.removeCallbacksAndMessages(null);
        } else if (token instanceof Runnable) {
            removeCallbacks((Runnable) token);
        } else {
            handler.removeCallbacksAndMessages(token);
        }
    }

    private Runnable wrap(Runnable r) {
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        Entry entry = new Entry(this, r);
        synchronized (pending) {
            pending.add(entry);
        }
        return entry.wrapper;
    }

    private static final class Entry {
        final WeakHandler owner;
        final Runnable runnable;
        final WeakRunnable wrapper;

        Entry(WeakHandler owner, Runnable runnable) {
            this.owner = owner;
            this.runnable = runnable;
            this.wrapper = new WeakRunnable(this);
        }
    }

    /** What the Handler holds: weak references only, so it keeps neither the runnable nor its owner alive. */
    private static final class WeakRunnable implements Runnable {
        private final WeakReference<Entry> entry;
        private final WeakReference<Runnable> delegate;

        WeakRunnable(Entry entry) {
            this.entry = new WeakReference<>(entry);
            this.delegate = new WeakReference<>(entry.runnable);
        }

        @Override
        public void run() {
            Entry e = entry.get();
            Runnable r = delegate.get();
            if (e != null) {
                synchronized (e.owner.pending) {
                    e.owner.pending.remove(e);
                }
            }
            if (r != null) {
                r.run();
            }
        }
    }
}
