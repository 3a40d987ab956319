package model;

/**
 * Sign-in through another account provider.
 */
public final class FederatedAuthApi {
    private FederatedAuthApi() {
    }

    /** Told about the sign-in; the shared callback only declares it. */
    public interface Callback {
    }
}
