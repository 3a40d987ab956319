package app.holders;

import retrofit2.Response;

/** Tells that signing in with Google failed. */
public final class GoogleLoginErrorEvent {
    /** The server's answer; null when the request did not get one. */
    public final Response<?> response;

    public GoogleLoginErrorEvent(Response<?> response) {
        this.response = response;
    }
}
