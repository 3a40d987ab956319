package app.installations;

/**
 * An installation auth token with the times it was created and expires at.
 */
public abstract class TokenResult {

    public abstract String getToken();

    public abstract long getTokenExpirationTimestamp();

    public abstract long getTokenCreationTimestamp();
}
