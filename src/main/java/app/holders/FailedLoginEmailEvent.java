package app.holders;

/** Tells that signing in with this e-mail address failed. */
public final class FailedLoginEmailEvent {
    public final String email;

    public FailedLoginEmailEvent(String email) {
        this.email = email;
    }
}
