/*
 * Groups what session checks need: the SDK session store, an executor, a time provider, a listener
 * and the state they share.
 */
package app.session;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import time.CurrentTimeProvider;

public final class SessionManager<T extends com.twitter.sdk.android.core.Session> {

    public final CurrentTimeProvider metrics;
    public final ExecutorService executor;
    public final com.twitter.sdk.android.core.SessionManager<T> sessionStore;
    /**
     * There is one SessionState per manager, and its users lock it while they read and update it.
     */
    public final SessionState state;
    public final SessionListener listener;

    public SessionManager(com.twitter.sdk.android.core.SessionManager<T> sessionStore, ThreadPoolExecutor executor, SessionEventRecorder sessionListener) {
        CurrentTimeProvider timeProvider = new CurrentTimeProvider();
        SessionState sessionState = new SessionState();
        this.metrics = timeProvider;
        this.sessionStore = sessionStore;
        this.executor = executor;
        this.state = sessionState;
        this.listener = sessionListener;
    }

    /**
     * Records whether a check is active and when the last check ran. active starts false and
     * lastTimeMillis starts at 0.
     */
    public static final class SessionState {
        public boolean active;
        /**
         * A UTC calendar that is reused for day comparisons, so callers must hold the state's lock
         * while they use it.
         */
        public final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        public long lastTimeMillis;
    }
}
