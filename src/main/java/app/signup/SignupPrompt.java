package app.signup;

/**
 * The prompt that asks a guest to sign up.
 */
public final class SignupPrompt {
    private SignupPrompt() {
    }

    /** Told about the prompt; the shared callback only declares it. */
    public interface SignupListener {
    }
}
