package app.holders;

import retrofit2.Response;

/** Tells that signing in with e-mail and password failed. */
public final class EmailLoginErrorEvent {
    /** The server's answer; null when the request did not get one. */
    public final Response<?> response;

    public EmailLoginErrorEvent(Response<?> response) {
        this.response = response;
    }
}
