package listeners;

/**
 * Receives the outcome of a Google sign-in started with
 * {@link app.ui2.GoogleSignInHelper#signIn(android.app.Activity, SocialSignupListener)}.
 */
public interface SocialSignupListener {
    /**
     * The sign-in went through: the token of the signed-in account and its e-mail; the screens
     * sign in to the app with these.
     */
    void onGoogleSignIn(String token, String email);

    /**
     * The sign-in failed or was cancelled.
     */
    void onSignInFailed();
}
