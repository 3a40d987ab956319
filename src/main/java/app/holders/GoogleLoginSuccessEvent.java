package app.holders;

/** Tells that signing in with Google worked; carries the auth code used. */
public final class GoogleLoginSuccessEvent {
    public final String authCode;

    public GoogleLoginSuccessEvent(String authCode) {
        this.authCode = authCode;
    }
}
