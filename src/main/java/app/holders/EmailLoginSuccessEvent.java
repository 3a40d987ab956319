package app.holders;

/** Tells that signing in with e-mail and password worked. */
public final class EmailLoginSuccessEvent {
    /** The new tokens; null when the sign-in kept the current ones. */
    public final String accessToken;
    public final String refreshToken;

    public EmailLoginSuccessEvent() {
        this(null, null);
    }

    public EmailLoginSuccessEvent(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }
}
