package app.cache;

import java.io.IOException;

/**
 * Failure of a request that could not reach the network; the message says what could not be done
 * offline.
 */
public final class OfflineException extends IOException {
    public OfflineException(String message) {
        super(message);
    }
}
