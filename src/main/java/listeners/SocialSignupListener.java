package listeners;

/**
 * Receives the outcome of a Google sign-in started with
 * {@link app.ui2.GoogleSignInHelper#signIn(android.app.Activity, SocialSignupListener)}.
 */
public interface SocialSignupListener {
    /**
     * The sign-in went through: the access token of the signed-in account and its e-mail.
     */
    void onGoogleSignIn(String accessToken, String email);

    /**
     * The sign-in failed or was cancelled.
     */
    void onSignInFailed();
}
