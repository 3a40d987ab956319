package app.filetransfer;

import chat.api.RequestStatus;

/**
 * Callback interface.
 *
 * Allows other classes to receive a callback whenever cache receives a {@link RequestStatus} change.
 */
public interface StatusListener {

    /**
     * Callback invoked when the cache receives a {@link RequestStatus} change.
     *
     * @param status The new status of the requested file transfer.
     */
    void onStatusChanged(final RequestStatus status);
}
