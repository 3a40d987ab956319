/*
 * Session listener for TwitterSession that creates its own empty state object at construction.
 */
package app.session;

import com.twitter.sdk.android.core.TwitterSession;

public final class SessionEventRecorder implements SessionListener<TwitterSession> {
    public final NoOpSessionState state;

    public SessionEventRecorder() {
        NoOpSessionState noOpSessionState = new NoOpSessionState();
        this.state = noOpSessionState;
    }

    public static final class NoOpSessionState {
    }
}
