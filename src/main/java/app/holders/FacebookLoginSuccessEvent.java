package app.holders;

/** Tells that signing in with Facebook worked. */
public final class FacebookLoginSuccessEvent {
    /** The app's new access token; null when the sign-in kept the current one. */
    public final String accessToken;

    public FacebookLoginSuccessEvent() {
        this(null);
    }

    public FacebookLoginSuccessEvent(String accessToken) {
        this.accessToken = accessToken;
    }
}
