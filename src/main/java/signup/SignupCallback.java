package signup;

/**
 * Told when a request the user made has succeeded.
 */
public interface SignupCallback {
    void onSuccess();
}
