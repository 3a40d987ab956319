package app.ui2;

/**
 * Whether an account was created in this run of the app: set once the new user is stored and
 * set up.
 */
public final class SignupState {
    public static boolean justRegistered;

    private SignupState() {
    }
}
