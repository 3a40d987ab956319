package app.holders;

import retrofit2.Response;

/** Tells that creating an (unregistered) user account failed. */
public final class UserCreationFailedEvent {
    /** The server's answer; null when the request did not get one. */
    public final Response<?> response;

    public UserCreationFailedEvent(Response<?> response) {
        this.response = response;
    }
}
