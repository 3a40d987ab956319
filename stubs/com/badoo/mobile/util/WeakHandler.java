// Stand-in for badoo android-weak-handler (com.badoo.mobile:android-weak-handler), not served by any registry.
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A Handler wrapper that keeps the posted runnables itself and gives the Handler only weak references to
 * them: once the WeakHandler (and the object holding it) is gone, pending runnables are dropped instead of
 * keeping an Activity alive.
 */
public class WeakHandler {
    private final Handler handler;
    private final Map<Runnable, WeakRunnable> runnables = new WeakHashMap<>();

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
        WeakRunnable weak;
        synchronized (runnables) {
            weak = runnables.remove(r);
        }
        if (weak != null) {
            handler.removeCallbacks(weak);
        }
    }

    /** A null token removes every pending runnable and message. */
    public final void removeCallbacksAndMessages(Object token) {
        if (token == null) {
            synchronized (runnables) {
                runnables.clear();
            }
            handler.removeCallbacksAndMessages(null);
        } else if (token instanceof Runnable) {
            removeCallbacks((Runnable) token);
        } else {
            handler.removeCallbacksAndMessages(token);
        }
    }

    private WeakRunnable wrap(Runnable r) {
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        WeakRunnable weak = new WeakRunnable(this, r);
        synchronized (runnables) {
            runnables.put(r, weak);
        }
        return weak;
    }

    private void done(Runnable r) {
        synchronized (runnables) {
            runnables.remove(r);
        }
    }

    static final class WeakRunnable implements Runnable {
        private final WeakReference<WeakHandler> owner;
        private final WeakReference<Runnable> delegate;

        WeakRunnable(WeakHandler owner, Runnable delegate) {
            this.owner = new WeakReference<>(owner);
            this.delegate = new WeakReference<>(delegate);
        }

        @Override
        public void run() {
            Runnable r = delegate.get();
            WeakHandler h = owner.get();
            if (r != null && h != null) {
                h.done(r);
                r.run();
            }
        }
    }
}
