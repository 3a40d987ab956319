package app.holders;

import retrofit2.Response;

/** Tells that signing in with Facebook failed. */
public final class FacebookLoginErrorEvent {
    /** The server's answer; null when the request did not get one. */
    public final Response<?> response;

    public FacebookLoginErrorEvent(Response<?> response) {
        this.response = response;
    }
}
