package auth;

/**
 * Told whether a credential handed to Google Smart Lock was saved (see
 * {@link app.ui2.GoogleSignInHelper#saveCredential}).
 */
public interface CredentialSaveCallback {
    void onSuccess();

    void onFailure();
}
